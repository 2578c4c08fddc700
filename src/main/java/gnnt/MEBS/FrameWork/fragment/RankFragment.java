/*
 * Shows a top-five ranking in a grid and keeps it current by polling. modelType comes from the
 * MODEL_ID value that newInstance stores and picks the request, list and adapter: 1 uses
 * IssueRankRequestVO with RankingAdapter, any other value uses TimeBargainRankRequestVO with
 * MainRankAdapter. Building the view starts a RankQueryThread. Every three seconds it loads data
 * into issueRankList or timeBargainList, then messages uiHandler, which passes the current list to
 * the adapter. The lifecycle overrides pause, resume and stop that thread, and a paused thread
 * keeps looping but skips the fetch.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.request.IssueRankRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TimeBargainRankRequestVO;
import gnnt.MEBS.FrameWork.VO.response.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TimeBargainRankResponseVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.adapter.MainRankAdapter;
import gnnt.MEBS.FrameWork.adapter.RankingAdapter;
import gnnt.MEBS.FrameWork.ui.NoScrollGridView;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜Fragment 用于显示排行榜页签的数据
 * 
 * modelType定义了当前fragment为哪种排行榜
 * 1--为定价销售排行榜
 * 其他--为分时交易排行榜
 *
 */
public class RankFragment extends BaseFragment {

	/** 传值的KEY */
	public static final String MODEL_ID = "modelID";
	/** 排行榜类型 */
	private int modelType = 1;

	
	private NoScrollGridView gridView;
	private List<IssueRankResponseVO.IssueRankInfo> issueRankList;
	private List<TimeBargainRankResponseVO.TimeBargainInfo> timeBargainList;	
	
	/** 定价销售排行 */
	private RankingAdapter issueAdapter;
	/** 分时交易 排行*/
	private MainRankAdapter timeBargainAdapter;
	
	/** 排行榜查询线程 */
	private RankQueryThread queryThread;

	public RankFragment() {
		issueRankList = new ArrayList<IssueRankResponseVO.IssueRankInfo>();
		timeBargainList = new ArrayList<TimeBargainRankResponseVO.TimeBargainInfo>();		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 获取类型
		modelType = getArguments().getInt(MODEL_ID);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_charts, container, false);

		gridView = (NoScrollGridView) view.findViewById(R.id.rank_NoScrollGV);
		if (modelType == 1) {
			issueAdapter = new RankingAdapter((MainActivity) getActivity(), gridView);
			gridView.setAdapter(issueAdapter);
		} else {
			timeBargainAdapter = new MainRankAdapter(
					(MainActivity) getActivity(), gridView);
			gridView.setAdapter(timeBargainAdapter);
		}		

		// A fresh polling thread starts each time the view is built; its first fetch runs
		// immediately, later ones every 3000 ms.
		queryThread = new RankQueryThread();
		queryThread.start();

		return view;
	}

	/**
	 * 获取fragment实例
	 * 
	 * @param modelID
	 *            model类型
	 * @return
	 */
	public static RankFragment newInstance(int modelID) {
		Bundle args = new Bundle();
		args.putInt(MODEL_ID, modelID);
		RankFragment fragment = new RankFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** 排行榜查询 */
	private class RankQueryThread extends Thread {
		/**
		 * Both flags are volatile because the lifecycle methods change them from another thread,
		 * and the polling loop must see the change without locking.
		 */
		private volatile boolean stopRequested = false;
		private volatile boolean paused = false;

		public RankQueryThread() {

		}

		public void pause() {
			paused = true;
		}

		public void resumeQuery() {
			paused = false;
		}

		public void stopQuery() {
			GnntLog.d(logTag, "stop CommodityDataQuery");
			stopRequested = true;
			paused = true;
			try {
				// interrupt wakes the thread from its 3000 ms sleep so the loop rechecks
				// stopRequested and ends without waiting out the delay.
				this.interrupt();
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {

			while (!stopRequested) {

				try {
					if (!paused) {
						loadRankData();						
						// 通知界面刷新
						Message msg = uiHandler.obtainMessage();
						// what carries modelType, though handleMessage reads the field directly
						// rather than the message.
						msg.what = modelType;
						uiHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e.getMessage() != null)
						GnntLog.e(logTag, e.getMessage());
				} finally {
					try {
						// The sleep is in finally so every cycle waits 3000 ms whether it fetched,
						// was paused or failed; an interrupt only cuts the wait short.
						sleep(3000);
					} catch (InterruptedException e) {

					}
				}
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the Looper of the thread that constructed the fragment and hands the adapter
			// whichever list reference loadRankData assigned last.
			if (modelType == 1 ){
				issueAdapter.setRankData(issueRankList, modelType);
			}else{
				timeBargainAdapter.setRankData(timeBargainList, modelType);
			}				
		};
	};

	/**
	 * 加载交易排行数据 数据缓存在issueRankList(定价销售排行)和timeBargainList(分时交易排行)中，
	 */
	private void loadRankData() {
			
		if (modelType == 1) {
			//获取定价销售数据
			IssueRankRequestVO requestVO = new IssueRankRequestVO();
			requestVO.setCount(5);
			IssueRankResponseVO responseVO = (IssueRankResponseVO) SessionManager
					.getInstance().getQuotationCommunicate()
					.getResponseVO(requestVO);
			// The cached list is replaced only when the response is non-null and retCode is 0;
			// otherwise the previous records stay and are shown again on the next message.
			if (responseVO != null && responseVO.getResult() != null
					&& responseVO.getResult().getRetCode() == 0) {				
				issueRankList = responseVO.getResultList().getRecords();				
			}
		} else {
			//分时交易
			TimeBargainRankRequestVO requestVO = new TimeBargainRankRequestVO();
			requestVO.setCount(5);
			TimeBargainRankResponseVO responseVO = (TimeBargainRankResponseVO) SessionManager
					.getInstance().getQuotationCommunicate()
					.getResponseVO(requestVO);
			if (responseVO != null && responseVO.getResult() != null
					&& responseVO.getResult().getRetCode() == 0) {
				
				timeBargainList = responseVO.getResultList().getRecords();

			}

		}

	}

	/************** Fragment生命周期 定义 **************************/
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hiding only pauses the fetches and showing resumes them; the thread itself keeps
		// running.
		if (hidden) {
			if (queryThread != null)
				queryThread.pause();
		} else {
			if (queryThread != null)
				queryThread.resumeQuery();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		if (queryThread != null)
			queryThread.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (queryThread != null)
			queryThread.resumeQuery();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// stopQuery ends the loop for good; polling only starts again when the view is rebuilt and
		// a new thread is made.
		if (queryThread != null) {
			queryThread.stopQuery();
		}
	}
}
