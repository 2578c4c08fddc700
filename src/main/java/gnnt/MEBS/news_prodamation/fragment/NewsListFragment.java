/*
 * Shows one market's notices in a pull-to-refresh list, backed by a local database and a server.
 * onCreate reads the market ID and notice type from the arguments, onViewCreated starts the first
 * NoticeLoadTask, and pulling down or up starts further tasks. Each task builds a merged,
 * unfiltered list off the UI thread from loadLocalNotices, fetchNotices and loadNotices.
 * showNotices then stores that list in notices and gives the adapter a type-filtered view of it.
 * Server results are written to the database as they arrive, and the last entry in notices is
 * where the next pull-up resumes.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.news_prodamation.VO.request.NoticeRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO.NoticeInfo;
import gnnt.MEBS.news_prodamation.activity.ProdamationDetailActivity;
import gnnt.MEBS.news_prodamation.adapter.ProdamationListAdapter;
import gnnt.MEBS.news_prodamation.db.ProdamationDbManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 左右滑动页面，根据市场做类型区分
 */
public class NewsListFragment extends ProdamationBaseFragment {

	private static final String TAG = NewsPageFragment.class.getSimpleName();

	/** 市场列表上下刷新每次网络下载最大条数 **/
	private static final int PAGE_SIZE = 10;
	/** 下拉刷新列表控件 **/
	private PullToRefreshListView listView;
	/** 公告信息列表Adapter **/
	private ProdamationListAdapter adapter;
	/** 公告信息列表 **/
	private List<NoticeResponseVO.NoticeInfo> notices;
	/** 上下文 **/
	protected Context context;
	/** 市场ID **/
	private int marketId;
	/** 进度条 **/
	private ProgressBar progressBar;
	/** 空列表时显示的TextView **/
	private TextView emptyText;
	/** 公告相关信息本地数据库操作对象 **/
	private ProdamationDbManager database;
	/** 公告展示的类型，-1表示展示所有类型的公告 **/
	private int noticeType = -1;


	/**
	 * Argument keys read in onCreate. getArguments() must be non-null, and newInstance sets no
	 * arguments, so the caller has to supply a Bundle with MARKET_ID_EXTRA. A missing
	 * NOTICE_TYPE_EXTRA reads as 0 from Bundle.getInt, not as the -1 that means all types.
	 */
	public static final String MARKET_ID_EXTRA = "MarketID";
	public static final String NOTICE_TYPE_EXTRA = "noticeType";

	public static NewsListFragment newInstance(){
		return new NewsListFragment();
	}

	/**
	 * 上拉刷新或下拉刷新回调接口
	 **/
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down starts from the highest number stored locally for this market and passes
			// count 0, which sends doInBackground to the branch that fetches from the server and
			// merges on top of notices.
			long startNoticeId = database.queryMaxNumber(marketId);
			new NoticeLoadTask(false, startNoticeId, 0).execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			long startNoticeId = database.queryMaxNumber(marketId);
			// A negative count is what sends doInBackground to the pull-up branch, and its
			// absolute value, 10, is how many older notices loadNotices tries to collect. When
			// nothing is displayed yet, the start stays at the local maximum.
			int count = -PAGE_SIZE;
			// 如果当前列表公告不为空
			if (notices != null && !notices.isEmpty()) {
				NoticeInfo lastNoticeInfo = notices.get(notices.size() - 1);
				// The start is taken from the unfiltered notices list, so it can differ from the
				// last row shown when a type filter is active.
				startNoticeId = lastNoticeInfo.getNumber();
			}
			new NoticeLoadTask(false, startNoticeId, count).execute();
		}
	};
	/** 列表点击跳转详情页面监听 **/
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, ProdamationDetailActivity.class);
			// The row position is reduced by one (the list's header) before indexing the adapter's
			// type-filtered rows. The URL is the prefix from getNpInformationUrl followed by the
			// notice's own URL.
			intent.putExtra("prodamationInfoURL", SessionManager.getInstance().getNpInformationUrl()
					+ ((NoticeInfo) adapter.getItem(position - 1)).getUrl());
			startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.np_prodamation_fragment_page, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_prodamation_page);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_prodamation);
		emptyText = (TextView) view.findViewById(R.id.tv_prodamation_empty);
		// The progress bar is the empty view until a load yields nothing to show; showNotices then
		// swaps in emptyText.
		listView.setEmptyView(progressBar);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new ProdamationListAdapter(context);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		marketId = getArguments().getInt(MARKET_ID_EXTRA);
		noticeType = getArguments().getInt(NOTICE_TYPE_EXTRA);
		database = ProdamationDbManager.getInstance(context);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load starts only once the views exist, because showNotices in onPostExecute
		// touches listView, progressBar and emptyText.
		long startNewsId = database.queryMaxNumber(marketId);
		new NoticeLoadTask(true, startNewsId, 0).execute();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 异步本地公告任务数据库加载，如果加载数据不足PAGE_SIZE条，则从服务器下载
	 */
	private class NoticeLoadTask extends AsyncTask<Void, Void, List<NoticeResponseVO.NoticeInfo>> {
		private boolean isInitialLoad;
		private long startNoticeId;
		private int count;
		private int networkType;

		/**
		 * 构造函数,初始化
		 * 
		 * @param isLoadAll
		 *            是否从最新数据开始加载
		 * @param startNoticeId
		 *            开始位置
		 * @param count
		 *            数量
		 */
		public NoticeLoadTask(boolean isLoadAll, long startNoticeId, int count) {
			this.isInitialLoad = isLoadAll;
			this.startNoticeId = startNoticeId;
			this.count = count;
			// -1 matches no ConnectivityManager type, so it counts as not Wi-Fi whenever no
			// available network was found or the lookup threw.
			this.networkType = -1;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isInitialLoad) {
				ConnectivityManager connectivityManager = null;
				NetworkInfo mobNetInfo = null;
				try {
					connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					mobNetInfo = connectivityManager.getActiveNetworkInfo();
					if (mobNetInfo != null && mobNetInfo.isAvailable()) {
						networkType = mobNetInfo.getType();
					}
				} catch (Exception e) {
					GnntLog.e(TAG, "获取网络环境失败");
				}
			}
		}

		@Override
		protected List<NoticeInfo> doInBackground(Void... params) {
			List<NoticeInfo> noticeList = loadLocalNotices(marketId, PAGE_SIZE);
			// 是否是第一次加载
			if (isInitialLoad) {
				// 如果是WIFI网络或本地公告不足PAGE_SIZE条，则请求网络数据
				if (networkType == ConnectivityManager.TYPE_WIFI || (noticeList == null || noticeList.size() < PAGE_SIZE)) {
					List<NoticeInfo> local = fetchNotices(marketId, startNoticeId, 0);
					noticeList = mergeNotices(noticeList, local, MERGE_TYPE_TOP);
				}
				// 下拉刷新，从网络获取最新的数据
			} else if (count >= 0) {
				List<NoticeInfo> local = fetchNotices(marketId, startNoticeId, 0);
				// Pull-down merges with the displayed notices field, which this worker thread
				// reads while showNotices replaces it on the UI thread.
				noticeList = mergeNotices(notices, local, MERGE_TYPE_TOP);
				// 上拉加载，优先从数据库加载，不足时从网络获取
			} else {
				// Pull-up appends the older notices below the current list, with no continuity
				// check.
				List<NoticeInfo> local = loadNotices(marketId, startNoticeId, Math.abs(count));
				noticeList = mergeNotices(notices, local, MERGE_TYPE_BOTTOM);
			}
			return noticeList;
		}

		@Override
		protected void onPostExecute(List<NoticeInfo> result) {
			showNotices(result);
		}

		/**
		 * 更新界面公告信息
		 * 
		 * @param result
		 *            加载到的公告列表
		 */
		protected void showNotices(List<NoticeInfo> result) {
			// notices becomes the unfiltered result that later refreshes merge with, while list
			// holds only what the adapter shows.
			List<NoticeInfo> list = new ArrayList<NoticeInfo>();
			if (notices == null) {
				notices = new ArrayList<NoticeInfo>();
			}
			if (result != null) {
				notices = result;
				list = filterByType(noticeType, result);
			}
			//如果公告列表为空
			if(notices.isEmpty()){
				// There are two empty states: no notices at all, or notices present but none of
				// noticeType. Both hide the progress bar and make emptyText the list's empty view.
				progressBar.setVisibility(View.GONE);
				emptyText.setText("市场暂时没有发布公告信息");
				listView.setEmptyView(emptyText);
			}
			//原始公告列表不为空且过滤后的公告列表为空
			if(!notices.isEmpty() && list.isEmpty()){
				progressBar.setVisibility(View.GONE);
				emptyText.setText("数据加载完成");
				listView.setEmptyView(emptyText);
			}
			adapter.setNoticeList(list);
			listView.onRefreshComplete();
			// The label gets the current local time. Any exception is only printed, so it does not
			// escape onPostExecute.
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				String lastUpdate = format.format(new Date());
				listView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(getString(R.string.lastUpdateTime) + lastUpdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从本地数据库加载公告
	 * 
	 * @param marketID
	 *            市场ID
	 * @param count
	 *            加载数据的数量
	 * @return 从数据库加载公告信息
	 */
	private List<NoticeInfo> loadLocalNotices(int marketID, int count) {
		// Walks down from the highest local number, asking queryNotices for one record keyed on
		// endNumber + 1 at each step. A record with a market name is kept and counts toward count,
		// a nameless one is skipped without counting, and any step that does not return exactly
		// one record ends the walk. Example: count 10, maximum 25: endNumber runs 25, 24, … until
		// ten are kept. Returns null rather than an empty list when queryMaxNumber is negative.
		List<NoticeInfo> returnList = new ArrayList<NoticeInfo>();
		long endNumber = database.queryMaxNumber(marketID);
		// 如果数据库公告不是空
		if (endNumber >= 0) {
			while (count > 0 && endNumber >= 0) {
				List<NoticeInfo> localList = database.queryNotices(marketID, endNumber + 1, 1);
				// 如果返回的列表size==1，公告可用
				if (localList != null && localList.size() == 1) {
					// 获取公告项市场的名称
					if (localList.get(0).getMarketName() != null) {
						// 将公告项添加到返回列表中
						returnList.add(localList.get(0));
						endNumber--;
						count--;
					} else {
						endNumber--;
					}
					// 本地没有可用的公告
				} else {
					break;
				}
			}
		} else {
			returnList = null;
		}
		return returnList;
	}

	/**
	 * 从服务器获取公告列表
	 * 
	 * @param marketID
	 *            市场ID
	 * @param number
	 *            消息ID
	 * @param count
	 *            数量
	 * @return 返回网络下载的公告列表
	 */
	public List<NoticeInfo> fetchNotices(int marketID, long number, int count) {
		// This is a blocking call, made from doInBackground. The notice ID is sent only when
		// number is 0 or more, and count keeps its sign. On return code 0 with a result list, the
		// list is saved to the database and returned. On any other code the server's message is
		// toasted on the UI thread if the fragment is still attached. Both that case and a missing
		// result list return null.
		HTTPCommunicate httpCommunicate = SessionManager.getInstance().getNpCommunicate();
		// 初始化请求对象参数
		NoticeRequestVO noticeRequestVO = new NoticeRequestVO();
		noticeRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		noticeRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		noticeRequestVO.setMarketID(marketID);
		if (number >= 0) {
			noticeRequestVO.setNoticeID(number);
		}
		noticeRequestVO.setCount(count);
		final NoticeResponseVO noticeResponseVO = (NoticeResponseVO) httpCommunicate.getResponseVO(noticeRequestVO);
		// 解析返回json，及公告列表
		if (noticeResponseVO.getResult().getRetCode() == 0) {
			if (noticeResponseVO.getResultList() != null) {
				saveNotices(noticeResponseVO.getResultList().getNoticeInfoList());
				return noticeResponseVO.getResultList().getNoticeInfoList();
			}
		} else {
			if (getActivity()  != null) {
				getActivity() .runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity() , noticeResponseVO.getResult().getRetMessage(),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		return null;
	}

	/**
	 * 将公告信息写入本地数据库
	 * 
	 * @param noticeList
	 *            公告列表
	 */
	public void saveNotices(List<NoticeResponseVO.NoticeInfo> noticeList) {
		// Expects notices ordered from the highest number down. Every number strictly between two
		// consecutive notices is recorded with insertInvalidNotice under marketId, and each notice
		// under marketId too (its NUMBER counts in this page's list, whatever its MTID). Example: 20
		// then 17: the first pass inserts only 20, and the second inserts invalid 19 and 18, then
		// 17.
		if (noticeList == null || noticeList.size() == 0) {
			GnntLog.d(TAG, "List is empty");
			return;
		}
		long number = noticeList.get(0).getNumber();
		for (NoticeInfo notice : noticeList) {
			// 将无效消息ID写入数据库
			for (long cnt = number - 1; cnt > notice.getNumber(); cnt--) {
				database.insertInvalidNotice(marketId, cnt);
			}
			// 将服务器返回公告列表信息写入数据库
			database.insertNotice(marketId, notice);
			number = notice.getNumber();
		}
	}

	/**
	 * 向下加载公告
	 * 
	 * @param marketID
	 *            市场ID
	 * @param number
	 *            公告ID
	 * @param count
	 *            加载公告的数量
	 * 
	 * @return 公告列表，number小于0时返回null
	 */
	private List<NoticeResponseVO.NoticeInfo> loadNotices(int marketID, long number, int count) {
		// Collects up to count notices walking down from number, with queries keyed on endNumber
		// itself. Local records are kept or skipped as in loadLocalNotices. On a local miss, the
		// server is asked for -count notices starting at endNumber. Example: count 10 and four
		// local hits leave count 6 and endNumber 26, then fetchNotices(marketID, 26, -6) runs. Six
		// or more returned ends the loop; fewer stops after appending them; null stops with what
		// was found.
		List<NoticeResponseVO.NoticeInfo> returnList = new ArrayList<NoticeResponseVO.NoticeInfo>();
		long endNumber = number;
		if (endNumber >= 0) {
			while (count > 0 && endNumber >= 0) {
				List<NoticeResponseVO.NoticeInfo> localList = database.queryNotices(marketID, endNumber, 1);
				// 如果返回的列表size==1，公告可用
				if (localList != null && localList.size() == 1) {
					// 获取公告项市场的名称
					if (localList.get(0).getMarketName() != null) {
						// 将公告项添加到返回列表中
						returnList.add(localList.get(0));
						endNumber--;
						count--;
					} else {
						endNumber--;
					}
					continue;
				}

				// 如果本地没有该公告项，则从服务器加载
				List<NoticeResponseVO.NoticeInfo> requestList = fetchNotices(marketID, endNumber, -count);
				// 如果请求列表为空，无法从服务器加载公告信息
				if (requestList == null) {
					break;
				} else {
					// 添加到返回列表并更新数据库
					returnList.addAll(requestList);
					// 请求数据条数大于需要加载的条数
					if (requestList.size() >= count) {
						count = 0;
					} else {
						break;
					}
				}
			}
		} else {
			returnList = null;
		}
		return returnList;
	}

	/** 合并位置 **/
	private static final short MERGE_TYPE_TOP = 1, MERGE_TYPE_BOTTOM = 2;

	/**
	 * 合并公告列表
	 * 
	 * @param mList
	 *            源公告列表
	 * @param returnList
	 *            需要合并的列表
	 * @param order
	 *            合并位置标志
	 * @return 合并好的列表
	 */
	private List<NoticeInfo> mergeNotices(List<NoticeInfo> mList, List<NoticeInfo> returnList, short order) {
		// An empty or null mList returns returnList as is, possibly null, and an empty returnList
		// returns mList. TOP joins the lists only when returnList's last number is exactly one
		// above mList's first; otherwise returnList replaces mList. Example: mList from 20 with
		// [23, 22, 21] joins; [25, 24, 23] drops mList.
		List<NoticeInfo> list = new ArrayList<NoticeInfo>();
		// 源公告列表不为空
		if (mList != null && mList.size() > 0) {
			// 列表为空
			if (returnList == null || returnList.size() <= 0) {
				list = mList;
			} else {
				// 合并到顶部
				if (order == MERGE_TYPE_TOP) {
					// 两个列表是连通的
					if (mList.get(0).getNumber() == returnList.get(returnList.size() - 1).getNumber() - 1) {
						list.addAll(returnList);
						list.addAll(mList);
					} else {
						list = returnList;
					}

					// 合并到底部
				} else {
					list.addAll(mList);
					list.addAll(returnList);
				}
			}
		} else {
			list = returnList;
		}
		return list;
	}

	/**
	 * 根据类型过滤公告列表
	 * 
	 * @param type
	 *            公告信息类型
	 * @param mList
	 *            公告列表
	 * @return 过滤好的公告列表
	 */
	private List<NoticeInfo> filterByType(int type, List<NoticeInfo> mList) {
		// For -1 the same list object comes back; otherwise a new list keeps the matching entries
		// in order.
		if (type == -1) {
			return mList;
		}
		List<NoticeInfo> list = new ArrayList<NoticeInfo>();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getType() == type) {
				list.add(mList.get(i));
			}
		}
		return list;
	}
}
