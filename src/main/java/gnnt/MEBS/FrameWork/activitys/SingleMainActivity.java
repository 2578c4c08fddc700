/*
 * Builds a home screen grid and starts each business module from it. getData reads the trade
 * models held in SessionManager and loads their icons on a worker thread; initGridView then runs
 * on the UI thread and appends fixed function tiles from resource arrays, filtered by logon state
 * and layout ID. A tap on a tile routes to one of three places: quotation (model 100), market
 * selection when no market is logged on, or trade login. Trade login takes a server list from the
 * session cache or from the server, picks one server, and checks the user on a worker thread. It
 * then records the logged-on model in logonMarketInfo before launching it. isLogon,
 * logonMarketInfo and the shared progressDialog are read by all of these flows, and init must
 * refresh them before the grid is rebuilt.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.CheckUserReqVO;
import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetFrameServerNameResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.CheckUserRepVO;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.LogoutHelper;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.utils.SettingStore;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.QuotationF.Activitys.WelcomeActivity;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.news_prodamation.activity.NewsWelcomeActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationWelcomeActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SingleMainActivity extends BaseActivity {
	private GridView gvMain;
	private TextView txtTitle;
	private Dialog selServerDialog;
	protected ProgressDialog progressDialog;
	private ClientUtils spUtils;
	/**
	 * Backing list of the grid adapter; its indexes match grid positions, which the click handler
	 * and packageAddOrDel both depend on.
	 */
	private ArrayList<MainActivityAdapter.MainGridViewItem> mainGridViewItems;
	/**
	 * Written by the worker thread in initMainGridViewItems and read on the UI thread in
	 * initGridView, so it is volatile; it holds only the trade-model tiles.
	 */
	private volatile ArrayList<MainActivityAdapter.MainGridViewItem> loadedGridViewItems;
	/**
	 * Mirrors whether SessionManager holds a logon market; set by init and used to filter tiles
	 * and to choose between market selection and trade login.
	 */
	public boolean isLogon;
	public LogonMarketInfo logonMarketInfo;
	/**
	 * Empty value hides the add-user tile when the default layout ID is positive.
	 */
	public String addUserURL = "";
	private String detailUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// When the activity stack reports stopped, the app restarts through SplashActivity and
		// this instance finishes without any of its fields being set up.
		if(ActivityStack.getInstance().isStopped()){
			Intent intent=new Intent(this,SplashActivity.class);
			startActivity(intent);
			finish();
		}else{
			detailUrl = getIntent().getStringExtra("detailUrl");
			setContentView(R.layout.main);
			spUtils = new ClientUtils(this);
			init();
			// Registers onReceiveRepVOListener so that server-name responses reach this screen.
			setOnReceiveRepVOListener(onReceiveRepVOListener);
			// Created before getData so that initGridView can call isShowing without a null check.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
			getData();
			// Set after getData starts its thread, but the grid is still built with this value:
			// initGridView is posted to the UI thread and cannot run until onCreate returns.
			addUserURL = SessionManager.getInstance().getCustomMarketResponse().getResult().getAURL();
			
		}
	}

	/**
	 * Copies the session's logon market into isLogon and logonMarketInfo; every rebuild calls it
	 * before getData so that tile filtering sees the current state.
	 */
	private void init() {
		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(getString(R.string.title));
		if(SessionManager.getInstance().getLogonMarket() != null) {
			isLogon = true;
			logonMarketInfo = SessionManager.getInstance().getLogonMarket();
		}else{
			isLogon = false;
			logonMarketInfo = null;
		}	
	}

	public void refresh(){
		init();
		getData();
	}
	
	/**
	 * Clears the session's logon market and rebuilds the grid. A message that is blank after
	 * trimming rebuilds at once; otherwise the rebuild waits for the user to confirm the dialog.
	 */
	public void downline(String message){
		SessionManager.getInstance().setLogonMarket((LogonMarketInfo)null);
		if(message.trim().length() > 0){
			Dialog dialog = DialogTool.createMessageDialog(this, getString(R.string.confirmDialogTitle), message, getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					init();
					getData();
				}
			}, -1 );
			dialog.show();
		}else{
			init();
			getData();
		}
	}

	/**
	 * 从服务端获取数据填充界面
	 * void
	 */
	public void getData(){
		// A null or empty model list starts no thread, so the grid keeps whatever it showed
		// before.
		final List<CustomMarketResponseVO.ModelInfo> tradeModelList = SessionManager.getInstance().getCustomMarketResponse().getMResultList().getRecords();
		if(tradeModelList!=null && tradeModelList.size()>0){
			
			// Each icon is loaded by NetWorkFile from a URL built on the file service URL, so the
			// loading runs off the UI thread and only the view work is posted back.
			new Thread(new Runnable() {
				public void run() {
					initMainGridViewItems(tradeModelList);
					if (SingleMainActivity.this != null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								initGridView();
							}
						});
					}
				}
			}).start();
			
		}
	}
	
	
	/**
	 * 初始化界面上的板块
	 * @param tradeModelList
	 * void
	 */
	public void initMainGridViewItems(List<CustomMarketResponseVO.ModelInfo> tradeModelList){
		// Builds a fresh list and publishes it with one assignment at the end, so the UI thread
		// never reads a half-filled list.
		ArrayList<MainActivityAdapter.MainGridViewItem> items = new ArrayList<MainActivityAdapter.MainGridViewItem>();
		for(CustomMarketResponseVO.ModelInfo tradeModelInfo : tradeModelList){
			MainActivityAdapter.MainGridViewItem mainGridViewItem = new MainActivityAdapter.MainGridViewItem();
			Drawable drawable = NetWorkFile.getDrawable(this, SessionManager.getInstance().getFileServiceUrl() + tradeModelInfo.getIconURL());
			mainGridViewItem.setImage(drawable);
			mainGridViewItem.setName(tradeModelInfo.getName());
			// The tile's systemType is the numeric model ID; an ID that is not numeric throws
			// NumberFormatException on the worker thread and the grid is not rebuilt.
			mainGridViewItem.setSystemType(Integer.parseInt(tradeModelInfo.getTradeModelID()));
			// State 0 is the normal tile. packageAddOrDel sets 1 for a removed package, which it
			// greys out, and checks for 2 to hide the update icon.
			mainGridViewItem.setSysState(0);
			items.add(mainGridViewItem);
		}
		loadedGridViewItems = items;
	}
	
	/**
	 * 初始化GridView
	 * void
	 */
	public void initGridView(){
		// Copies the loaded list so that appending fixed tiles never changes loadedGridViewItems;
		// each refresh starts again from the model tiles alone.
		mainGridViewItems = new ArrayList<MainActivityAdapter.MainGridViewItem>(loadedGridViewItems);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		// The image and name arrays are read in parallel by index, so the name array needs at
		// least as many entries as the image array.
		TypedArray mainGvImgs = getResources().obtainTypedArray(R.array.main_gv_img_array);
		String[] mainGvNames = getResources().getStringArray(R.array.main_gv_name_array);
		
		for (int i=0;i<mainGvImgs.length();i++) {
			// Logout and change-password appear only when logged on, and update never appears. A
			// positive default layout ID hides prodamation, news and feedback, and also add-user
			// when addUserURL is empty. Example: logged out, layout ID 3 and an empty URL together
			// drop all seven of these tiles.
			if (isLogon || !mainGvNames[i].equals(getString(R.string.logout))) {
				if (isLogon || !mainGvNames[i].equals(getString(R.string.changepwd))) {
					if (!mainGvNames[i].equals(getString(R.string.update))) {
						if (TextUtils.isEmpty(addUserURL) && mainGvNames[i].equals(getString(R.string.adduser)) && SessionManager.getInstance().getDefaultLayoutId() > 0) {
							continue;
						}
						if (SessionManager.getInstance().getDefaultLayoutId() > 0 && mainGvNames[i].equals(getString(R.string.prodamation))) {
							continue;
						}
						if (SessionManager.getInstance().getDefaultLayoutId() > 0 && mainGvNames[i].equals(getString(R.string.news))) {
							continue;
						}
						if (SessionManager.getInstance().getDefaultLayoutId() > 0 && mainGvNames[i].equals(getString(R.string.feedback))) {
							continue;
						}
						MainActivityAdapter.MainGridViewItem mainGridViewItem = new MainActivityAdapter.MainGridViewItem();
						mainGridViewItem.setImage(mainGvImgs.getDrawable(i));
						mainGridViewItem.setName(mainGvNames[i]);
						// A systemType of -1 marks a fixed tile, which the click handler then
						// routes by its display name instead of by model ID.
						mainGridViewItem.setSystemType(-1);
						mainGridViewItems.add(mainGridViewItem);
					}
				}
			}
		}
		// Recycled only after every drawable has been taken from the TypedArray.
		mainGvImgs.recycle();

		gvMain = (GridView) findViewById(R.id.gvMain);
		gvMain.setAdapter(new MainActivityAdapter(this, mainGridViewItems));
		
		// A detail URL passed in the launch intent opens the ad page on top once the grid exists;
		// the URL is cleared once used, so refreshes do not reopen it.
		if (!TextUtils.isEmpty(detailUrl)) {
			Intent intent = new Intent(this, WelcomeADActivity.class);
			intent.putExtra("detailUrl", detailUrl);
			startActivity(intent);
			detailUrl = null;
		}

		gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				long currentTime = System.currentTimeMillis();
				// Ignores taps that come within 2000 ms of the last accepted one. With lastClick
				// starting at 0, the first tap always passes; after a tap accepted at t=0, a tap
				// at 1500 ms is dropped and one at 2100 ms is accepted.
				if ((currentTime - lastClick) > 2000) {
					lastClick = System.currentTimeMillis();
					
					MainActivityAdapter.MainGridViewItem mainGridViewItem = mainGridViewItems.get(position);
					if (mainGridViewItem.getSystemType() == -1) {
						if (mainGridViewItem.getName().equals(getString(R.string.adduser))) {
							// A positive layout ID opens the add-user web page with addUserURL;
							// otherwise the user first chooses a market.
							if(SessionManager.getInstance().getDefaultLayoutId()>0){
								Intent intent = new Intent(SingleMainActivity.this, AddUserActivity.class);
								intent.putExtra("ADDURL", addUserURL);
								startActivity(intent);
							}else{
								Intent intent = new Intent(SingleMainActivity.this, AddUserMarketActivity.class);
								startActivity(intent);
							}
						} else if (mainGridViewItem.getName().equals(getString(R.string.traffic))) {
							Intent intent = new Intent(SingleMainActivity.this, TrafficstatsActivity.class);
							startActivity(intent);
						} else if (mainGridViewItem.getName().equals(getString(R.string.update))) {
							Intent intent = new Intent(SingleMainActivity.this, UpdateActivity.class);
							// The update screen receives the whole tile list, model tiles
							// included, as a parcelable list.
							intent.putParcelableArrayListExtra("mainGridViewItems", mainGridViewItems);
							startActivity(intent);
						} else if (mainGridViewItem.getName().equals(getString(R.string.about))) {
							Intent intent = new Intent(SingleMainActivity.this, AboutActivity.class);
							startActivity(intent);
						} else if (mainGridViewItem.getName().equals(getString(R.string.exit))) {
							ActivityStack.getInstance().exitApp(true);
						} else if (mainGridViewItem.getName().equals(getString(R.string.logout))) {
							logout();
						} else if (mainGridViewItem.getName().equals(getString(R.string.changepwd))) {
							Intent intent = new Intent(SingleMainActivity.this, ChangePasswordActivity.class);
							startActivity(intent);
						}else if (mainGridViewItem.getName().equals(getString(R.string.feedback))) {
							Intent intent = new Intent(SingleMainActivity.this, FeedBackActivity.class);
							startActivity(intent);
						}
						// 新闻公告界面
						else if (mainGridViewItem.getName().equals(getString(R.string.news))) {
							// 新闻 界面
							goNews();
						} 
						// 重要公告
						else if (mainGridViewItem.getName().equals(getString(R.string.prodamation)))
						{
							Intent intent = new Intent(SingleMainActivity.this, ProdamationWelcomeActivity.class);
							startActivity(intent);
						}
					}else{
						// systemType holds the parsed model ID, and getModelInfoByName is keyed by
						// that ID as a string; the record's own ID is then parsed again and passed
						// to goNext.
						CustomMarketResponseVO.ModelInfo tradeModelVO = SessionManager.getInstance().getModelInfoByName().get(mainGridViewItem.getSystemType() + "");
						goNext(Integer.parseInt(tradeModelVO.getTradeModelID()));
					}
				}
			}
		});
	}

	private long lastClick = 0;//防止连续点击按钮过快
	
	/**
	 * Blocks a second logout while one is running; it is reset on the UI thread only after refresh
	 * has rebuilt the logged-out grid.
	 */
	private boolean logoutFlag = true;
	public void logout() {
		if (logoutFlag) {
			logoutFlag = false;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Logs out the trade modules and clears the logon market on a worker thread,
					// so that any network work stays off the UI thread.
					LogoutHelper logoutHelper = new LogoutHelper();
					logoutHelper.logoutTradeModels(SingleMainActivity.this);
					logoutHelper.clearLogonMarket();
					runOnUiThread(new Runnable() { // 运行在UI线程中
						@Override
						public void run() {
							refresh();
							logoutFlag = true;
						}
					});
				}
			}).start();
		}
	} 

	/**
	 * Returns a package only when it matches pkgName and also carries the fixed shared user ID
	 * checked below; any other installed package gives null.
	 */
	private PackageInfo getPackageInfo(String pkgName) { // 获取安装包信息，判断应用程序是否安装时使用
		List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pkg : pkgs) { // 遍历已经安装的所有APK安装包
			String packageName = pkg.packageName; // APK名字
			String sharedUserId = pkg.sharedUserId;
			if ("cn.com.gnnt".equals(sharedUserId)) {
				if(pkgName.equals(packageName)){
					return pkg;
				}
			}
		}
		return null; // 没有安装
	}
	
	
	public void goNext(int tradeModelID){
		// Model 100 opens quotation whatever the logon state; every other ID goes to market
		// selection when logged out, or to trade login when logged on.
		if (tradeModelID == 100) {
			goQuotation();					
		} else {
			if (!isLogon) {
				gomarket(tradeModelID);
			} else {
				goTrade(tradeModelID);
			}
		}
	}
	
	public void goQuotation() {
		List<CustomMarketResponseVO.HqServerInfo> quotationServerInfoList = SessionManager.getInstance().getCustomMarketResponse().getQResultList().getRecords();
		logonQuotation(quotationServerInfoList);
	}

	protected void logonQuotation(List<CustomMarketResponseVO.HqServerInfo> quotationServerInfoList) {
		// An empty list does nothing. One server shows the progress dialog before launching. With
		// several servers, one is picked at random without the dialog; for example, three servers
		// give nextInt(3), an index from 0 to 2.
		if (quotationServerInfoList.size() == 0) {
			return;
		} else if (quotationServerInfoList.size() == 1) {
			CustomMarketResponseVO.HqServerInfo quotationServerInfo = quotationServerInfoList.get(0);
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, null, getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
			} else {
				progressDialog.show();
			}
			progressDialog.setCancelable(true);
			
			logonQuotation(quotationServerInfo);
		} else {
			Random random = new Random(System.currentTimeMillis());
			int randomServerIndex = random.nextInt(quotationServerInfoList.size()); // 随机选取行情服务器
			CustomMarketResponseVO.HqServerInfo quotationServerInfo = quotationServerInfoList.get(randomServerIndex);
			logonQuotation(quotationServerInfo);
		}
	}
	private void logonQuotation(CustomMarketResponseVO.HqServerInfo quotationServerInfo) {
		Intent intent;
		try {
			intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("quotationIP", quotationServerInfo.getIP());
			// A non-numeric port throws here, and the catch shows the start-failure toast instead;
			// the finally block closes the progress dialog on either path.
			intent.putExtra("quotationSocketPort", Integer.parseInt(quotationServerInfo.getSocketPort()));
			intent.putExtra("quotationHttpPort", Integer.parseInt(quotationServerInfo.getHttpPort()));		
			intent.putExtra("mainAction", getMainAction());
			intent.putExtra("marketID", SessionManager.getInstance().getDefaultLayoutId());
			intent.putExtra("hqMarketID", SessionManager.getInstance().getHqMarketId());
			intent.putExtra("updateurl", SessionManager.getInstance().getFileServiceUrl());
			// A negative layout ID adds the logged-on user's settings for model 100 as JSON.
			if (SessionManager.getInstance().getDefaultLayoutId() < 0) {
				String userID = SessionManager.getInstance().getLogonUser().getUserID();
				SettingStore customSettingUtil = new SettingStore(this, userID, 100);
				String settingJson = customSettingUtil.toJson();
				intent.putExtra("settingJson", settingJson);
			}
			startActivity(intent);
		} catch (Exception e) {
			Toast toast = Toast.makeText(getActivity(), getString(R.string.start_Quotaion_fail), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}finally{
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	private void goTrade(int tradeModelID) {
		// A model already present in the logon table launches directly. Otherwise its server list
		// is fetched and the model logs on first, and logonTrade then adds it to the table.
		LogonTradeModelInfo logonTradeModelInfo = logonMarketInfo.getLogonTradeModelTable().get(tradeModelID);
		if (logonTradeModelInfo == null) {
			getTradeServerData(logonMarketInfo.getMarketInfo().getMarketID(), tradeModelID);
		} else {
			Intent intent = new Intent();
			// Model 6 opens the bank interface module and model 1 opens the issue module.
			if (tradeModelID == 6) {
				intent.setClass(SingleMainActivity.this, gnnt.MEBS.BankInterface.Activity.WelcomeActivity.class);
			} else
				if (tradeModelID == 1) {
				intent.setClass(SingleMainActivity.this, gnnt.MEBS.Issue.Activity.WelcomeActivity.class);
			}
			intent.putExtra("traderID", logonMarketInfo.getMarketInfo().getTraderID());
			intent.putExtra("sessionID", logonMarketInfo.getSessionID());
			intent.putExtra("moduleID", logonMarketInfo.getLogonTradeModelInfo().getModuleID());
			intent.putExtra("commodityID", SessionManager.getInstance().popTempCommodityId());
			intent.putExtra("communicateUrl", logonTradeModelInfo.getTradeServerInfo().getTradeUrl());
			intent.putExtra("marketID", logonMarketInfo.getMarketInfo().getMarketID());
			intent.putExtra("mainAction", getMainAction());
			try {
				startActivity(intent);
				// Recorded as the current model only when startActivity returned without throwing.
				SessionManager.getInstance().setCurTradeModeId(tradeModelID+"");
			} catch (Exception e) {
				Toast toast = Toast.makeText(getActivity(), String.format(getString(R.string.start_TradeModel_fail), SessionManager.getInstance().getModelInfoByName().get(tradeModelID + "").getName()), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	//交易服务器一次登陆
	protected void logonTrade(final int tradeModelID, final ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList) {
		if (tradeServerInfoList.size() == 0) {
			return;
		} else if (tradeServerInfoList.size() == 1) {
			TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = tradeServerInfoList.get(0);
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, null,
						getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
			} else {
				progressDialog.show();
			}
			progressDialog.setCancelable(true);
			logonTrade(tradeModelID, tradeServerInfo);
		} else {
			// With several servers, a server name saved by an earlier successful login is matched
			// against getTradeName and used without asking the user. If there is no saved name or
			// no match, a selection dialog lists every server.
			String tradeServerName;
			tradeServerName = spUtils.getTradeServerInfo(tradeModelID);
			if (!TextUtils.isEmpty(tradeServerName)) {
				for (TradeServerInfoResponseVO.TradeServerInfo ti : tradeServerInfoList) {
					if(tradeServerName.equals(ti.getTradeName())){
						logonTrade(tradeModelID, ti);
						return;
					}
				}
			}
			
			View view = getLayoutInflater().inflate(R.layout.listview_selserver, null);
			ListView listView = (ListView) view.findViewById(R.id.lvSelServer);
			TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(SingleMainActivity.this, tradeServerInfoList);
			listView.setAdapter(tradeServerAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = tradeServerInfoList.get(position);
					if (progressDialog == null) {
						progressDialog = ProgressDialog.show(SingleMainActivity.this, null,
								getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
					} else {
						progressDialog.show();
					}
					progressDialog.setCancelable(true);
					// Starts the login for the chosen server before closing the selection dialog.
					logonTrade(tradeModelID, tradeServerInfo);
					selServerDialog.dismiss();
				}
			});
			selServerDialog = new Dialog(SingleMainActivity.this, R.style.Dialog);
			selServerDialog.setContentView(view);
			selServerDialog.show();
		}
	}
	
	//交易服务器二次登陆
	private void logonTrade(final int tradeModelID, final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo) {
		// Checks the user against the chosen server with the module ID, session ID and trader ID
		// of the logged-on market. Any return code of 0 or more counts as success.
		new Thread() {
			public void run() {
				final HTTPCommunicate httpCommunicate = new HTTPCommunicate(tradeServerInfo.getTradeUrl());
				CheckUserReqVO checkUserReqVO = new CheckUserReqVO();
				checkUserReqVO.setModuleID(logonMarketInfo.getLogonTradeModelInfo().getModuleID());
				checkUserReqVO.setSessionID(logonMarketInfo.getSessionID());
				checkUserReqVO.setUserID(logonMarketInfo.getMarketInfo().getTraderID());
				final CheckUserRepVO checkUserRepVO = (CheckUserRepVO) httpCommunicate.getResponseVO(checkUserReqVO);
				GnntLog.d(tag, "CheckUserRepVO retcode=" + checkUserRepVO.getResult().getRetCode());
				if (checkUserRepVO.getResult().getRetCode() >= 0) {
					GnntLog.d(tag, "CheckUserRepVO retcode=" + checkUserRepVO.getResult().getRetMessage());
					// The stored entry keeps this server's HTTPCommunicate and info, keyed by
					// model ID, so that later taps on this model skip the server lookup in
					// goTrade.
					final LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
					logonTradeModelInfo.setHttpCommunicate(httpCommunicate);
					logonTradeModelInfo.setTradeServerInfo(tradeServerInfo);
					final TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModelVOs().get(tradeModelID);
					logonTradeModelInfo.setTradeModelVO(tradeModelVO.getTradeModelInfo());
					logonTradeModelInfo.setModuleID(checkUserRepVO.getResult().getModuleID());
					logonMarketInfo.getLogonTradeModelTable().put(tradeModelID, logonTradeModelInfo);
					SessionManager.getInstance().setLogonMarket(logonMarketInfo);
					
					runOnUiThread(new Runnable() {// 运行在UI线程中
						@Override
						public void run() {
							try {
								Intent intent = new Intent();
								if (tradeModelID == 6) {
									intent.setClass(SingleMainActivity.this, gnnt.MEBS.BankInterface.Activity.WelcomeActivity.class);
								} else
									if (tradeModelID == 1) {
									intent.setClass(SingleMainActivity.this, gnnt.MEBS.Issue.Activity.WelcomeActivity.class);
								}
								intent.putExtra("traderID", logonMarketInfo.getMarketInfo().getTraderID());
								intent.putExtra("sessionID", logonMarketInfo.getSessionID());
								intent.putExtra("moduleID", logonMarketInfo.getLogonTradeModelInfo().getModuleID());
								intent.putExtra("commodityID", SessionManager.getInstance().popTempCommodityId());
								intent.putExtra("communicateUrl", tradeServerInfo.getTradeUrl());
								intent.putExtra("marketID", SessionManager.getInstance().getDefaultLayoutId());
								intent.putExtra("mainAction", getMainAction());
								// Saves the server's name under the model ID only on success;
								// logonTrade uses it to choose the server automatically next time.
								spUtils.setTradeServerInfo(tradeModelID, tradeServerInfo.getTradeName());
								startActivity(intent);
								SessionManager.getInstance().setCurTradeModeId(tradeModelID+"");
							} catch (Exception e) {
								Toast toast = Toast.makeText(getActivity(), String.format(getString(R.string.start_TradeModel_fail), tradeModelVO.getTradeModelInfo().getName()),
								Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					});
				} else {
					// A negative return code shows the server's message in a dialog whose button
					// only closes it; nothing is added to the logon table.
					runOnUiThread(new Runnable() {// 运行在UI线程中
						@Override
						public void run() {
							Dialog dialog = DialogTool.createMessageDialog(SingleMainActivity.this, getString(R.string.confirmDialogTitle),
							checkUserRepVO.getResult().getRetMessage(),
								getString(R.string.confirmDialogPositiveBtnName),new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}, -1);
							dialog.show();
						}
					});
				}
				if(progressDialog.isShowing()){
				progressDialog.dismiss();
				}
			}
		}.start();
	}
	
	public void goNews()
	{
		Intent intent = new Intent(SingleMainActivity.this, NewsWelcomeActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取主界面的Action
	 * @return                        
	 * String                       
	 */
	public String getMainAction(){
		// Passed to every launched module as the "mainAction" extra.
		return "gnnt.MEBS.FrameWork.activitys.MainActivity";
	}
	
	//获取交易服务器地址
	private void getTradeServerData(final int marketID, final int tradeModelID) {
		
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
		} else {
			progressDialog.show();
		}
		progressDialog.setCancelable(true);
		
		Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> tradeServerMap = SessionManager.getInstance().getTradeServerInfos();

		if (tradeServerMap != null && tradeServerMap.size() > 0) {
			// The cache key is the model ID and market ID joined as strings; for example, model 2
			// with market 15 gives "215".
			ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfos = SessionManager.getInstance().getTradeServerInfos().get(tradeModelID + "" + marketID);
			if(tradeServerInfos != null && tradeServerInfos.size() > 0){
				// The dialog is closed before logonTrade, which shows it again for a single server.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				logonTrade(tradeModelID, tradeServerInfos);
				return;
			} 
		}

		new Thread() {
			public void run() {
				TradeServerInfoRequestVO tradeServerInfoRequestVO = new TradeServerInfoRequestVO();
				tradeServerInfoRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
				tradeServerInfoRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
				tradeServerInfoRequestVO.setTradeModelID(tradeModelID);
				tradeServerInfoRequestVO.setMarketID(marketID);
				final TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) SessionManager.getInstance().getCommunicate().getResponseVO(tradeServerInfoRequestVO);
				
				runOnUiThread(new Runnable() {// 运行在UI线程中
					public void run() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						GnntLog.d(tag, "retCode=" + tradeServerInfoResponseVO.getResult().getRetCode());
						// Only return code 0 caches the list and continues to logonTrade; any
						// other code shows the server message as a toast.
						if (tradeServerInfoResponseVO.getResult().getRetCode() == 0L) {
							SessionManager.getInstance().getTradeServerInfos().put(tradeModelID+""+marketID, tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
							logonTrade(tradeModelID, tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
						} else {
							Toast.makeText(SingleMainActivity.this, tradeServerInfoResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
						}
					}
				});
			};
		}.start();

		
	}

	
	//跳转至市场选择页面
	protected void gomarket(int tradeModelID) {
		// Passes the model ID on so that the market screen knows which model was asked for.
		Intent intent = new Intent(this, MarketActivity.class);
		intent.putExtra("tradeModelID", tradeModelID);
		startActivity(intent);
	}

	/**
	 * 包安装添加或删除
	 * @param packageName 包名
	 * @param flag 0安装；其他删除
	 * void
	 */
	public void packageAddOrDel(String packageName, int flag){
		// Finds the first trade model whose package name matches, then its tile and the tile's
		// on-screen child view. The child index is the tile position minus the first visible
		// position, so a tile scrolled off screen gives a null view and nothing is changed.
		GnntLog.d(tag, "packageAddOrDel packageName=" + packageName + " flag=" + flag);
		
		Hashtable<Integer, TradeModelVO> tradeModelVOTable = SessionManager.getInstance().getTradeModelVOs();
		Iterator<Integer> itr = tradeModelVOTable.keySet().iterator();
		while(itr.hasNext()){
			Integer tradeModelID = itr.next();
			TradeModelVO tradeModelVO = tradeModelVOTable.get(tradeModelID);
			if(packageName.equals(tradeModelVO.getTradeModelInfo().getPkgName())){
				
				MainActivityAdapter.MainGridViewItem mainGridViewItem = null;
				View view = null;
				for (int i = 0; i < mainGridViewItems.size(); i++) {
					if (mainGridViewItems.get(i).getSystemType() == tradeModelVO.getTradeModelInfo().getTradeModelID()) {
						mainGridViewItem = mainGridViewItems.get(i);
						view = gvMain.getChildAt(i - gvMain.getFirstVisiblePosition());
						break;
					}
				}
				
				if (view != null) {
					// State 2 tiles show an update badge, which is hidden once the package
					// changes.
					if (mainGridViewItem.getSysState() == 2) {
						ImageView ivUpdateIcon = (ImageView) view.findViewById(R.id.update_icon);
						ivUpdateIcon.setVisibility(View.GONE);
						tradeModelVO.setVersionCode(tradeModelVO.getVersionCode());
					}
					// Install (flag 0) removes the grey filter from a removed tile, copies the
					// installed version code and name into the model, and returns the tile to
					// state 0.
					if (flag == 0) {
						if (mainGridViewItem.getSysState() == 1) {
							mainGridViewItem.getImage().clearColorFilter();
						}
						PackageInfo packageInfo = getPackageInfo(packageName);
						if (packageInfo != null) {
							tradeModelVO.setVersionCode(packageInfo.versionCode);
							tradeModelVO.setVersionName(packageInfo.versionName);
						}
						mainGridViewItem.setSysState(0);
					} else {
						// Removal sets state 1, greys the icon with a zero-saturation colour
						// matrix, and marks the model's version code as -1000.
						mainGridViewItem.setSysState(1);
						// mutate gives this drawable its own state, so the grey filter does not
						// reach other drawables loaded from the same resource.
						Drawable drawable = mainGridViewItem.getImage().mutate();
						if (drawable != null) {
							drawable.mutate();
							ColorMatrix cm = new ColorMatrix();
							cm.setSaturation(0);
							ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
							drawable.setColorFilter(cf);
						}
						tradeModelVO.setVersionCode(-1000);
					}
				}
				break;
			}
		}
	}

	/**
	 * Shows the server name as a short toast only for a GetFrameServerNameResponseVO with a
	 * non-null result and return code 0; every other response is ignored.
	 */
	private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener(){
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if(repVO instanceof GetFrameServerNameResponseVO){
				GetFrameServerNameResponseVO responseVO = (GetFrameServerNameResponseVO)repVO;
				if(responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0L){
					Toast.makeText(SingleMainActivity.this, responseVO.getResult().getServerName(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
}
