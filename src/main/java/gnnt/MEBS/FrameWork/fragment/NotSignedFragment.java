/*
 * Lists the markets of one trade model that the user has not yet joined, lets the user filter them
 * by name, and opens MarketInfoActivity for the market tapped. The list comes from the
 * MarketBindManager cache when that holds an entry for tradeModelId. Otherwise requestMarketList
 * submits a request to MainService, and the response arrives at receiveListener. A background
 * thread then joins each returned market with SessionManager's full market list, loads its logo
 * and appends it to a copy of allMarkets. It then rebuilds the search index and writes the result back to
 * the cache before the grid is refreshed on the UI thread. Typing in searchEdit matches names
 * through SearchMarkets and shows searchResults in place of allMarkets.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.MarketBindManager;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.request.BindMarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.adapter.BindMarketAdapter;
import gnnt.MEBS.FrameWork.adapter.BindMarketAdapter.BindMarketItem;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  未开通交易市场
 * 
 */
public class NotSignedFragment extends BaseFragment {
	private int tradeModelId;
	private GridView marketGrid;
	private EditText searchEdit;
	private LinearLayout emptyView;
	private List<BindMarketItem> allMarkets = new ArrayList<BindMarketItem>();
	private List<BindMarketItem> searchResults = new ArrayList<BindMarketItem>();
	private SearchMarkets searchEngine;
	/**
	 * Keyed by tradeModelId turned into a string, the same key used for both MarketBindManager
	 * maps.
	 */
	private HashMap<String, List<BindMarketItem>> marketCache = new HashMap<String, List<BindMarketItem>>();
	/**
	 * Holds the last inputMatch result; each SimpleMarket's srcPos is a position in allMarkets.
	 */
	SparseArray<SearchMarkets.SimpleMarket> marketMap;
	/**
	 * Time of the last accepted grid tap in milliseconds; it starts at 0, so the first tap always
	 * passes the 2000 ms check.
	 */
	private long lastClickTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.market_fragment_nosigned_layout, container, false);
		searchEngine = new SearchMarkets();
		marketMap = new SparseArray<SearchMarkets.SimpleMarket>();
		searchEdit = (EditText) view.findViewById(R.id.etSearch);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text restores the full list and hides the empty view; any other text
				// rebuilds searchResults from scratch.
				if (s.length() != 0) {
					marketMap = searchEngine.inputMatch(s.toString());
					int length = marketMap.size();
					searchResults.clear();
					SearchMarkets.SimpleMarket curSpMarket;
					for (int cnt = 0; cnt < length; cnt++) {
						// Matches are read with keys 0 to size-1, and getSrcPos returns the
						// allMarkets position that rebuildSearchIndex recorded, so the index must
						// have been built from the current allMarkets.
						curSpMarket = marketMap.get(cnt);
						searchResults.add(allMarkets.get(curSpMarket
								.getSrcPos()));
					}
					if (searchResults != null && searchResults.size() != 0) {
						marketGrid.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					} else {
						marketGrid.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
					// A new adapter is set on each edit; the click listener reads searchResults by
					// position whenever the box holds text, matching what this adapter shows.
					marketGrid.setAdapter(new BindMarketAdapter(searchResults, NotSignedFragment.this));
				}else{
					emptyView.setVisibility(View.GONE);
					marketGrid.setVisibility(View.VISIBLE);
					marketGrid.setAdapter(new BindMarketAdapter(allMarkets, NotSignedFragment.this));
				}
				
			}
		});
		// emptyView is only used by afterTextChanged, which runs on later edits, so assigning it
		// after the watcher is registered is enough.
		emptyView = (LinearLayout) view.findViewById(R.id.llSearchFail);
		tradeModelId = getArguments().getInt("tradeModelID");
		marketGrid = (GridView) view.findViewById(R.id.gvMarket);
		addReceiveListener(receiveListener);

		// 获取列表信息。
		marketCache = MarketBindManager.getInstance().getNoSignedMarketMap();
		HashMap<String, Boolean> isNoSignedMarketInfo = MarketBindManager
				.getInstance().getMarketEnabledMap();
		// The cache is used only when the enabled map has any entry for this trade model (its
		// Boolean value is not read) and the cached list for it exists and is not empty; an empty
		// cached list also leads to a new request.
		if (isNoSignedMarketInfo != null && isNoSignedMarketInfo.size() > 0
				&& isNoSignedMarketInfo.get(tradeModelId + "") != null
				&& marketCache != null && marketCache.size() > 0
				&& marketCache.get(tradeModelId + "") != null
				&& marketCache.get(tradeModelId + "").size() > 0) {
			allMarkets = marketCache.get(tradeModelId + "");
			refreshGrid();
		} else {
			requestMarketList();
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Setting empty text fires afterTextChanged, which puts the full list back in the grid;
		// the index is then rebuilt so searches match the current allMarkets.
		searchEdit.setText("");
		rebuildSearchIndex();		
	}

	/**
	 * Builds one SimpleMarket per entry of allMarkets, using the entry's index as both key and
	 * srcPos (the third market gets key 2 and srcPos 2), and replaces whatever data the search
	 * engine held.
	 */
	private void rebuildSearchIndex() {
		SparseArray<SearchMarkets.SimpleMarket> data = new SparseArray<SearchMarkets.SimpleMarket>();
		int length = allMarkets.size();
		SearchMarkets.SimpleMarket curMarket;
		for (int cnt = 0; cnt < length; cnt++) {
			curMarket = new SearchMarkets.SimpleMarket();
			curMarket.setMarketName(allMarkets.get(cnt).getMarketInfo()
					.getMarketName());
			curMarket.setSrcPos(cnt);
			data.append(cnt, curMarket);
		}
		searchEngine.setData(data);
	}

	private void requestMarketList() {
		BindMarketInfoRequestVO marketInfoRequestVO = new BindMarketInfoRequestVO();
		marketInfoRequestVO.setPinsCode(SessionManager.getInstance()
				.getLogonUser().getPinsCode());
		marketInfoRequestVO.setSessionID(SessionManager.getInstance()
				.getLogonUser().getSessionID());
		marketInfoRequestVO.setTradeModelID(tradeModelId);
		marketInfoRequestVO.setStautus((short) 2);
		HttpRequestTask task = new HttpRequestTask(this, marketInfoRequestVO);
		// The task runs through MainService; its response comes back to receiveListener, which the
		// view method registered with addReceiveListener.
		MainService.submitTask(task);
	}

	private ReceiveRepVOListener receiveListener = new ReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {

			if (repVO instanceof BindMarketInfoResponseVO) {
				final BindMarketInfoResponseVO marketInfoResponseVO = (BindMarketInfoResponseVO) repVO;
				GnntLog.d(logTag,
						"retCode=" + marketInfoResponseVO.getResult()
								.getRetCode());
				// A non-zero retCode shows the server's message in a long Toast and leaves the
				// grid unchanged.
				if (marketInfoResponseVO.getResult().getRetCode() == 0) {
					// 构建市场list
					Thread thread = new Thread() {
						@Override
						public void run() {
							buildMarketList(marketInfoResponseVO);

							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										refreshGrid();
									}
								});
							}

						}
					};
					thread.start();
				} else {
					Toast.makeText(getActivity(),
							marketInfoResponseVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			}

		}
	};

	/**
	 * Joins each returned BindMarketInfo with the SessionManager market that has the same ID,
	 * copying its name, logo, info URL and add URL. A returned market with no such match is left
	 * out. Each matched item is appended to a copy of allMarkets, with a logo loaded from the file service
	 * URL plus "/" plus the logo name and a link set to the add-user URL; the copy replaces
	 * allMarkets on the UI thread.
	 */
	private void buildMarketList(
			BindMarketInfoResponseVO marketInfoResponseVO) {
		List<BindMarketInfo> marketInfoList = marketInfoResponseVO
				.getResultList().getMarketInfoList();
		BindMarketInfoResponseVO.BindMarketInfo bindMarketInfo;
		BindMarketAdapter.BindMarketItem marketInfoItem;
		MarketResponseVO.MarketInfo marketInfoDetail;
		final List<BindMarketItem> builtMarkets = new ArrayList<BindMarketItem>(allMarkets);

		List<MarketResponseVO.MarketInfo> allMarketInfoList = SessionManager
				.getInstance().getMarketList(getActivity());
		for (int i = 0; i < marketInfoList.size(); i++) {
			bindMarketInfo = marketInfoList.get(i);
			for (int j = 0; j < allMarketInfoList.size(); j++) {
				marketInfoDetail = allMarketInfoList.get(j);
				if (bindMarketInfo.getMarketID() == marketInfoDetail
						.getMarketID()) {
					bindMarketInfo.setMarketName(marketInfoDetail.getName());
					bindMarketInfo.setLogo(marketInfoDetail.getLogo());
					bindMarketInfo.setMarketUrl(marketInfoDetail
							.getMarketInfoURL());
					bindMarketInfo.setAddUserUrl(marketInfoDetail.getAddURL());

					marketInfoItem = new BindMarketAdapter.BindMarketItem();
					marketInfoItem.setMarketInfo(bindMarketInfo);
					marketInfoItem.setLogo(NetWorkFile.getDrawable(
							getActivity(),
							SessionManager.getInstance().getFileServiceUrl()
									+ "/" + bindMarketInfo.getLogo()));
					marketInfoItem.setUrl(bindMarketInfo.getAdduserURL());
					builtMarkets.add(marketInfoItem);
					// break stops at the first detail with the same ID, so each returned market
					// adds at most one item.
					break;
				}
			}
		}
		// Rebuilding the index lets searches find the new entries, and caching the list under
		// tradeModelId lets a later view for the same trade model skip the request.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					allMarkets = builtMarkets;
					rebuildSearchIndex();
				}
			});
		}
		// 更新未开户市场信息
		MarketBindManager.getInstance().getMarketEnabledMap()
				.put(tradeModelId + "", true);
		MarketBindManager.getInstance().getNoSignedMarketMap()
				.put(tradeModelId + "", builtMarkets);

	}

	private void refreshGrid() {
		marketGrid.setAdapter(new BindMarketAdapter(allMarkets,
		 NotSignedFragment.this));
		// The click listener is attached here, so taps are only handled once the grid has been
		// filled from the cache or the response.
		marketGrid.setOnItemClickListener(itemClickListener);
	}
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 防止2秒内重复点击
			if ((System.currentTimeMillis() - lastClickTime) > 2000L) {
			lastClickTime = System.currentTimeMillis();
			BindMarketInfo bindMarketInfo;
			Intent intent = new Intent(getActivity(),
					MarketInfoActivity.class);
			Bundle bundle = new Bundle();
			// 根据搜索框是否有内容判断，用哪一个数据集
			if (searchEdit.getText().toString().equals("")) {
				// Position is taken against allMarkets or searchResults to match the adapter that
				// afterTextChanged set for the current text.
				bindMarketInfo = allMarkets.get(position)
						.getMarketInfo();
			} else {
				bindMarketInfo = searchResults.get(position).getMarketInfo();
			}
			// The soft keyboard is hidden before the next screen opens, but only when the window
			// already has a decor view.
			View mView = getActivity().getWindow().peekDecorView();
			if (mView != null) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
			}
			// MarketInfoActivity receives the chosen market under marketInfo and the trade model
			// under tradeModelID.
			bundle.putSerializable("marketInfo",bindMarketInfo);
			bundle.putInt("tradeModelID", tradeModelId);
			intent.putExtras(bundle);
			startActivity(intent);
		 }
		}
	};


	
}
