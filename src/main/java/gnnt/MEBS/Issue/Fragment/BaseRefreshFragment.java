/*
 * Base for fragments that reload their data when shown again or when asked. A reload goes through
 * refresh, which calls the subclass hook onRefresh and stamps lastRefreshTime. onHiddenChanged and
 * refreshIfStale decide when that happens from the hide time, that stamp and the per-type change
 * times held by IssueManager. Replies are queued through a PostRepVOToUIHandler created in
 * onCreate, so registerReceiveListener must come after onCreate.
 */
package gnnt.MEBS.Issue.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.PostUI.IPostRepVOToUI;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.PostUI.PostRepVOToUIHandler;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.HashMap;

/**
 * fragment超过20秒隐藏再显示时，刷新
 */
public class BaseRefreshFragment extends Fragment implements IPostRepVOToUI {
	// 上次隐藏时间
	private long hiddenTime;// ms
	// 上次刷新时间
	private long lastRefreshTime;// ms
	private PostRepVOToUIHandler postRepVOHandler;
	protected String TAG = getClass().getName();

	/** 注册接收监听器 */
	protected void registerReceiveListener(OnReceiveRepVOListener onReceiveRepVOListener) {
		postRepVOHandler.setListener(onReceiveRepVOListener);
	}

	/** 把收到的信息交给处理器分发 */
	@Override
	public void postRepVOToUI(RepVO repVO) {
		postRepVOHandler.postRepVO(repVO);
	}

	/** 创建时初始化信息分发处理器 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postRepVOHandler = new PostRepVOToUIHandler();
	}

	/** Replies still queued when the fragment goes are dropped: its views are gone. */
	@Override
	public void onDestroy() {
		postRepVOHandler.setListener(null);
		super.onDestroy();
	}

	/** 隐藏状态改变时调用 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		GnntLog.d(TAG, hidden + "");
		if (hidden) {
			this.hiddenTime = System.currentTimeMillis();
			GnntLog.d(TAG, "hiddenTime=" + hiddenTime);
		} else {
			// hiddenTime starts at 0, so a show with no earlier hide counts as long hidden and
			// reloads with SHOW.
			long time = System.currentTimeMillis() - hiddenTime;
			if (time > 20000) {
				GnntLog.d(TAG, "刷新数据");
				refresh(ERefreshDataType.SHOW);
			} else {
				HashMap<ERefreshDataType, Long> preDataChangeTimeMap = IssueManager.getInstance().getRefreshTimes();
				// Snapshot taken because refresh moves lastRefreshTime. With two changed types,
				// the second would otherwise be compared against the first refresh's time and be
				// skipped.
				long refreshTimeBeforeShow = lastRefreshTime;
				for (ERefreshDataType refreshDataType : preDataChangeTimeMap.keySet()) {
					Long preDataChangeTime = preDataChangeTimeMap.get(refreshDataType);
					// 上次刷新时间 < 数据改变时间
					if (refreshTimeBeforeShow < preDataChangeTime) {
						GnntLog.d(TAG, "刷新数据");
						refresh(refreshDataType);
					}
				}
			}
		}
	}

	/**
	 * 外部调用，距上次刷新超过5秒时执行刷新<br>
	 * 刷新时会调用onRefresh
	 */
	public void refreshIfStale() {
		long time = System.currentTimeMillis() - lastRefreshTime;
		if (time > 5000) {
			GnntLog.d(TAG, "刷新数据");
			refresh(ERefreshDataType.REFRESH);
		}
	}

	/** 刷新 */
	public void refresh(ERefreshDataType refreshDataType) {
		this.onRefresh(refreshDataType);
		lastRefreshTime = System.currentTimeMillis();
	}

	/** 刷新时调用 */
	public void onRefresh(ERefreshDataType refreshDataType) {

	}

	/**
	 * 是否能刷新<br>
	 * 默认能刷新
	 */
	public boolean canRefresh() {
		return true;
	}
}
