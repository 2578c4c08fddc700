/*
 * Shows the markets that offer an add-user page in a searchable grid and opens AddUserActivity
 * with the chosen market's add URL. Items and their logos are built on a background thread behind
 * a cancelable progress dialog. The grid and a name index for SearchMarkets are then set up on the
 * main thread. Typing filters through that index into matchMkInfoItemList. A click maps the grid
 * position into whichever list is showing: the full list when the search box is empty, and the
 * matched list otherwise.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.adapter.MarketInfoAdapter;
import gnnt.MEBS.FrameWork.adapter.MarketInfoAdapter.MarketItem;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets.SimpleMarket;

import java.util.ArrayList;
import java.util.List;

public class AddUserMarketActivity extends BaseActivity {
	private TextView txtTitle;
	private GridView gvMarket;
	private ImageButton btnBack;
	private List<MarketItem> marketInfoItemList = new ArrayList<>();
	private List<MarketItem> matchMkInfoItemList = new ArrayList<>();
	/**
	 * Time of the last accepted click, used to ignore repeat clicks within 2 seconds.
	 */
	private long lastClick;

	private EditText etSearch;// 搜索框

	private LinearLayout llSearchFail;
	private SearchMarkets searchMarket;
	/**
	 * Search result read by keys 0 to size-1; each entry's srcPos indexes marketInfoItemList.
	 */
	SparseArray<SimpleMarket> matchMarketData;
	protected ProgressDialog progressDialog;
	
	private AdapterView.OnItemClickListener gvOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A second tap within 2000 ms is ignored, so a double tap does not open two screens.
			if (System.currentTimeMillis() - lastClick > 2000) {
				lastClick = System.currentTimeMillis();
				Intent intent = new Intent(AddUserMarketActivity.this, AddUserActivity.class);
				String addUrl;
				// Uses the same empty-text test as the search watcher, so the position indexes the
				// list the grid is showing.
				if (etSearch.getText().toString().equals("")) {
					addUrl = marketInfoItemList.get(position).getMarketInfo().getAddURL();
				}else {
					addUrl = matchMkInfoItemList.get(position).getMarketInfo().getAddURL();
				}
				// Hides the keyboard left open by the search box before leaving; this is skipped
				// when no decor view exists.
				View mView = getActivity().getWindow().peekDecorView();
				if (mView != null) {
					InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
							INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
				}
				intent.putExtra("ADDURL", addUrl);
				AddUserMarketActivity.this.startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adduser_market_layout);

		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(R.string.title_adduserMarket);
		btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddUserMarketActivity.this.finish();
			}
		});
		gvMarket = (GridView) findViewById(R.id.gvMarket);
		matchMarketData = new SparseArray<SimpleMarket>();
		etSearch = (EditText) findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Until loading finishes searchMarket is null, so any typed text falls through to
				// the full-list branch.
				if (s.length() != 0 && searchMarket != null) {
					matchMarketData = searchMarket.inputMatch(s.toString());
					int length = matchMarketData.size();
					matchMkInfoItemList.clear();
					for (int cnt = 0; cnt < length; cnt++) {
						SimpleMarket curSpMarket = matchMarketData.get(cnt);
						// Maps each result back to its full-list item through srcPos.
						matchMkInfoItemList.add(marketInfoItemList.get(curSpMarket.getSrcPos()));
					}
					if (matchMkInfoItemList == null || matchMkInfoItemList.size() == 0) {
						gvMarket.setVisibility(View.GONE);
						llSearchFail.setVisibility(View.VISIBLE);
					}else {
						gvMarket.setVisibility(View.VISIBLE);
						llSearchFail.setVisibility(View.GONE);
					}
					gvMarket.setAdapter(new MarketInfoAdapter(getActivity(),  matchMkInfoItemList));
				} else {
					//清空显示
					llSearchFail.setVisibility(View.GONE);
					gvMarket.setVisibility(View.VISIBLE);
					gvMarket.setAdapter(new MarketInfoAdapter(getActivity(),  marketInfoItemList));
				}
			}
		});
		llSearchFail = (LinearLayout) findViewById(R.id.llSearchFail);
		getData();
	}
	/**
	 * Builds the index the search runs on, keyed by position: each market's name with its position
	 * in marketInfoItemList. It must run after marketInfoItemList is filled.
	 */
	private void modifySrcData() {
		SparseArray<SimpleMarket> data = new SparseArray<>();
		int length = marketInfoItemList.size();
		SimpleMarket curMarket = null;
		for (int cnt = 0; cnt < length; cnt++) {
			curMarket = new SimpleMarket();
			curMarket.setMarketName(marketInfoItemList.get(cnt).getMarketInfo().getName());
			curMarket.setSrcPos(cnt);
			data.append(cnt, curMarket);
		}
		searchMarket.setData(data);
	}

	private void getData() {
		List<MarketInfo> allMarketList = SessionManager.getInstance().getMarketList(this);
		final List<MarketInfo> addUserMarketList = new ArrayList<MarketInfo>();
		for (int i = 0; i < allMarketList.size(); i++) {
			MarketInfo marketInfo = allMarketList.get(i);
			// Markets without an add URL are left out, since a click passes that URL on.
			if (!TextUtils.isEmpty(marketInfo.getAddURL())) {
				addUserMarketList.add(marketInfo);
			}
		}
		// With no eligible market, no dialog appears, no loading starts and the grid stays empty.
		if (addUserMarketList != null && addUserMarketList.size() > 0) {
			progressDialog = ProgressDialog.show(this, null, getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
			progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
			// The worker thread does the logo fetching, away from the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 访问网络时执行
					initMarketInfoItemListData(addUserMarketList);

					if (AddUserMarketActivity.this != null) {
						// This is posted after initMarketInfoItemListData's own post, so addAll
						// runs first on the main thread and the grid and index see the full list.
						AddUserMarketActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 更新UI显示
								// 当前线程为UI线程，此后的代码将在主线程中执行
								initGridView();
								searchMarket = new SearchMarkets();
								modifySrcData();
								// Setting the text typed during loading again fires the watcher
								// now that the index is ready, and moves the cursor to the end.
								if (etSearch.length() != 0) {
									etSearch.setText(etSearch.getText().toString());
									etSearch.setSelection(etSearch.length());
								}
							}
						});
					}
				}
			}).start();
		}
	}

	private void initGridView() {
		gvMarket.setAdapter(new MarketInfoAdapter(this, marketInfoItemList));
		gvMarket.setOnItemClickListener(gvOnItemClickListener);
		// The dialog may already be gone if the user cancelled it with Back.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void initMarketInfoItemListData(List<MarketInfo> list) {
		final List<MarketItem> items = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			MarketItem marketInfoItem = new MarketItem();
			marketInfoItem.setMarketInfo(list.get(i));
			// The logo URL is the file service URL, a slash, then the market's logo name; this
			// runs on the worker thread started in getData.
			marketInfoItem.setLogo(NetWorkFile.getDrawable(getActivity(), SessionManager.getInstance().getFileServiceUrl()
					+ "/" + list.get(i).getLogo()));
			items.add(marketInfoItem);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The shared list changes only on the main thread, where the adapter reads it.
				marketInfoItemList.addAll(items);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the search on return resets the grid to the full list through the watcher.
		etSearch.setText("");
	}
}
