/*
 * Runs the notice module's welcome step. It requests the notice-mode list with the stored update
 * time and the logged-in user's pins code and session ID, then merges the returned modes into the
 * local database. A successful mode reply triggers a top-news request. When that reply arrives,
 * two background tasks fetch the top ads and the list ads into NewsDataHolder. Each task sets its
 * own volatile flag, and the task that sees both flags set either opens NewsMainActivity or shows
 * an error toast, based on what the database holds. A failed mode reply shows a dialog whose
 * button finishes the page.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.VO.request.GetADRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsModeRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsTopRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO.NewsListAD;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO.NewsTopAD;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.VO.response.NewsTopResponseVO;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;

import java.util.List;

/**
 * 功能：公告欢迎页
 */
public class NewsWelcomeActivity extends BaseActivity {
	/**
	 * Ad type values sent in GetADRequestVO; they also choose which element class the reply's JSON
	 * is parsed into.
	 */
	private static final int TOP_AD_TYPE = 2;
	private static final int LIST_AD_TYPE = 5;

	private AppPrefs updatePrefs;

	/**
	 * Written on AdLoadTask worker threads and read on the UI thread, hence volatile; they are
	 * never reset, so each becomes true once per activity instance.
	 */
	private volatile boolean topAdLoaded = false;
	private volatile boolean listAdLoaded = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 引入xml布局文件
		setContentView(R.layout.np_prodamation_welcome);

		// Holds the last update time; it is sent with the mode request and replaced by the
		// server's upTime after a successful reply with a result list.
		updatePrefs = new AppPrefs(this);

		// 设置模块监听器
		setOnReceiveRepVOListener(repListener);

		NewsModeRequestVO newsModeRequestVO = new NewsModeRequestVO();
		newsModeRequestVO.setUPTIME(updatePrefs.getUpdateTime());
		newsModeRequestVO.setPinsCode(SessionManager.getInstance()
				.getLogonUser().getPinsCode());
		newsModeRequestVO.setSessionID(SessionManager.getInstance()
				.getLogonUser().getSessionID());

		NpCommunicateTask npCommunicateTask = new NpCommunicateTask(
				NewsWelcomeActivity.this, newsModeRequestVO);
		MainService.submitTask(npCommunicateTask);

	}

	ReceiveRepVOListener repListener = new ReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// 公告更新信息
			if (repVO instanceof NewsModeResponseVO) {
				NewsModeResponseVO newsModelResponseVO = (NewsModeResponseVO) repVO;
				// A retCode of 0 means success; any other value shows the server's message in a
				// dialog instead of continuing.
				if (newsModelResponseVO.getResult().getRetCode() == 0) {
					NewsDatabase newsDBManager = NewsDatabase
							.getInstance(NewsWelcomeActivity.this);
					// A null result list skips the merge and keeps the old update time, but the
					// top-news request below still goes out.
					if (newsModelResponseVO.getResultList() != null) {

						updatePrefs
								.setUpdateTime(newsModelResponseVO.getResult().getUpTime());

						List<NewsMode> newList = newsModelResponseVO
								.getResultList().getNewsModeList();
						// A null or empty mode list leaves the stored modes untouched, although
						// the update time above has already been replaced.
						if (newList == null || newList.isEmpty()) {
							
						} else {

							List<NewsMode> oldList = newsDBManager
									.getAllModes();
							// localCount decides ordering. With no stored modes, the server order
							// becomes the user order. Otherwise new modes start at -1 and matched
							// ones get their old user order in the loop below. Example: the server
							// sends A,B,C; with an empty database the user orders are 1,2,3; if B
							// is stored with user order 5, the result is A -1, B 5, C -1.
							int localCount = oldList == null ? 0 : oldList
									.size();

							for (int i = 0; i < newList.size(); i++) {
								NewsMode model = newList.get(i);
								model.setServerOrderId(i + 1);
								if (localCount > 0) { // ！=0
									model.setUserOrderId(-1);
								} else { // ==0
									model.setUserOrderId(i + 1);
								}
							}
							// 删除
							if (oldList != null) {
								// Each stored mode is looked up by ID in the new list; a match
								// carries its user order over, and a stored mode with no match has
								// its news rows deleted.
								for (int i = 0; i < oldList.size(); i++) {
									boolean isDelete = true;
									NewsMode oldMode = oldList.get(i);
									for (int j = 0; j < newList.size(); j++) {
										NewsMode newMode = newList.get(j);
										if (oldMode.getID().equals(
												newMode.getID())) {
											newMode.setUserOrderId(oldMode
													.getUserOrderId());
											isDelete = false;
											break;
										}
									}
									if (isDelete) {
										// Mode IDs must be numeric strings here, because
										// Integer.valueOf throws NumberFormatException otherwise.
										newsDBManager.deleteNewsByModel(Integer
												.valueOf(oldMode.getID()));
									}
								}
							}

							// Delete-then-insert replaces the whole mode table with newList, which
							// now carries both server and user order.
							newsDBManager.deleteNewsModes();
							newsDBManager.insertNewsModes(newList);
						}
					}

					NewsTopRequestVO newsTopRequestVO = new NewsTopRequestVO();
					newsTopRequestVO.setPinsCode(SessionManager.getInstance()
							.getLogonUser().getPinsCode());
					newsTopRequestVO.setSessionID(SessionManager.getInstance()
							.getLogonUser().getSessionID());
					NpCommunicateTask topTask = new NpCommunicateTask(
							NewsWelcomeActivity.this, newsTopRequestVO);
					topTask.setDialogType(1);
					MainService.submitTask(topTask);

				} else {
					DialogTool
							.createMessageDialog(
									NewsWelcomeActivity.this,
									getString(R.string.confirmDialogTitle),
									newsModelResponseVO.getResult()
											.getMessage(),
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									}, -1).show();
				}
			}else if (repVO instanceof NewsTopResponseVO) {
			    NewsTopResponseVO newsTopResponseVO = (NewsTopResponseVO) repVO;
			    if (newsTopResponseVO.getResult().getRetCode() == 0) {
			        // A null result list leaves whatever top list NewsDataHolder already held.
			        if(newsTopResponseVO.getResultList()!=null){
	                    List<NewsTopResponseVO.NewsTop> topList = newsTopResponseVO
	                            .getResultList().getNewsADList();
	                    NewsDataHolder.getInstance().setNewsTopList(topList);
			        }
                }
			    // Both ad loads run even when the top reply failed; navigation waits until both ad
			    // replies are in.
			    new AdLoadTask().execute( TOP_AD_TYPE);
                new AdLoadTask().execute( LIST_AD_TYPE);
			}
		}
	};

	/**
	 * 广告加载任务
	 */
	public class AdLoadTask extends
	        AsyncTask<Integer, Void, Void> {

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(Integer... params) {
			// 广告类型
			int type = params[0];
			// 请求广告
			GetADRequestVO adRequestVO = new GetADRequestVO();
			adRequestVO.setPinsCode(SessionManager.getInstance()
					.getLogonUser().getPinsCode());
			adRequestVO.setSessionID(SessionManager.getInstance()
					.getLogonUser().getSessionID());
			adRequestVO.setType(type);

			// 新信息接口获得广告
			HTTPCommunicate httpCommunicate = SessionManager.getInstance()
					.getNpCommunicate();
			// A synchronous HTTP call, run on the AsyncTask worker thread rather than through
			// MainService.
			RepVO repVO = httpCommunicate.getResponseVO(adRequestVO);
			if (repVO instanceof GetADResponseVO) {
				GetADResponseVO getADResponseVO = (GetADResponseVO) repVO;
				if (getADResponseVO.getResult().getRetCode() == 0) {
					String strJson = getADResponseVO.getResult().getADJson();
					// A null or empty JSON string leaves the holder's earlier ad list in place,
					// and a JSON parse error is caught and ignored with the same result.
					if (strJson != null && !strJson.equals("")) {
						try {
							Gson gson = new Gson();
							if (type == LIST_AD_TYPE) {
								List<NewsListAD> newsListAd = gson
										.fromJson(getADResponseVO
														.getResult()
														.getADJson(),
														new TypeToken<List<GetADResponseVO.NewsListAD>>() {
														}.getType());
								NewsDataHolder
										.getInstance()
										.setNewsListADList(
												newsListAd);
							} else if (type == TOP_AD_TYPE) {
								List<NewsTopAD> newsTopAd = gson
										.fromJson(getADResponseVO
														.getResult()
														.getADJson(),
												new TypeToken<List<GetADResponseVO.NewsTopAD>>() {
												}.getType());
								NewsDataHolder
										.getInstance()
										.setNewsTopADList(newsTopAd);
							}

						} catch (Exception e) {
						}
					}
				}
			}
			// These flags are set on background threads and read in onPostExecute, whatever the
			// reply held, so whichever task finishes second navigates; a failed or empty ad reply
			// only leaves that type without ads.
			if (type == LIST_AD_TYPE) {
				listAdLoaded = true;
			} else {
				topAdLoaded = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread after this task's flag was set in
			// doInBackground.
			navigateWhenReady();
		}

		/**
		 * 广告加载完毕后
		 */
		protected void navigateWhenReady() {
			// Both tasks can see both flags set; the first one finishes this page, so the second
			// does not start NewsMainActivity again.
			if (topAdLoaded && listAdLoaded && !isFinishing()) {
				// Already on the UI thread here, so runOnUiThread runs the runnable at once.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						NewsDatabase newsDBManager = NewsDatabase
								.getInstance(NewsWelcomeActivity.this);
						List<NewsMode> modeList = newsDBManager
								.getAllModes();
						// The mode list has already been read, so the database can be closed
						// before deciding.
						newsDBManager.close();
						// With no stored modes, only a toast is shown and this page stays open
						// with no retry.
						if (modeList == null || modeList.isEmpty()) {
							Toast.makeText(
									NewsWelcomeActivity.this,
									getString(R.string.news_start_error),
									Toast.LENGTH_LONG).show();
						} else {
							Intent intent = new Intent(
									NewsWelcomeActivity.this,
									NewsMainActivity.class);
							startActivity(intent);
							// Finishing removes the welcome page from the back stack once
							// NewsMainActivity starts.
							finish();
						}

					}
				});

			}
		}

	}

}
