/*
 * Startup screen that checks for a network connection, then after a two-second delay downloads a
 * JSON configuration on a worker thread and posts the outcome to the main-thread handler. Status
 * "0" starts the framework services; any other status opens the system update screen with the
 * supplied URL. Binding to the main service triggers a service-address request, and its reply
 * triggers the custom-market request. The market reply is cached and loaded into the
 * SessionManager singleton, and then the installed version code is compared with the server's.
 * That comparison either downloads and installs a new APK or opens the single-market main screen.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.MarketInfoVO;
import gnnt.MEBS.FrameWork.VO.SystemInfoVO;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.CustomMarketRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetServerRequestVO;
import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO.ModelInfo;
import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO.ServerInfo;
import gnnt.MEBS.FrameWork.VO.response.GetServiceResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.update.FileDownloadTask;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The annotation silences the lint warning about the anonymous Handler below, which keeps an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LoadActivity extends BaseActivity {
	/**
	 * Set in initData to the "/apks/" folder under external storage; both the downloader and the
	 * installer intent read it, so initData must run before any update download.
	 */
	private String downLoadPath;
    /**
     * Stays null until the first download starts; each retry of sendUpdateTask replaces it with a
     * new dialog.
     */
    private ProgressDialog updateProgressDialog;
    /**
     * Holds the last custom-market response whose retCode was not negative; update, sendUpdateTask
     * and the download callbacks all read it, so they only run after it is set.
     */
    private CustomMarketResponseVO vo;
    /**
     * Used only to learn that the main service is up; the connection is dropped as soon as the
     * first request has been submitted.
     */
    private ServiceConnection conn = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName name) {
			GnntLog.d(tag, "onServiceConnected");
 			
		}
		
		// Because initData also started the service with startService, unbinding here does not
		// stop it, and the submitted task can still run.
		public void onServiceConnected(ComponentName name, IBinder service) {
			GnntLog.d(tag, "onServiceConnected");
			// 先取新闻、资讯、行情等服务地址，回复后再请求市场配置
			MainService.submitTask(new HttpRequestTask(LoadActivity.this, new GetServerRequestVO()));
			LoadActivity.this.unbindService(conn);
		}
	};
	/**
	 * Created while the activity is being constructed on the main thread, so messages sent from
	 * the requestYunURL worker thread are handled on the UI thread.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Configuration status was "0": start the services, which begins the request chain.
			case SUCCESS:
				initData();
				break;
			// msg.obj carries the "URL" value from the configuration; this screen hands off to the
			// update screen and closes.
			case FAIL:
				Intent intent = new Intent(LoadActivity.this,SystemUpdateActivity.class);
				intent.putExtra("URL", msg.obj.toString());
				startActivity(intent);
				finish();
				break;	
			case YUNFAIL:	
				DialogTool.createConfirmDialog(
						LoadActivity.this,
						"",
						"初始化信息失败，请重新获取", 
						"重新获取",
						"取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Retrying repeats the whole configuration download, including its
								// worker thread.
								requestYunURL();
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						},-1).show();
				break;
			}
		}
	};
    /**
     * Message codes for handler; YUNFAIL reports any failure to fetch or parse the configuration.
     */
    private static final int SUCCESS=0;
    private static final int FAIL=1;
    protected static final int YUNFAIL = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GnntLog.setLogLevel(ELogLevel.ERROR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		ImageView imgBackground = (ImageView)findViewById(R.id.img_background);
		ImageView imgSingleMarketBackground = (ImageView)findViewById(R.id.img_singlemarket_background);
		// A positive default layout id means the single-market build, which shows its own
		// background image.
		if(SessionManager.getInstance().getDefaultLayoutId()>0){
			imgBackground.setVisibility(View.GONE);
			imgSingleMarketBackground.setVisibility(View.VISIBLE);
		}
		
		// Without a network, only a message dialog is shown; its button closes the activity, and
		// no listener or request is set up.
		if (!isConnectingToInternet()) {
			GnntLog.d(tag, "没有连接网络");
			DialogTool.createMessageDialog(this,
					getString(R.string.confirmDialogTitle),
					getString(R.string.noLan), 
					getString(R.string.confirmDialogPositiveBtnName),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					},-1).show();
			
		} else {
			// The listener is registered before any request is sent, so replies from
			// HttpRequestTask reach onReceiveRepVO; the configuration fetch then runs after a 2000
			// ms delay on the main thread's handler.
			setOnReceiveRepVOListener(onReceiveRepVOListener);
			
			//延迟2秒后请求市场配置地址
			new Handler().postDelayed(new Runnable() {
				public void run() {
					requestYunURL();
				}
			}, 2000);
		}
	}
	//初始化信息
	private void initData(){
		// initData runs before any update can be offered, so this path is always set by the time
		// sendUpdateTask uses it.
		downLoadPath = Path.getExternalStorageDirectory() + "/apks/";
		Intent serviceIntent = new Intent();
		// The action gets the layout id appended when it is positive; for example, id 5 gives
		// "gnnt.MEBS.FrameWork.services.MainService5", and id 0 leaves the plain action.
		String mainServiceAction = "gnnt.MEBS.FrameWork.services.MainService";
		if(SessionManager.getInstance().getDefaultLayoutId()>0){
			mainServiceAction+=SessionManager.getInstance().getDefaultLayoutId();
		}
		serviceIntent.setAction(mainServiceAction);
		// Restricting the intent to this package makes it explicit, which Android requires for
		// starting or binding services from API 21 on.
		serviceIntent.setPackage(this.getPackageName());
		// The service is started first so that it outlives the unbind in onServiceConnected; the
		// bind only delivers the connected callback.
		startService(serviceIntent);
		bindService(serviceIntent, conn, BIND_AUTO_CREATE);
		
		// The second service is started but never bound, and its action name follows the same
		// layout-id suffix rule.
		Intent frameWorkerviceIntent = new Intent();
		String framworkACtion = "gnnt.MEBS.FrameWork.services.FrameWorkService";
		if(SessionManager.getInstance().getDefaultLayoutId()>0){
			framworkACtion+=SessionManager.getInstance().getDefaultLayoutId();
		}
		frameWorkerviceIntent.setAction(framworkACtion);
		frameWorkerviceIntent.setPackage(this.getPackageName());
		startService(frameWorkerviceIntent);
	}
	//请求市场配置地址
	private void requestYunURL(){
		// The download runs on its own thread, since Android forbids network I/O on the main
		// thread; the worker thread then reports to handler or calls parseJsonString directly.
		new Thread(new Runnable(){
			public void run() {
				HttpURLConnection conn = null;
				URL realUrl;
				InputStream is = null;
				ByteArrayOutputStream baos = null;
				String json = null;
				try {
					realUrl = new URL("http://files.example:30300/filestore/update/custommarket_index.html");
					conn = (HttpURLConnection) realUrl.openConnection();
					// 通用属性
					conn.setRequestProperty("Content-Type", "text/json");
					conn.setRequestMethod("GET");
					// The connection must open within 5 seconds, and each read must return within
					// 20 seconds.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					// Any status other than 200 is thrown into the catch below, which leaves json
					// null.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 读取数据的代码
						int len;
						byte[] buf = new byte[1024];
						is = new BufferedInputStream(conn.getInputStream());
						baos = new ByteArrayOutputStream();
						while ((len = is.read(buf)) != -1) {
							baos.write(buf, 0, len);
						}
						// The body is decoded as GBK, not UTF-8.
						json = new String(baos.toByteArray(),"GBK");		
					}else{
						throw new Exception("通讯错误返回码不正确，错误码："+conn.getResponseCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (conn != null)
							conn.disconnect();
						if (baos != null)
							baos.close();
						if (is != null)
							is.close();
					} catch (IOException e) {

					}
					// The decision sits in finally so that success and every failure path both
					// report exactly once.
					if (json == null)
						handler.sendEmptyMessage(YUNFAIL);
					else
						parseJsonString(json);
				}
			
			}
		}).start();
	}
	//解析市场配置
	private void parseJsonString(String json){
		try{
		// "customMarketURL", "status" and "URL" are all required; a missing key throws
		// JSONException and ends in YUNFAIL. The communication URL and createCommunicate are
		// applied before "URL" is read, so they stay set even when that key is missing.
		JSONObject jObj = new JSONObject(json);
		String nuclearURL = jObj.getString("customMarketURL");
		String is_share = jObj.getString("status");
		AppConfig.communicateServiceUrl = nuclearURL;
		SessionManager.getInstance().createCommunicate();
		String URL = jObj.getString("URL");
		// Only the exact string "0" continues startup; any other status, such as "1", sends FAIL
		// with the URL.
		if("0".equals(is_share)){
	    handler.sendEmptyMessage(SUCCESS);
		}else{
	    Message msg = new Message();
		msg.what = FAIL;
		msg.obj = URL;
		handler.sendMessage(msg);
		}
		}catch(Exception e){
			// 在后台线程中调用，对话框交给主线程显示
			handler.sendEmptyMessage(YUNFAIL);
		}
	}
	
	
	/**
	 * The market id is the default layout id as a string, and the update time is the value that
	 * dealResponse last stored; the request is sent again from the retry dialog.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getCustomMarketInfo(){
		ClientUtils clientUtils = new ClientUtils(this);
		CustomMarketRequestVO requestVO = new CustomMarketRequestVO();
		requestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId()+"");
		requestVO.setMuptime(clientUtils.getCustomMarketUpdate());
		HttpRequestTask httpRequestTask = new HttpRequestTask(this,requestVO);
		MainService.submitTask(httpRequestTask);
	}
	
	
	/**
	 * Requires vo to be set. It indexes the models by trade model ID, groups server entries for
	 * models "1" and "6", and registers a TradeModelVO for each model.
	 */
	private void initMemoryData(){
		SessionManager memoryData = SessionManager.getInstance();
		
		memoryData.setFileServiceUrl(vo.getResult().getFileServer());
		List<ModelInfo> tradeModelList = vo.getMResultList().getRecords();
		// Entries are keyed by trade model ID, so a duplicate ID in the records keeps the last
		// one.
		for (int i = 0; i < tradeModelList.size(); i++) {
			memoryData.getModelInfoByName().put(tradeModelList.get(i).getTradeModelID(), tradeModelList.get(i));
		}
		
		
		Map<String, ArrayList<TradeServerInfo>> map = SessionManager.getInstance().getTradeServerInfos();
		ArrayList<ServerInfo> slist = vo.getSResultList().getRecords();
		ArrayList<TradeServerInfo> mList = new ArrayList<TradeServerInfo>();
		ArrayList<TradeServerInfo> mList2 = new ArrayList<TradeServerInfo>();
		// Servers for any model ID other than "1" or "6" are dropped.
		for (int i = 0; i < slist.size(); i++) {
			if("1".equals(slist.get(i).getTradeModelID())){
				TradeServerInfo info = new TradeServerInfo(slist.get(i)
						.getTradeName(), slist.get(i).getTradeURL());
				mList.add(info);
			}else if("6".equals(slist.get(i).getTradeModelID())){
				TradeServerInfo info = new TradeServerInfo(slist.get(i)
						.getTradeName(), slist.get(i).getTradeURL());
				mList2.add(info);
			}
			
		}
		// Keys join the model ID and the layout id; for example, layout 5 gives "15" and "65".
		// Empty lists are still stored when no server matches.
		map.put("1"+memoryData.getDefaultLayoutId(), mList);
		map.put("6"+memoryData.getDefaultLayoutId(), mList2);
		Hashtable<Integer, TradeModelVO> tradeModelMap = memoryData.getTradeModelVOs();
		List<CustomMarketResponseVO.ModelInfo> tradeModellist = vo.getMResultList().getRecords();
		// Version 0 and an empty version name are placeholders for each model; Integer.parseInt
		// throws if a model ID is not numeric.
		for (int i = 0; i < tradeModellist.size(); i++) {
			CustomMarketResponseVO.ModelInfo model = tradeModellist.get(i);
			TradeModelVO tradeModelVO = new TradeModelVO();
			TradeModelInfoResponseVO.TradeModelInfo info = new TradeModelInfoResponseVO.TradeModelInfo(model.getTradeModelID()+"", 
					model.getName(), model.getIconURL());
			tradeModelVO.setVersionCode(0);
			tradeModelVO.setVersionName("");
			tradeModelVO.setTradeModelInfo(info);
			tradeModelMap.put(Integer.parseInt(model.getTradeModelID()), tradeModelVO);
		}
		
	}
	
	/**
	 * Replies arrive in a fixed order: the service-address reply first, which triggers the
	 * custom-market request, and then the market reply.
	 */
	private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {

		public void onReceiveRepVO(RepVO repVO) {
			if(repVO instanceof GetServiceResponseVO){
				GetServiceResponseVO.GetServerResult result = ((GetServiceResponseVO) repVO).getResult();
				// When retCode is negative, the addresses are left unchanged, but the market
				// request is still sent.
				if(result.getRetCode()>=0){
					SessionManager.getInstance().setNpFrontMachineUrl(result.getNPFrontMachineUrl());
					SessionManager.getInstance().setNpInformationUrl(result.getNPInformationUrl());
					SessionManager.getInstance().setQuotationUrl(result.getHSUrl());
					SessionManager.getInstance().setUrl(result.getSupportUrl());
				}
				getCustomMarketInfo();
			}else if(repVO instanceof CustomMarketResponseVO){
				CustomMarketResponseVO responseVO = (CustomMarketResponseVO) repVO;
				// dealResponse fills the cache and session before checkUpdate, because checkUpdate
				// can go straight to the main screen.
				if(responseVO.getResult().getRetCode()>=0){
					vo = responseVO;
					dealResponse();
					checkUpdate();
				}else{
					// The retry button re-sends only the market request, not the configuration or
					// the address request.
					DialogTool.createConfirmDialog(
							LoadActivity.this,
							"",
							"初始化信息失败，请重新获取", 
							"重新获取",
							"取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									getCustomMarketInfo();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							},-1).show();
				}
			}
			
		}

		
	};
	/**
	 * Records the installed version in the session, then decides between update and startMain.
	 */
	private void checkUpdate(){
		SystemInfoVO systemInfoVO = new SystemInfoVO();
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			systemInfoVO.setVersionCode(packageInfo.versionCode);
			systemInfoVO.setVersionName(packageInfo.versionName);
			SessionManager.getInstance().setSystemInfo(systemInfoVO);
			
			// The server's frame version is parsed as an int and compared with versionCode; for
			// example, "12" against 11 offers an update, while 11 or lower opens the main screen.
			if(Integer.parseInt(vo.getResult().getFrameVersionNO())>packageInfo.versionCode){
				update();
			}else{
				startMain();
			}
		} catch (PackageManager.NameNotFoundException e) {
			GnntLog.w(tag, "获取版本号发生异常，异常信息："+e.getMessage());
		}
	}
	
	/**
	 * Forwards the launch intent's "detailUrl" extra to the main screen and finishes, so that Back
	 * does not return here.
	 */
	private void startMain(){
		Intent intent = new Intent(this,OneMarketMainActivity.class);
		intent.putExtra("detailUrl", getIntent().getStringExtra("detailUrl"));
		startActivity(intent);
		finish();
	}
	
	/**
	 * A forced update ("Y") lets the user either exit the whole app through ActivityStack or
	 * download; an optional update lets the user either continue to the main screen or download.
	 */
	private void update(){
		if("Y".equals(vo.getResult().getForcedUpdate())){
			DialogTool.createConfirmDialog(
					this,
					getString(R.string.confirmDialogTitle),
					String.format(getString(R.string.updateForce), 
							vo.getResult().getVersionName(),getString(R.string.update_btnnext)), 
					getString(R.string.update_btnnext),
					getString(R.string.update_btnupdate),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ActivityStack.getInstance().exitApp(false);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendUpdateTask();
						}
					},-1).show();
		}else{
			// String.format fills the server's version name into the update prompt.
			DialogTool.createConfirmDialog(
					this,
					getString(R.string.confirmDialogTitle),
					String.format(getString(R.string.updateInfo), vo.getResult().getVersionName()), 
					getString(R.string.update_btnnext),
					getString(R.string.update_btnupdate),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startMain();
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendUpdateTask();
						}
					},-1).show();
		}
	}
    /**
     * The APK URL is the file server plus the converted update path; the same expression is
     * rebuilt in onPostExecute to find the file name.
     */
    private void sendUpdateTask(){
		FileDownloadTask downloadTask = new FileDownloadTask(downLoadPath, new UpdateCallback());
		downloadTask.execute(vo.getResult().getFileServer()+StrConvertTool.strToPath(vo.getResult().getFrameUpdatePath()));
    }
    
    /**
     * Returns true as soon as any network reports CONNECTED; returns false when the manager or the
     * network list is null.
     */
    private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * Saves the server's update time with Long.parseLong, which throws on a non-numeric value.
     */
    private void dealResponse(){
		ClientUtils clientUtils = new ClientUtils(this);
		clientUtils.setCustomMarketUpdate(Long.parseLong(vo.getResult().getMuptime()));
		MarketInfoVO infoVO = new MarketInfoVO();
		// A response that carries a market ID is cached as Gson JSON; otherwise the cached market
		// fields are copied back into vo, so later code sees a complete result either way.
		if(!TextUtils.isEmpty(vo.getResult().getID())){
			infoVO.setID(vo.getResult().getID());
			infoVO.setAURL(vo.getResult().getAURL());
			infoVO.setHQI(vo.getResult().getHQI());
			infoVO.setIsShow(vo.getResult().getIsShow());
			infoVO.setLOGO(vo.getResult().getLOGO());
			infoVO.setName(vo.getResult().getName());
			infoVO.setSort(vo.getResult().getSort());
			infoVO.setST(vo.getResult().getST());
			Gson gson = new Gson();
			String string = gson.toJson(infoVO);
			clientUtils.setMarketInfo(string);
		}else{
			Gson gson = new Gson();
			Type type = new TypeToken<MarketInfoVO>(){}.getType();
			MarketInfoVO marketInfoVO = gson.fromJson(clientUtils.getMarketInfo(), type);
			vo.getResult().setID(marketInfoVO.getID());
			vo.getResult().setAURL(marketInfoVO.getAURL());
			vo.getResult().setHQI(marketInfoVO.getHQI());
			vo.getResult().setIsShow(marketInfoVO.getIsShow());
			vo.getResult().setLOGO(marketInfoVO.getLOGO());
			vo.getResult().setName(marketInfoVO.getName());
			vo.getResult().setSort(marketInfoVO.getSort());
			vo.getResult().setST(marketInfoVO.getST());
		}
		// The session gets vo only after the cached fields are merged into it, and initMemoryData
		// then reads the same object.
		SessionManager.getInstance().setCustomMarketResponse(vo);
		initMemoryData();
	}
    
    /**
     * Shows download progress, installs the APK on success, and offers a retry on failure.
     */
    private class UpdateCallback implements FileDownloadTask.DownloadListener{

		/**
		 * Progress is applied only while the dialog is showing, and the dialog's range is 0 to
		 * 100.
		 */
		public void onProgressUpdate(int progress) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing())
				updateProgressDialog.setProgress(progress);
		}

		/**
		 * The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
		 */
		public void onPreExecute() {
			updateProgressDialog = new ProgressDialog(LoadActivity.this);
			updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
			updateProgressDialog.setIndeterminate(false);
			updateProgressDialog.setCancelable(false);
			updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateProgressDialog.setMax(100);
			updateProgressDialog.setProgress(0);
			updateProgressDialog.show();
		}

		public void onPostExecute(Boolean result) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing())
				updateProgressDialog.dismiss();
			
			//下载成功,安装
			if (result) {
				// The file name is the part of the URL after the last "/"; for example,
				// ".../frame/app.apk" becomes "app.apk" inside downLoadPath. The package installer
				// is opened with the APK MIME type, and this screen closes.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String updateUrl = vo.getResult().getFileServer()+StrConvertTool.strToPath(vo.getResult().getFrameUpdatePath());
				String apkName = updateUrl.substring(updateUrl.lastIndexOf("/")+1);
				intent.setDataAndType(Uri.fromFile(new File(downLoadPath, apkName)),
						"application/vnd.android.package-archive");
				LoadActivity.this.startActivity(intent);
				LoadActivity.this.finish();
			}else{
				// After a failed forced update, the only choices are exiting or downloading again;
				// an optional update also allows continuing to the main screen.
				if("Y".equals(vo.getResult().getForcedUpdate())){
					DialogTool.createConfirmDialog(LoadActivity.this,  
							LoadActivity.this.getString(R.string.dialog_error_title),
							LoadActivity.this.getString(R.string.dialog_downfailed_msg), 
							LoadActivity.this.getString(R.string.exit), 
							LoadActivity.this.getString(R.string.dialog_downfailed_btndown),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									ActivityStack.getInstance().exitApp(false);
								}
							},
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									sendUpdateTask();
								}
							},
							-1)
							.show();
				}else{
					DialogTool.createConfirmDialog(LoadActivity.this, 
							LoadActivity.this.getString(R.string.dialog_error_title),
							LoadActivity.this.getString(R.string.dialog_downfailed_msg), 
							LoadActivity.this.getString(R.string.dialog_downfailed_btnnext), 
							LoadActivity.this.getString(R.string.dialog_downfailed_btndown), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									startMain();
								}
							},
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									sendUpdateTask();
								}
							},
							-1)
							.show();
				}
			}
		}
    	
    }
}
