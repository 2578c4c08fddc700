/*
 * Lets the user move markets between a selected grid and an unselected grid, and search the
 * unselected ones by name. onCreateView creates both lists and adapters first. It then fills them
 * with every supported market or with the saved selection minus unsupported IDs, and only after
 * that builds the search index, because bindSearchData records positions in unselectedMarkets.
 * Each click moves an item between the lists, refreshes both adapters, calls saveMarkets and
 * rebuilds the index. The text watcher maps search matches back through those positions.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.fragment.BaseFragment;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets.SimpleMarket;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.activity.ProdamationSetActivity;
import gnnt.MEBS.news_prodamation.adapter.MarketGridAdapter;
import gnnt.MEBS.news_prodamation.adapter.MarketLogoGridAdapter;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;
import gnnt.MEBS.news_prodamation.view.DragGridView;
import gnnt.MEBS.news_prodamation.view.PushMarketGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告市场设置：已选市场与未选市场的选择和搜索
 */
@SuppressLint("NewApi")
public class MarketNoticeFragment extends BaseFragment {

	private PushMarketGridView uncheckedGrid;
	private DragGridView checkedGrid;
	private ScrollView scrollView;
	private RelativeLayout noCheckMarketLayout;
	private List<MarketResponseVO.MarketInfo> unselectedMarkets;
	private List<MarketResponseVO.MarketInfo> selectedMarkets;
	private List<MarketResponseVO.MarketInfo> searchResults;
	private MarketLogoGridAdapter uncheckedAdapter;
	private MarketGridAdapter checkedAdapter;
	private EditText searchInput;
	private View rootView;
	SparseArray<SimpleMarket> matchedMarkets;
	private ProdamationSetActivity activity;
	private SearchMarkets searchEngine;
	private LinearLayout searchFailLayout;

	private AppPrefs prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.np_prodamation_set_market, container, false);
		// The host must be a ProdamationSetActivity; its launchedFromWelcome flag picks between
		// loading all supported markets and restoring the saved selection.
		activity = (ProdamationSetActivity) getActivity();
		prefs = new AppPrefs(activity);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
		checkedGrid = (DragGridView) rootView.findViewById(R.id.checked_market);
		uncheckedGrid = (PushMarketGridView) rootView.findViewById(R.id.no_checked_market);
		noCheckMarketLayout = (RelativeLayout) rootView.findViewById(R.id.linear_noCheckMarket);
		unselectedMarkets = new ArrayList<>();
		searchResults = new ArrayList<>();
		selectedMarkets = new ArrayList<>();
		// The adapters are built on empty lists first, because both load methods replace the list
		// fields and push the new lists into the adapters through setMarketList.
		uncheckedAdapter = new MarketLogoGridAdapter(activity, unselectedMarkets);
		checkedAdapter = new MarketGridAdapter(activity, selectedMarkets);
		uncheckedGrid.setAdapter(uncheckedAdapter);
		checkedGrid.setAdapter(checkedAdapter);
		if (activity.launchedFromWelcome) {
			loadAllMarkets();
		} else {
			loadSelectedMarkets();
		}
		searchEngine = new SearchMarkets();

		// Must follow the load, since the index is built from the loaded unselectedMarkets.
		bindSearchData();
		uncheckedGrid.setOnItemClickListener(uncheckedItemClickListener);
		checkedGrid.setOnItemClickListener(checkedItemClickListener);
		matchedMarkets = new SparseArray<SimpleMarket>();

		searchInput = (EditText) rootView.findViewById(R.id.etSearch);

		// addOnLayoutChangeListener needs API 11. When the scroll view's bottom edge moves up, the
		// view scrolls so the unselected-market section's top is in view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
						int oldRight, int oldBottom) {
					if (bottom < oldBottom) {
						scrollView.smoothScrollTo(0, noCheckMarketLayout.getTop());
					}
				}
			});
		}
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each match's srcPos indexes unselectedMarkets as of the last bindSearchData.
				// searchResults is refilled in place, and no matches swaps the grid for
				// searchFailLayout, which is assigned before any text can change. Empty text
				// restores the full unselected list.
				if (s.length() != 0) {
					matchedMarkets = searchEngine.inputMatch(s.toString());
					int length = matchedMarkets.size();
					searchResults.clear();
					for (int cnt = 0; cnt < length; cnt++) {
						SimpleMarket curSpMarket = matchedMarkets.get(cnt);
						searchResults.add(unselectedMarkets.get(curSpMarket.getSrcPos()));
					}
					if (null == searchResults || 0 == searchResults.size()) {
						uncheckedGrid.setVisibility(View.GONE);
						searchFailLayout.setVisibility(View.VISIBLE);
					} else {
						uncheckedGrid.setVisibility(View.VISIBLE);
						searchFailLayout.setVisibility(View.GONE);
					}
					uncheckedAdapter.setMarketList(searchResults);
					uncheckedAdapter.notifyDataSetChanged();
				} else {
					searchFailLayout.setVisibility(View.GONE);
					uncheckedGrid.setVisibility(View.VISIBLE);
					uncheckedAdapter.setMarketList(unselectedMarkets);
					uncheckedAdapter.notifyDataSetChanged();
				}
			}

		});
		searchFailLayout = (LinearLayout) rootView.findViewById(R.id.llSearchFail);
		return rootView;
	}

	private void bindSearchData() {
		SparseArray<SimpleMarket> data = new SparseArray<SimpleMarket>();
		int length = unselectedMarkets.size();
		for (int cnt = 0; cnt < length; cnt++) {
			SimpleMarket curMarket = new SimpleMarket();
			curMarket.setMarketName(unselectedMarkets.get(cnt).getName());
			curMarket.setSrcPos(cnt);
			data.append(cnt, curMarket);
		}
		searchEngine.setData(data);
	}

	private AdapterView.OnItemClickListener uncheckedItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from whatever list the adapter shows, search results included, and is
			// removed from unselectedMarkets by equality. Clearing the text fires
			// afterTextChanged, which restores the full list. The index is rebuilt last because
			// positions shifted.
			MarketResponseVO.MarketInfo item = (MarketResponseVO.MarketInfo) parent.getItemAtPosition(position);
			unselectedMarkets.remove(item);
			selectedMarkets.add(item);
			uncheckedAdapter.setMarketList(unselectedMarkets);
			uncheckedAdapter.notifyDataSetChanged();
			checkedAdapter.setMarketList(selectedMarkets);
			checkedAdapter.notifyDataSetChanged();
			checkedAdapter.saveMarkets();
			searchInput.setText("");

			InputMethodManager inputmanger;
			View mView = getActivity().getWindow().peekDecorView();
			if (mView != null) {
				inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
			}
			bindSearchData();

		}
	};
	private AdapterView.OnItemClickListener checkedItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item goes back to the end of unselectedMarkets, so the index is rebuilt to
			// include it.
			MarketResponseVO.MarketInfo item = (MarketResponseVO.MarketInfo) parent.getItemAtPosition(position);
			selectedMarkets.remove(item);
			unselectedMarkets.add(item);
			uncheckedAdapter.setMarketList(unselectedMarkets);
			uncheckedAdapter.notifyDataSetChanged();
			checkedAdapter.setMarketList(selectedMarkets);
			checkedAdapter.notifyDataSetChanged();
			checkedAdapter.saveMarkets();
			bindSearchData();
		}
	};

	/** 加载所有的已选市场 */
	private void loadSelectedMarkets() {
		// Markets are matched by getMarketID. Unsupported selected entries are dropped in a
		// backward loop, so removals never shift unvisited indices. Then each selected ID is
		// removed from a copy of the supported list, and what remains is unselected. Example:
		// supported 1, 2, 3 and saved 2, 5: selected becomes 2 and unselected becomes 1, 3.
		Gson gson = new Gson();
		String marketSelect = prefs.getMarketJson();

		selectedMarkets = gson.fromJson(marketSelect, new TypeToken<List<MarketResponseVO.MarketInfo>>() {
		}.getType());
		if (selectedMarkets == null) {
			selectedMarkets = new ArrayList<>();
		}
		// 对已选市场数据再作一次判断
		// 将所有的支持的市场保存下来;
		List<MarketResponseVO.MarketInfo> allMarket = new ArrayList<>(
				NewsDataHolder.getInstance().getSupportNoticeMarketList());
		// 遍历已选的集合,判断是否在支持的总市场集合中
		for (int i = selectedMarkets.size() - 1; i >= 0; i--) {
			boolean flag = false;// 默认不包含
			for (int j = allMarket.size() - 1; j >= 0; j--) {
				if (selectedMarkets.get(i).getMarketID() == allMarket.get(j).getMarketID()) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				selectedMarkets.remove(i);// 删除当前已选的不在支持市场集合中的项目
			}
		}

		if (selectedMarkets != null) {
			for (int i = selectedMarkets.size() - 1; i >= 0; i--) {
				for (int j = 0; j < allMarket.size(); j++) {
					if (selectedMarkets.get(i).getMarketID() == allMarket.get(j).getMarketID()) {
						allMarket.remove(j);
						break;
					}
				}
			}
		}
		// 获取总市场集合中不属于已选集合中的元素
		unselectedMarkets = allMarket;

		uncheckedAdapter.setMarketList(unselectedMarkets);
		uncheckedAdapter.notifyDataSetChanged();
		checkedAdapter.setMarketList(selectedMarkets);
		checkedAdapter.notifyDataSetChanged();
		checkedAdapter.saveMarkets();
	}

	private void loadAllMarkets() {
		// Everything starts unselected, and the copy keeps later removals off NewsDataHolder's
		// list. An empty list only shows a toast, and saveMarkets is not called.
		unselectedMarkets = new ArrayList<>(NewsDataHolder.getInstance().getSupportNoticeMarketList());
		if (unselectedMarkets == null || unselectedMarkets.size() == 0) {
			Toast.makeText(getActivity(), "加载市场信息失败", Toast.LENGTH_SHORT).show();
		} else {
			uncheckedAdapter.setMarketList(unselectedMarkets);
			uncheckedAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
