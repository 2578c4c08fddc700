/*
 * Base for screens that receive server responses and refresh themselves. Responses arrive through
 * onReceive and go to a RepVOPoster created in onCreate, so setResponseListener only works after
 * onCreate. Subclasses put their reload in onRefresh; refreshData calls it and stamps
 * lastRefreshTime, which both the show logic and the refresh-button throttle read.
 */
package gnnt.MEBS.BankInterface.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import gnnt.MEBS.BankInterface.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.BankInterface.PostUI.PostUIHost;
import gnnt.MEBS.BankInterface.PostUI.RepVOPoster;
import gnnt.MEBS.BankInterface.SessionManager;
import gnnt.MEBS.BankInterface.VO.ERefreshDataType;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.HashMap;
import java.util.Iterator;

public class BaseFragment extends Fragment implements PostUIHost {

	protected String logTag = this.getClass().getName();
	private RepVOPoster postManager;
	private long lastRefreshTime;

	protected void setResponseListener(OnReceiveRepVOListener listener) {
		postManager.setListener(listener);
	}

	@Override
	public void onReceive(RepVO repVO) {
		postManager.postRepVO(repVO);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postManager = new RepVOPoster();
	}
	
	private long hiddenTime;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		GnntLog.d(logTag, hidden+"");
		if (hidden) {
			hiddenTime = System.currentTimeMillis();
			GnntLog.d(logTag, "hiddenTime="+hiddenTime);
		}else {
			// hiddenTime starts at 0, so a show with no earlier hide always counts as long hidden;
			// otherwise more than 20 s hidden forces a SHOW refresh.
			if (System.currentTimeMillis()-hiddenTime>20000) {
				GnntLog.d(logTag, "刷新数据");
				refreshData(ERefreshDataType.SHOW);
			}else {
				HashMap<ERefreshDataType, Long> preDataChangeTimeMap = SessionManager.getInstance().getRefreshTimes();
				
				Iterator<ERefreshDataType> ite = preDataChangeTimeMap.keySet().iterator();
				long refreshedAt = lastRefreshTime;
				
				while (ite.hasNext()) {
					ERefreshDataType refreshDataType  = ite.next();
					Long preDataChangeTime = preDataChangeTimeMap.get(refreshDataType);
					// A type is refreshed when its session-wide change time is newer than this
					// fragment's last refresh; that time is read once before this loop, so every
					// entry is compared against the same value.
					if (refreshedAt < preDataChangeTime) {
						GnntLog.d(logTag, "刷新数据");
						refreshData(refreshDataType);
					}
				}
				
			}
		}
		
	}

	public void requestRefresh() {
		// Throttles the button against the last refresh of any type: refresh at t=0 ms, a click at
		// 3000 is ignored, one at 6000 reloads.
		if (System.currentTimeMillis()-lastRefreshTime>5000) {
			GnntLog.d(logTag, "刷新数据");
			refreshData(ERefreshDataType.REFRESHBTN);
		}
		
	}

	public void refreshData(ERefreshDataType refreshDataType) {
		onRefresh(refreshDataType);
		// Stamped after onRefresh returns, so it marks when the reload was requested.
		lastRefreshTime = System.currentTimeMillis();
	}

	public void onRefresh(ERefreshDataType refreshDataType) {

	}
	
	public boolean isRefreshEnabled(){
		return true;
	}

	/**
	 * Whether back may leave the screen holding this fragment; every bank tab lets it.
	 */
	public boolean canGoBack(){
		return true;
	}

}
