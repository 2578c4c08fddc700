/*
 * Runs the home screen shown after sign-in. It has four parts: a paged grid of trade-module icons,
 * an auto-scrolling advertisement strip, a two-tab ranking pager, and a header for the logged-on
 * market. Module data comes from a SessionManager cache, keyed by market ID or default layout ID;
 * if that cache is empty, a server request is sent and its reply arrives in
 * onReceiveRepVOListener. Either way, initMainGridViewItems builds the items on a worker thread
 * and initGridView lays them out on the UI thread. A grid click is routed by the item's state to
 * an install or update download, the quotation module, market selection or trade login. Trade
 * login resolves a server list (cached, remembered or picked in a dialog), checks the user on a
 * worker thread, and then starts the module's activity by its intent action.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.LogoutHelper;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.WelcomeADVO;
import gnnt.MEBS.FrameWork.VO.request.GetFrameServerNameRequestVO;
import gnnt.MEBS.FrameWork.VO.request.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeModelInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.CheckUserReqVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.VO.response.GetFrameServerNameResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.VO.response.QueryTradeAndQuoRelResponseVO;
import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO.TradeModelInfo;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.VO.response.trade.CheckUserRepVO;
import gnnt.MEBS.FrameWork.adapter.AdPagerAdapter;
import gnnt.MEBS.FrameWork.adapter.ChartsPagerAdapter;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter.MainGridViewItem;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.fragment.RankFragment;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.ui.ProgressWheel;
import gnnt.MEBS.FrameWork.update.FileDownloadTask;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.utils.SettingStore;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;
import gnnt.MEBS.news_prodamation.VO.request.GetADRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO.GetADResult;
import gnnt.MEBS.news_prodamation.activity.NewsWelcomeActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationWelcomeActivity;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;
import gnnt.MEBS.news_prodamation.view.PollViewPager;
import gnnt.MEBS.news_prodamation.view.ViewPagerIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Three lists must stay aligned: page i of mGridViews shows the items of mainGridViewItems that
 * start at index i * showModules. The click handler and packageAddOrDel both depend on that
 * mapping to get from a grid cell back to its item.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ResourceAsColor")
public class MainActivity extends BaseActivity {
	private Button mBtnChaTraPW;
	private Button mBtnQuitTrade;
	private ImageButton mIbtnUserC;
	private TextView mTVMarketN;
	private TextView mTVCode;
	private View mMoudleDefault;
	private RelativeLayout mRLTradeInf;

	/**
	 * When this is empty and the default layout ID is positive, initGridView drops the invite
	 * entry. Otherwise the click handler passes it to AddUserActivity under the key "ADDURL".
	 */
	public String addUserURL = "";// 邀请注册
	/**
	 * Read from the launching intent and used once by initGridView, which then sets it to null so
	 * that later grid rebuilds do not open the detail page again.
	 */
	private String detailUrl = "";

	/**
	 * Time in milliseconds of the last grid click that was accepted. It is used for the two-second
	 * click debounce in gvListener.
	 */
	private long lastClick;
	private TextView txtTitle;
	private ViewPagerIndicator iv_dot;
	/**
	 * Directory that downloaded packages are written to. UpdateCallback opens the file again from
	 * this same directory by the last segment of the download URL, so both must use this one
	 * value.
	 */
	private String downLoadPath;
	/**
	 * One dialog shared by the grid, quotation and trade-login flows. It is created in onCreate;
	 * the null checks elsewhere only create a fallback.
	 */
	protected ProgressDialog progressDialog;
	private RelativeLayout rlTitle;
	/**
	 * A snapshot of SessionManager's logged-on market, taken by init(). After a login or logout,
	 * call init again so that getData, goNext and goTrade see the current state.
	 */
	public LogonMarketInfo logonMarketInfo;
	public boolean isLogon;
	private ImageView mDownLineIV;
	private ClientUtils spUtils;
	private ChartsPagerAdapter rankAdapter;
	private RadioGroup mRgRank;
	private RadioButton mRbtnIssue, mRbtnTimeB;
	private ViewPagerIndicator mVPIRank;
	private ViewPager mRankPager;

	private TextView txtSupport;
	private ViewPager moduleVp;
	/**
	 * Holds one GridView per page. ModulePagerAdapter keeps this same list object, so when
	 * initGridView clears and refills it, the adapter's contents change too.
	 */
	private ArrayList<View> mGridViews = new ArrayList<View>();


	private AdPagerAdapter mADPAdapter;
	private PollViewPager mViewPagerAD;
	private ViewPagerIndicator mIndicator;
	/**
	 * Kept in a field so that the server list's item click can dismiss the dialog that contains
	 * it.
	 */
	private Dialog selServerDialog;

	/**
	 * Number of items per grid page; with 5 columns, each full page has 10 / 5 = 2 rows.
	 */
	private int showModules = 10;
	private int columns = 5;
	private int lineHeight = 0;
	/**
	 * Height-to-width ratio of the advertisement area, 7 / 30 ≈ 0.233.
	 */
	private static final float imageRatio = (float) 7 / 30; // 广告区域高宽比
	private RelativeLayout rl_ad;

	/**
	 * False while a logout is running, so that repeated taps on the logout button start only one
	 * logout thread.
	 */
	private boolean logoutFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the activity stack reports it is stopped, the app is sent back to SplashActivity and
		// this screen finishes before any layout is inflated. The return skips the rest of setup.
		super.onCreate(savedInstanceState);
		if (ActivityStack.getInstance().isStopped()) {
			Intent intent = new Intent(this, SplashActivity.class);
			this.startActivity(intent);
			this.finish();
			return;
		}
		detailUrl = getIntent().getStringExtra("detailUrl");
		setContentView(R.layout.zyhmain);
		spUtils = new ClientUtils(this);
		mMoudleDefault = findViewById(R.id.modules_default);
		mMoudleDefault.setVisibility(View.VISIBLE);
		// initTradeData must run before init, because init writes to mRLTradeInf, mTVMarketN and
		// mTVCode, which are only looked up in initTradeData.
		initTradeData();
		init();
		// The listener is registered before getData and requestAD send their requests, so the
		// replies have a place to arrive.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		// Built before getData because initGridView dismisses this dialog if it is showing and
		// assumes it is not null.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
		getData();
		initAdvertisement();
		initRank();
		// 关闭登陆页面
		Activity loadActivity = ActivityStack.findActivity(LoadActivity.class
				.getName());
		// Once the main screen is up, any LoadActivity still on the stack is closed.
		if (loadActivity != null)
			loadActivity.finish();
	}

	/** 获取并提示服务器名称 */
	private void getServerName() {
		// Sends the user's pin code and session ID. The reply, a GetFrameServerNameResponseVO, is
		// shown as a short toast by onReceiveRepVOListener.
		GetFrameServerNameRequestVO getFrameServerNameRequestVO = new GetFrameServerNameRequestVO();
		getFrameServerNameRequestVO.setPinsCode(SessionManager.getInstance()
				.getLogonUser().getPinsCode());
		getFrameServerNameRequestVO.setSessionID(SessionManager.getInstance()
				.getLogonUser().getSessionID());
		HttpRequestTask getADtask = new HttpRequestTask(MainActivity.this,
				getFrameServerNameRequestVO);
		getADtask.setDialogType(2);
		MainService.submitTask(getADtask);
	}

	/**
	 * Looks up the title views and re-reads the login state. refresh and downline call it again so
	 * that the header and isLogon follow the latest SessionManager state.
	 */
	private void init() {
		rlTitle = (RelativeLayout) findViewById(R.id.title_rl);// 标题布局
		rlTitle.setBackgroundResource(R.color.main_title);
		txtTitle = (TextView) this.findViewById(R.id.title);
		txtTitle.setText(getString(R.string.title));
		txtTitle.setClickable(true);
		txtSupport = (TextView) findViewById(R.id.txtSupport);
		txtSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						SupportActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		// The title is hidden when SessionManager has no URL. When the title is shown, clicking it
		// asks the server for its name.
		if (TextUtils.isEmpty(SessionManager.getInstance().getUrl())) {
			txtTitle.setVisibility(View.GONE);
		}
		txtTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getServerName();
			}
		});
		downLoadPath = Path.getExternalStorageDirectory() + "apks/";
		// isLogon is true exactly when SessionManager holds a logged-on market; in that case
		// logonMarketInfo is that market.
		if (SessionManager.getInstance().getLogonMarket() != null) {
			this.isLogon = true;
			this.logonMarketInfo = SessionManager.getInstance()
					.getLogonMarket();
		} else {
			this.isLogon = false;
			this.logonMarketInfo = null;
		}
		// The trade header shows the market name and trader ID only while logged on. If the market
		// info is null, the labels keep their old text.
		if (isLogon) {
			mRLTradeInf.setVisibility(View.VISIBLE);
			BindMarketInfo marketInfo = SessionManager.getInstance()
					.getLogonMarket().getMarketInfo();
			if (marketInfo != null) {
				mTVMarketN.setText(marketInfo.getMarketName());
				mTVCode.setText(marketInfo.getTraderID());
			}
		} else {
			mRLTradeInf.setVisibility(View.GONE);
		}
		moduleVp = (ViewPager) findViewById(R.id.module_viewPaper);
	}

	@SuppressLint("NewApi")
	public void refresh() {
		init();
		getData();
	}

	/**
	 * 下线:清除登录市场后刷新数据
	 */
	public void downline(String message) {
		// The logged-on market is cleared first, so that the following init sees a logged-out
		// state. message must not be null. A blank message refreshes at once; any other message
		// refreshes only after the user confirms the dialog.
		SessionManager.getInstance().setLogonMarket((LogonMarketInfo) null);
		if (message.trim().length() > 0) {
			Dialog dialog = DialogTool.createMessageDialog(this, getString(
					R.string.confirmDialogTitle), message, getString(
					R.string.confirmDialogPositiveBtnName),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					init();
					getData();
				}
			}, -1);
			dialog.show();
		} else {
			init();
			getData();
		}
	}

	/**
	 * Cache keys are the logged-on market ID as a string, for example 7 gives "7", or else the
	 * default layout ID, for example -1 gives "-1". The reply handler stores fetched lists under
	 * the same key.
	 */
	public void getData() {
		if (SessionManager.getInstance().getTradeModelInfos() != null
				&& SessionManager.getInstance().getTradeModelInfos().size() > 0) {
			final ArrayList<TradeModelInfo> tradeModelInfoList;
			if (this.isLogon && this.logonMarketInfo != null) {
				tradeModelInfoList = SessionManager.getInstance()
						.getTradeModelInfos()
						.get(logonMarketInfo.getMarketInfo().getMarketID() + "");
			} else {
				tradeModelInfoList = SessionManager.getInstance()
						.getTradeModelInfos().get(SessionManager.getInstance().getDefaultLayoutId() + "");
			}
			// With a cached non-empty list, a worker thread builds the items, which includes
			// fetching the icons through NetWorkFile. initGridView then runs on the UI thread. The
			// return skips the server request.
			if (tradeModelInfoList != null && tradeModelInfoList.size() > 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						initMainGridViewItems(tradeModelInfoList);
						if (MainActivity.this != null)
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initGridView();
								}
							});
					}
				}).start();
				return;
			}
		}
		// With no cached list, the module list is requested from the server, with a market ID only
		// when logged on. The TradeModelInfoResponseVO branch of onReceiveRepVOListener handles
		// the reply.
		TradeModelInfoRequestVO tradeModelInfoRequestVO = new TradeModelInfoRequestVO();
		tradeModelInfoRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		tradeModelInfoRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		if (this.isLogon)
			tradeModelInfoRequestVO.setMarketID(logonMarketInfo.getMarketInfo().getMarketID());
		HttpRequestTask task = new HttpRequestTask(MainActivity.this, tradeModelInfoRequestVO);
		MainService.submitTask(task);
	}

	/**
	 * Runs on a worker thread. For each module, it builds a grid item and a TradeModelVO and
	 * registers the VO in SessionManager's table under its trade model ID. The click handler,
	 * packageAddOrDel, goTrade, logonTrade and logonQuotation all read the VOs back from that
	 * table.
	 */
	public void initMainGridViewItems(List<TradeModelInfo> tradeModelList) {
		ArrayList<MainActivityAdapter.MainGridViewItem> items = new ArrayList<MainActivityAdapter.MainGridViewItem>();
		for (TradeModelInfo tradeModelInfo : tradeModelList) {
			MainActivityAdapter.MainGridViewItem mainGridViewItem = new MainActivityAdapter.MainGridViewItem();
			mainGridViewItem.setImage(NetWorkFile
					.getDrawable(MainActivity.this, SessionManager
							.getInstance().getFileServiceUrl()
							+ tradeModelInfo.getIcoURL()));
			mainGridViewItem.setName(tradeModelInfo.getName());
			mainGridViewItem.setSystemType(tradeModelInfo.getTradeModelID());
			TradeModelVO tradeModelVO = new TradeModelVO();
			tradeModelVO.setTradeModelInfo(tradeModelInfo);
			// The version comes from the matching installed package. -1000 marks that no matching
			// package was found, so any negative version code later means the module is not
			// installed.
			PackageInfo pkgInfo = getPackageInfo(tradeModelInfo.getPkgName());
			if (pkgInfo != null) {
				tradeModelVO.setVersionCode(pkgInfo.versionCode);
				tradeModelVO.setVersionName(pkgInfo.versionName);
			} else {
				tradeModelVO.setVersionCode(-1000);
			}
			SessionManager.getInstance().getTradeModelVOs().put(tradeModelInfo
							.getTradeModelID(), tradeModelVO);
			// Item states: no update URL gives 3 (a click opens WaitActivity); not installed gives
			// 1 (install prompt); installed but older than versionNO gives 2 (update prompt);
			// otherwise 0 (open directly). For example, installed version 5 against server version
			// 7 gives 2.
			if (tradeModelVO.getTradeModelInfo().getUpdateUrl() != null
					&& tradeModelVO.getTradeModelInfo().getUpdateUrl().length() != 0) {
				if (tradeModelVO.getVersionCode() < 0) {
					mainGridViewItem.setSysState(1);
				} else if (tradeModelVO.getVersionCode() < tradeModelInfo.getVersionNO()) {
					mainGridViewItem.setSysState(2);
				} else {
					mainGridViewItem.setSysState(0);
				}
			} else {
				mainGridViewItem.setSysState(3);
			}
			items.add(mainGridViewItem);
		}
		// Passed through a volatile field so that initGridView on the UI thread sees the list that
		// the worker thread built.
		loadedGridViewItems = items;
	}

	/** 显示GridView数据 */
	@SuppressLint("NewApi")
	public void initGridView() {
		// Must run after initMainGridViewItems. It copies the list so that adding the static
		// entries below does not change loadedGridViewItems.
		mainGridViewItems = new ArrayList<MainActivityAdapter.MainGridViewItem>(loadedGridViewItems);
		mGridViews.clear();
		// Closes the dialog that the module-list reply handler showed before it started building
		// items.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		TypedArray images;
		String[] names;
		images = this.getResources().obtainTypedArray(
				R.array.main_gv_img_array_new);
		names = this.getResources().getStringArray(R.array.main_gv_name_array_new);
		// Static entries come from two parallel resource arrays, matched by index, so the name
		// array must be at least as long as the image array. The invite entry is kept when
		// addUserURL is non-empty or the layout ID is at most 0. The bulletin and news entries are
		// kept only when the layout ID is at most 0. All other entries are always kept.
		for (int i = 0; i < images.length(); i++) {
			// 邀请注册
			if (!TextUtils.isEmpty(addUserURL) || !names[i].equals(getString(R.string.adduser))
					|| SessionManager.getInstance().getDefaultLayoutId() <= 0) {
				// 业务公告
				if (SessionManager.getInstance().getDefaultLayoutId() <= 0
						|| !names[i].equals(getString(R.string.prodamation))) {
					// 市场动态
					if (SessionManager.getInstance().getDefaultLayoutId() <= 0
							|| !names[i].equals(getString(R.string.news))) {
						MainActivityAdapter.MainGridViewItem mainGridViewItem = new MainActivityAdapter.MainGridViewItem();
						mainGridViewItem.setImage(images.getDrawable(i));
						mainGridViewItem.setName(names[i]);
						// System type -1 marks a static entry. gvListener routes these entries by
						// their display name, not by type.
						mainGridViewItem.setSystemType(-1);
						mainGridViewItems.add(mainGridViewItem);
					}
				}
			}
		}
		// The TypedArray is recycled once all drawables have been read from it.
		images.recycle();
		// Page count rounds up. For example, 23 items give 2 full pages plus a remainder of 3, so
		// 3 pages, and the last page holds 23 - 10 * 2 = 3 items.
		int gridviews = mainGridViewItems.size() / showModules;// 几屏
		int papers = mainGridViewItems.size() % showModules == 0 ? gridviews : gridviews + 1;// 几屏,考虑余数
		int totalHight = 0;
		int items = showModules;
		for (int i = 0; i < papers; i++) {
			if (i == papers - 1)
				items = mainGridViewItems.size() - showModules * i;
			ArrayList<MainActivityAdapter.MainGridViewItem> list = new ArrayList<MainActivityAdapter.MainGridViewItem>();
			for (int j = 0; j < items; j++) {
				list.add(mainGridViewItems.get(showModules * i + j));
			}
			GridView gv = new GridView(this);
			// The page index is stored as the tag; gvListener reads it back to turn a position
			// within a page into a list index.
			gv.setTag(i);
			LinearLayout.LayoutParams gvParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gv.setLayoutParams(gvParam);
			gv.setNumColumns(columns);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			// 设置gridView点击之后的背景
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			MainActivityAdapter adapter = new MainActivityAdapter(this, list);
			gv.setAdapter(adapter);
			// Row height comes from measuring the first cell with unspecified constraints. Every
			// page is measured, and the last measurement wins.
			View view = adapter.getView(0, null, gv);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.measure(0, 0);
			lineHeight = view.getMeasuredHeight();
			// Two rows per page, or one row when the whole list fits in a single row of 5. For
			// example, with a row height of 200 px and 2 rows, the pager height is 400 px plus 5
			// dp.
			int rows = showModules / columns;
			rows = mainGridViewItems.size() <= columns ? 1 : rows;
			totalHight = lineHeight * rows + DisplayUtil.dip2px(this, 5);
			gv.setOnItemClickListener(gvListener);
			mGridViews.add(gv);
		}
		// A new adapter is set on every rebuild, and the pager height is then fixed to the value
		// computed above.
		moduleVp.setAdapter(new ModulePagerAdapter(mGridViews));
		moduleVp.getLayoutParams().height = totalHight;
		moduleVp.setOnPageChangeListener(mModuleListener);
		// Hides the placeholder that onCreate made visible, now that real pages exist.
		mMoudleDefault.setVisibility(View.GONE);
		// 有详情地址时打开广告详情页
		if (!TextUtils.isEmpty(detailUrl)) {
			Intent intent = new Intent(this, WelcomeADActivity.class);
			intent.putExtra("detailUrl", detailUrl);
			this.startActivity(intent);
			detailUrl = null;
		}
		// Page dots are rebuilt to match the new page count.
		initModuleDots();
	}

	/** 初始化模块ViewPager 包含切换小圆点 */
	private void initModuleDots() {
		iv_dot = (ViewPagerIndicator) findViewById(R.id.module_iv_dot);
		// Dots appear only when there is more than one page; a single page hides them.
		if (mGridViews.size() > 1) {
			iv_dot.setVisibility(View.VISIBLE);
			iv_dot.setCount(mGridViews.size());
			iv_dot.setCurrentIndex(0);
		} else
			iv_dot.setVisibility(View.GONE);
	}

	private AdapterView.OnItemClickListener gvListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// A click within 2000 ms of the last accepted click is ignored. Only accepted clicks
			// update lastClick, so a stream of rapid taps lets one click through every two
			// seconds.
			if (System.currentTimeMillis() - lastClick > 2000) {
				// 2s内连续点击无效
				lastClick = System.currentTimeMillis();
			} else {
				return;
			}
			// Page index times page size plus position gives the list index. For example, page 2,
			// position 3 gives 2 * 10 + 3 = 23.
			int index = Integer.parseInt(String.valueOf(parent.getTag()));
			index = index * showModules + position;
			final MainActivityAdapter.MainGridViewItem mainGridViewItem = mainGridViewItems.get(index);
			// Static entries are matched by their localized name strings, so changing one of those
			// string resources changes which action runs.
			if (mainGridViewItem.getSystemType() == -1) {
				if (mainGridViewItem.getName().equals(
						getString(R.string.adduser))) {
					// With a positive layout ID, the invite page opens with addUserURL; otherwise
					// the market-based invite screen opens.
					if (SessionManager.getInstance().getDefaultLayoutId() > 0) {
						final Intent intent = new Intent(MainActivity.this,
								AddUserActivity.class);
						intent.putExtra("ADDURL", addUserURL);
						MainActivity.this.startActivity(intent);
					} else {
						final Intent intent = new Intent(MainActivity.this,
								AddUserMarketActivity.class);
						MainActivity.this.startActivity(intent);
					}
				} else if (mainGridViewItem.getName().equals(
						getString(R.string.news))) {
					goNews();
				} else if (mainGridViewItem.getName().equals(
						getString(R.string.prodamation))) {
					Intent intent = new Intent(MainActivity.this,
							ProdamationWelcomeActivity.class);
					MainActivity.this.startActivity(intent);
				} else if (mainGridViewItem.getName().equals(
						getString(R.string.charts))) {
					Intent intent = new Intent(MainActivity.this,
							RankingListActivity.class);
					intent.putExtra("moduleID", 1);
					MainActivity.this.startActivity(intent);
				} else if (mainGridViewItem.getName().equals(
						getString(R.string.financing))) {
					Intent intent = new Intent(MainActivity.this,
							FinancingMarketActivity.class);
					MainActivity.this.startActivity(intent);
				}
			} else {
				// Module entries look up the TradeModelVO that initMainGridViewItems registered
				// under this system type.
				final TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModelVOs().get(mainGridViewItem.getSystemType());
				// A module without an update URL opens WaitActivity with the module's name.
				if (mainGridViewItem.getSysState() == 3) {
					Intent intent = new Intent(MainActivity.this,
							WaitActivity.class);
					intent.putExtra("tradeName", tradeModelVO.getTradeModelInfo().getName());
					MainActivity.this.startActivity(intent);
				} else if (mainGridViewItem.getSysState() == 1) {
					DialogTool
							.createConfirmDialog(
									MainActivity.this,
									getString(R.string.confirmDialogTitle),
									String.format(
											getString(R.string.installInfo),
											mainGridViewItem.getName()),
									getString(R.string.install_btnnext),
									getString(R.string.install),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									},
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											sendUpdataTask(tradeModelVO, view);
										}
									}, -1).show();
				} else if (mainGridViewItem.getSysState() == 2) {
					// A forced update offers only to download or to dismiss; the old version is
					// not opened.
					if (tradeModelVO.getTradeModelInfo().getForcedUpdate()) {
						DialogTool
								.createConfirmDialog(
										MainActivity.this,
										getString(R.string.confirmDialogTitle),
										String.format(
												getString(R.string.updateForce_Model),
												tradeModelVO.getVersionName()),
										getString(R.string.update_btnnext),
										getString(R.string.update_btnupdate),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												sendUpdataTask(tradeModelVO, view);
											}
										}, -1).show();
					} else {// 可升级可跳转
						// An optional update opens the module directly when logged on. When logged
						// out, a dialog offers to continue with the installed version or to
						// download the update.
						if (MainActivity.this.isLogon) {
							goNext(tradeModelVO.getTradeModelInfo().getTradeModelID());
						} else {
							DialogTool.createConfirmDialog(
									MainActivity.this,
									getString(R.string.confirmDialogTitle),
									String.format(
											getString(R.string.updateInfo_Model),
											tradeModelVO.getVersionName()),
									getString(R.string.update_btnnext),
									getString(R.string.update),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											goNext(tradeModelVO
													.getTradeModelInfo()
													.getTradeModelID());
										}
									},
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											sendUpdataTask(tradeModelVO, view);
										}
									}, -1).show();
						}
					}
				} else {
					// An up-to-date module goes straight to goNext.
					goNext(tradeModelVO.getTradeModelInfo().getTradeModelID());
				}
			}
		}
	};
	/**
	 * Built and read on the UI thread. loadedGridViewItems is the handoff from the worker thread,
	 * which is why it is volatile.
	 */
	private ArrayList<MainGridViewItem> mainGridViewItems;
	private volatile ArrayList<MainGridViewItem> loadedGridViewItems;

	public void logout() {
		// The flag is set before the thread starts and reset only after refresh, so a second tap
		// during the logout does nothing. The helper cancels requests, logs out of the modules and
		// clears the logged-on market, in that order, off the UI thread.
		if (logoutFlag) {
			logoutFlag = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					LogoutHelper logoutHelper = new LogoutHelper();
					logoutHelper.cancelRequest();
					logoutHelper.logoutTradeModels(MainActivity.this);
					logoutHelper.clearLogonMarket();
					MainActivity.this.runOnUiThread(new Runnable() {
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
	 * 接收请求返回的数据
	 */
	private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {
		// Replies are dispatched by their runtime type. Each branch checks for a return code of 0
		// before it uses the result list.
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof TradeModelInfoResponseVO) {
				final TradeModelInfoResponseVO tradeModelInfoResponseVO = (TradeModelInfoResponseVO) repVO;
				GnntLog.d(tag, "retCode="
						+ tradeModelInfoResponseVO.getResult().getRetCode());
				// On success, the dialog is shown, and a worker thread stores the list under the
				// same cache key that getData reads. It then builds the items, and initGridView
				// closes the dialog. A non-zero code shows the server's message as a toast.
				if (tradeModelInfoResponseVO.getResult().getRetCode() == 0) {
					if (progressDialog == null) {
						progressDialog = ProgressDialog.show(MainActivity.this,
								null, getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
					} else {
						progressDialog.show();
					}
					new Thread() {
						@Override
						public void run() {
							if (MainActivity.this.isLogon && MainActivity.this.logonMarketInfo!= null) {
								SessionManager.getInstance().getTradeModelInfos()
										.put(MainActivity.this.logonMarketInfo.getMarketInfo().getMarketID() + "",
														tradeModelInfoResponseVO.getResultList().getTradeModelInfoList());
							} else {
								SessionManager.getInstance().getTradeModelInfos().put(SessionManager.getInstance().getDefaultLayoutId() + "",
												tradeModelInfoResponseVO
														.getResultList()
														.getTradeModelInfoList());
							}
							initMainGridViewItems((List<TradeModelInfo>) tradeModelInfoResponseVO
									.getResultList()
									.getTradeModelInfoList());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initGridView();
								}
							});
						}
					}.start();
				} else {
					Toast.makeText(MainActivity.this,
							tradeModelInfoResponseVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (repVO instanceof QuotationServerInfoResponseVO) {
				// The quotation server list goes to logonQuotation, which picks one server and
				// starts the quotation module.
				QuotationServerInfoResponseVO quotationServerInfoResponseVO = (QuotationServerInfoResponseVO) repVO;
				GnntLog.d(tag, "retCode=" + quotationServerInfoResponseVO.getResult().getRetCode());
				if (quotationServerInfoResponseVO.getResult().getRetCode() == 0) {
					logonQuotation(quotationServerInfoResponseVO.getResultList().getQuotationServerInfoList());
				} else {
					Toast.makeText(MainActivity.this,
							quotationServerInfoResponseVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (repVO instanceof QueryTradeAndQuoRelResponseVO) {
				QueryTradeAndQuoRelResponseVO response = (QueryTradeAndQuoRelResponseVO) repVO;
				GnntLog.d(tag, "retCode=" + response.getResult().getRetCode());
				if (response.getResult().getRetCode() == 0) {
					// Quotation IDs are joined with a trailing semicolon, for example 3 and 5 give
					// "3;5;". The result is stored in SessionManager and later sent as the
					// hqMarketID extra. Non-zero codes are not reported to the user.
					if (response.getResultList() != null && response.getResultList().getRelationInfoList() != null && response.getResultList().getRelationInfoList().size() > 0) {
						String hqMarketID = "";
						for (int i = 0; i < response.getResultList().getRelationInfoList().size(); i++) {
							hqMarketID += response.getResultList().getRelationInfoList().get(i).getQuotationID() + ";";
						}
						SessionManager.getInstance().setHqMarketId(hqMarketID);
					}
				}
			} else if (repVO instanceof GetFrameServerNameResponseVO) {
				GetFrameServerNameResponseVO responseVO = (GetFrameServerNameResponseVO) repVO;
				if (responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0) {
					Toast.makeText(MainActivity.this, responseVO.getResult().getServerName(), Toast.LENGTH_SHORT).show();
				}
			} else if (repVO instanceof GetADResponseVO) {
				GetADResponseVO responseVO = (GetADResponseVO) repVO;
				// The advertisement JSON is parsed by Gson into a list. A null or empty list hides
				// the area; otherwise the adapter gets the list, polling starts and the dots are
				// sized to the page count.
				if (responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0) {
					GetADResult adResult = responseVO.getResult();
					Gson gson = new Gson();
					ArrayList<WelcomeADVO> adList = new ArrayList<WelcomeADVO>();
					adList = gson.fromJson(adResult.getADJson(),
							new TypeToken<ArrayList<WelcomeADVO>>() {
							}.getType());
					if (adList == null || adList.size() == 0) {
						rl_ad.setVisibility(View.GONE);
					} else {
						rl_ad.setVisibility(View.VISIBLE);
						mADPAdapter.setAdList(adList);
						mViewPagerAD.startPolling();
						initIndicator();
					}
				}
			}
		}
	};

	private void sendUpdataTask(final TradeModelVO tradeModelVO, View view) {
		// The download URL is the file service URL plus the path-converted update URL.
		// UpdateCallback keeps the module and its cell so it can report progress there and install
		// afterwards.
		FileDownloadTask downloadTask = new FileDownloadTask(downLoadPath,
				new UpdateCallback(tradeModelVO, view));
		downloadTask.execute(SessionManager.getInstance().getFileServiceUrl()
				+ StrConvertTool.strToPath(tradeModelVO.getTradeModelInfo()
				.getUpdateUrl()));
	}

	private PackageInfo getPackageInfo(String pkgName) {
		// Installed packages are scanned, including ones flagged as uninstalled. A package matches
		// only if it has one fixed shared user ID and the requested name. null means no match,
		// which callers record as version -1000.
		List<PackageInfo> pkgs = getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pkg : pkgs) {
			String packageName = pkg.packageName;
			String sharedUserId = pkg.sharedUserId;
			if ("cn.com.gnnt".equals(sharedUserId)) {
				if (pkgName.equals(packageName)) {
					return pkg;
				}
			}
		}
		return null;
	}

	/**
	 * Links one download to one grid cell. The progress wheel is found only in onPreExecute, so
	 * progress updates assume onPreExecute has run first.
	 */
	private class UpdateCallback implements FileDownloadTask.DownloadListener {
		private TradeModelVO tradeModelVO;
		private View view;
		private ProgressWheel progressWheel;// 进度条

		public UpdateCallback(TradeModelVO tradeModelVO, View view) {
			this.tradeModelVO = tradeModelVO;
			this.view = view;
		}

		@Override
		public void onProgressUpdate(int progress) {
			// Percent is turned into degrees for the wheel; for example, 50 gives round(0.5 * 360)
			// = 180.
			progressWheel.setProgress(Math.round((progress / 100F) * 360f));
		}

		@Override
		public void onPreExecute() {
			progressWheel = (ProgressWheel) ((RelativeLayout) view
					.findViewById(R.id.relativeLayout))
					.findViewById(R.id.progressWheel);
			progressWheel.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPostExecute(Boolean result) {
			progressWheel.setVisibility(View.INVISIBLE);
			if (result) {
				// The file name is taken from the same URL that sendUpdataTask built, using the
				// part after the last '/'; for example, ".../m/x.apk" gives "x.apk". That file in
				// downLoadPath is opened with the package-archive MIME type, which brings up the
				// system installer.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String updateUrl = SessionManager.getInstance()
						.getFileServiceUrl()
						+ StrConvertTool.strToPath(tradeModelVO
						.getTradeModelInfo().getUpdateUrl());
				String apkName = updateUrl.substring(updateUrl
						.lastIndexOf("/") + 1);
				intent.setDataAndType(Uri.fromFile(new File(downLoadPath,
								apkName)),
						"application/vnd.android.package-archive");
				MainActivity.this.startActivity(intent);
			} else {
				// On a failed download, the first button continues only when some version is
				// installed and the update is not forced; the second button retries the download.
				DialogTool.createConfirmDialog(MainActivity.this,
						getString(R.string.dialog_error_title),
						getString(R.string.dialog_downfailed_msg),
						getString(R.string.dialog_downfailed_btnnext),
						getString(R.string.dialog_downfailed_btndown),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								if (tradeModelVO.getVersionCode() > 0
										&& !tradeModelVO.getTradeModelInfo().getForcedUpdate()) {
									goNext(tradeModelVO.getTradeModelInfo()
											.getTradeModelID());
								}
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								sendUpdataTask(tradeModelVO, view);
							}
						}, -1).show();
			}
		}
	}

	/**
	 * flag 0 means a package was installed; any other value means it was removed. The first VO
	 * whose package name matches is updated, and then the loop stops. If the item's cell view is
	 * not found, nothing changes, not even the state.
	 */
	public void packageAddOrDel(String packageName, int flag) {
		GnntLog.d(tag, "packageAddOrDel packageName=" + packageName + " flag=" + flag);
		Hashtable<Integer, TradeModelVO> tradeModelVOTable = SessionManager.getInstance().getTradeModelVOs();
		for (Iterator<Integer> itr = tradeModelVOTable.keySet().iterator(); itr.hasNext(); ) {
			Integer tradeModelID = itr.next();
			TradeModelVO tradeModelVO = tradeModelVOTable.get(tradeModelID);
			if (tradeModelVO.getTradeModelInfo().getPkgName().equals(packageName)) {
				MainActivityAdapter.MainGridViewItem mainGridViewItem = null;
				View view = null;
				for (int i = 0; i < mainGridViewItems.size(); i++) {
					if (mainGridViewItems.get(i).getSystemType() != tradeModelVO
							.getTradeModelInfo().getTradeModelID()) {
						continue;
					}
					mainGridViewItem = mainGridViewItems.get(i);
					// 该项所在的页
					int curGV = i / showModules;
					GridView gv = (GridView) mGridViews.get(curGV);
					view = gv.getChildAt(i
							- (gv.getFirstVisiblePosition() + showModules
							* curGV));
					break;
				}
				if (view != null) {
					if (mainGridViewItem.getSysState() == 2) {
						ImageView updateIconLL = (ImageView) view.findViewById(R.id.update_icon);
						updateIconLL.setVisibility(View.GONE);
						tradeModelVO.setVersionCode(tradeModelVO.getVersionCode());
					}
					// On install: a grey filter left over from the not-installed state is cleared,
					// the version is re-read from the package, and the state becomes 0.
					if (flag == 0) { // 安装
						if (mainGridViewItem.getSysState() == 1)
							mainGridViewItem.getImage().clearColorFilter();
						// 更新item信息
						PackageInfo pkgInfo = getPackageInfo(packageName);
						if (pkgInfo != null) {
							tradeModelVO.setVersionCode(pkgInfo.versionCode);
							tradeModelVO.setVersionName(pkgInfo.versionName);
						}
						mainGridViewItem.setSysState(0);
					} else {
						// On removal: the state becomes 1, the icon turns grey through a
						// saturation-0 color matrix, and the version is set to -1000, matching
						// what getPackageInfo's null result gives.
						mainGridViewItem.setSysState(1);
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

	public void goNext(int tradeModelID) {
		// ID 100 always goes to quotation, logged on or not. Any other module goes to market
		// selection when logged out and to trade login when logged on.
		if (tradeModelID == 100) {
			goQuotation();
		} else if (!isLogon) {
			gomarket(tradeModelID);
		} else {
			goTrade(tradeModelID);
		}
	}


	/** 进入行情 */
	public void goQuotation() {
		/**
		 * 终端接入可用服务器
		 */
		QuotationServerInfoRequestVO quotationServerInfoRequestVO = new QuotationServerInfoRequestVO();
		// Only requests the quotation server list. The reply is routed by onReceiveRepVOListener
		// to logonQuotation(ArrayList).
		quotationServerInfoRequestVO.setPinsCode(SessionManager
				.getInstance().getLogonUser().getPinsCode());
		quotationServerInfoRequestVO.setSessionID(SessionManager
				.getInstance().getLogonUser().getSessionID());
		HttpRequestTask task = new HttpRequestTask(MainActivity.this,
				quotationServerInfoRequestVO);
		task.setDialogType(1);
		MainService.submitTask(task);
	}

	/** 终端接入行情可用服务器,从中随机选择一个服务器登录行情模块 */
	protected void logonQuotation(
			ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> quotationServerInfoList) {
		// An empty list does nothing. One server shows a cancelable progress dialog first. Several
		// servers are picked from at random with a time-seeded Random; for example, 3 servers give
		// an index from 0 to 2.
		if (quotationServerInfoList.size() == 0)
			return;
		if (quotationServerInfoList.size() == 1) {
			QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = quotationServerInfoList
					.get(0);
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(MainActivity.this, null,
						getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
			} else {
				progressDialog.show();
			}
			progressDialog.setCancelable(true);
			// 开始登录
			logonQuotation(quotationServerInfo);
		} else {
			Random random = new Random(System.currentTimeMillis());
			int randomServerIndex = random.nextInt(quotationServerInfoList.size());
			QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = quotationServerInfoList
					.get(randomServerIndex);
			logonQuotation(quotationServerInfo);
		}
	}

	/** 终端接入行情可用服务器登录行情模块 */
	private void logonQuotation(
			QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo) {
		// 获取“所有市场”列表
		List<MarketInfo> allMarketInfoList = SessionManager.getInstance().getMarketList(this);
		// 获取“分市场”列表
		List<MarketInfo> quotationMarketList = new ArrayList<MarketInfo>();
		// Only markets with a non-empty HQI value are sent to the quotation module. If none
		// remain, a toast is shown and no intent is built.
		for (int i = 0; i < allMarketInfoList.size(); i++) {
			MarketInfo marketInfo = allMarketInfoList.get(i);
			if (!TextUtils.isEmpty(marketInfo.getHQI())) {
				quotationMarketList.add(marketInfo);
			}
		}
		if (quotationMarketList.isEmpty()) {
			Toast.makeText(this, getString(R.string.quotaion_empty), Toast.LENGTH_SHORT).show();
		} else {
			Gson gson = new Gson();
			String marketInfoJson = gson.toJson(quotationMarketList);
			try {
				// The intent action comes from the VO registered under ID 100. Any exception, such
				// as a missing VO or no activity for the action, shows a centered failure toast.
				TradeModelVO tradeModelVO = SessionManager.getInstance()
						.getTradeModelVOs()
						.get(100);
				Intent intent = new Intent();
				intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
				intent.putExtra("quotationIP", quotationServerInfo.getIP());
				intent.putExtra("quotationSocketPort", quotationServerInfo.getSocketPort());
				intent.putExtra("quotationHttpPort", quotationServerInfo.getHttpPort());
				intent.putExtra("mainAction", getMainAction());
				intent.putExtra("marketID", SessionManager.getInstance().getDefaultLayoutId());
				intent.putExtra("hqMarketID", SessionManager.getInstance().getHqMarketId());
				intent.putExtra("sessionID", SessionManager.getInstance().getLogonUser().getSessionID());
				intent.putExtra("userID", SessionManager.getInstance().getLogonUser().getUserID());
				intent.putExtra("pinCode", SessionManager.getInstance().getLogonUser().getPinsCode());
				intent.putExtra("communicateUrl", AppConfig.communicateServiceUrl);
				intent.putExtra("updateurl", SessionManager.getInstance().getFileServiceUrl());
				intent.putExtra("marketInfo", marketInfoJson);
				// 默认市场ID小于0时,还需要传settingJson
				if (SessionManager.getInstance().getDefaultLayoutId() < 0) {
					String userID = SessionManager.getInstance()
							.getLogonUser().getUserID();
					SettingStore customSettingUtil = new SettingStore(
							this, userID, 100);
					String settingJson = customSettingUtil.toJson();
					intent.putExtra("settingJson", settingJson);
				}
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(MainActivity.this.getActivity(),
						getString(R.string.start_Quotaion_fail),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} finally {
				// The finally block closes the progress dialog whether the launch worked or
				// failed.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

	}

	private void goTrade(final int tradeModelID) {
		// The table holds one entry per trade module that logonTrade has already logged into. With
		// no entry, the server list is fetched and the login is done first. With an entry, the
		// module starts right away using the stored server URL.
		LogonTradeModelInfo tradeModelInfo = logonMarketInfo
				.getLogonTradeModelTable().get(tradeModelID);
		if (tradeModelInfo == null) {
			getTradeServerData(logonMarketInfo.getMarketInfo().getMarketID(), tradeModelID);
		} else {
			TradeModelVO tradeModelVO = SessionManager.getInstance()
					.getTradeModelVOs().get(tradeModelID);
			Intent intent = new Intent();
			intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
			// 传入交易登录需要的参数
			intent.putExtra("traderID", logonMarketInfo.getMarketInfo()
					.getTraderID());
			intent.putExtra("sessionID", logonMarketInfo.getSessionID());
			intent.putExtra("moduleID", logonMarketInfo
					.getLogonTradeModelInfo().getModuleID());
			intent.putExtra("commodityID", SessionManager.getInstance()
					.popTempCommodityId());
			intent.putExtra("communicateUrl", tradeModelInfo
					.getTradeServerInfo().getTradeUrl());
			intent.putExtra("marketID", SessionManager.getInstance()
					.getDefaultLayoutId());
			intent.putExtra("mainAction", getMainAction());
			// The current trade module is recorded only after startActivity returns without an
			// exception.
			try {
				MainActivity.this.startActivity(intent);
				SessionManager.getInstance().setCurTradeModeId(
						String.valueOf(tradeModelID));
			} catch (Exception e) {
				Toast toast = Toast.makeText(MainActivity.this.getActivity(),
						String.format(getString(R.string.start_TradeModel_fail),
								tradeModelVO.getTradeModelInfo().getName()),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/** 待交易模块登录 */
	protected void logonTrade(int tradeModelID,
							  ArrayList<TradeServerInfo> tradeServerInfoList) {
		// An empty list does nothing. A single server is used directly, with a cancelable progress
		// dialog.
		if (tradeServerInfoList.size() == 0)
			return;
		if (tradeServerInfoList.size() == 1) {
			TradeServerInfo tradeServerInfo = tradeServerInfoList.get(0);
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(MainActivity.this, null,
						getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
			} else {
				progressDialog.show();
			}
			progressDialog.setCancelable(true);
			// 开始登录
			logonTrade(tradeModelID, tradeServerInfo);
		} else {
			// 如果有记住选择
			String tradeServerName = spUtils.getTradeServerInfo(tradeModelID);
			if (!TextUtils.isEmpty(tradeServerName)) {
				for (TradeServerInfo tradeServerInfo : tradeServerInfoList) {
					if (tradeServerName.equals(tradeServerInfo.getTradeName())) {
						logonTrade(tradeModelID, tradeServerInfo);
						return;
					}
				}
			}

			// Picking a server shows the progress dialog, starts the login, and closes this
			// dialog.
			View selServerView = getLayoutInflater().inflate(
					R.layout.listview_selserver, null);
			ListView listView = (ListView) selServerView
					.findViewById(R.id.lvSelServer);
			final TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(
					this, tradeServerInfoList);
			listView.setAdapter(tradeServerAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					TradeServerInfo tradeServerInfo = tradeServerInfoList
							.get(position);
					if (progressDialog == null) {
						progressDialog = ProgressDialog.show(MainActivity.this,
								null, getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
					} else {
						progressDialog.show();
					}
					progressDialog.setCancelable(true);
					logonTrade(tradeModelID, tradeServerInfo);
					selServerDialog.dismiss();
				}
			});
			selServerDialog = new Dialog(this, R.style.Dialog);
			selServerDialog.setContentView(selServerView);
			selServerDialog.show();
		}
	}

	private void logonTrade(final int tradeModelID,
							final TradeServerInfo tradeServerInfo) {
		new Thread() {
			@Override
			public void run() {
				HTTPCommunicate httpCommunicate = new HTTPCommunicate(
						tradeServerInfo.getTradeUrl());
				CheckUserReqVO checkUserReqVO = new CheckUserReqVO();
				checkUserReqVO.setModuleID(logonMarketInfo
						.getLogonTradeModelInfo().getModuleID());
				checkUserReqVO.setSessionID(logonMarketInfo.getSessionID());
				checkUserReqVO.setUserID(logonMarketInfo.getMarketInfo()
						.getTraderID());
				final CheckUserRepVO ret = (CheckUserRepVO) httpCommunicate
						.getResponseVO(checkUserReqVO);
				GnntLog.d(tag, "CheckUserRepVO retcode=" + ret.getResult().getRetCode());
				if (ret.getResult().getRetCode() >= 0) {
					GnntLog.d(tag, "CheckUserRepVO retcode=" + ret.getResult().getRetMessage());
					LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
					logonTradeModelInfo.setHttpCommunicate(httpCommunicate);
					// The connection, server and module info are stored in the market's table and
					// the market is published again, so the next goTrade for this module skips the
					// login.
					logonTradeModelInfo
							.setTradeServerInfo(tradeServerInfo);
					final TradeModelVO tradeModelVO = SessionManager
							.getInstance().getTradeModelVOs()
							.get(tradeModelID);
					logonTradeModelInfo.setTradeModelVO(tradeModelVO
							.getTradeModelInfo());
					logonTradeModelInfo.setModuleID(ret.getResult().getModuleID());
					logonMarketInfo.getLogonTradeModelTable().put(
							tradeModelID, logonTradeModelInfo);
					SessionManager.getInstance().setLogonMarket(
							logonMarketInfo);
					// The launch runs on the UI thread. The server name is saved before the
					// launch, so later logins with several servers skip the pick dialog.
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Intent intent = new Intent();
								intent.setAction(tradeModelVO
										.getTradeModelInfo().getAction());
								// 传入交易登录需要的参数
								intent.putExtra("traderID",
										logonMarketInfo.getMarketInfo()
												.getTraderID());
								intent.putExtra("sessionID",
										logonMarketInfo.getSessionID());
								intent.putExtra("moduleID", logonMarketInfo
										.getLogonTradeModelInfo()
										.getModuleID());
								intent.putExtra(
										"commodityID",
										SessionManager.getInstance()
												.popTempCommodityId());
								intent.putExtra("communicateUrl",
										tradeServerInfo.getTradeUrl());
								intent.putExtra("marketID",
										SessionManager.getInstance()
												.getDefaultLayoutId());
								intent.putExtra("mainAction",
										getMainAction());
								// 保存交易服务器选择
								spUtils.setTradeServerInfo(tradeModelID, tradeServerInfo.getTradeName());
								MainActivity.this.startActivity(intent);
								SessionManager.getInstance().setCurTradeModeId(String.valueOf(tradeModelID));
							} catch (Exception e) {
								Toast toast = Toast
										.makeText(
												MainActivity.this
														.getActivity(),
												String.format(
														getString(R.string.start_TradeModel_fail),
														tradeModelVO.getTradeModelInfo().getName()),
												Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					});

				} else {
					// A negative return code shows the server's message in a dialog with a single
					// button that does nothing.
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Dialog dialog = DialogTool
									.createMessageDialog(
											MainActivity.this,
											getString(R.string.confirmDialogTitle),
											ret.getResult().getRetMessage(),
											getString(R.string.confirmDialogPositiveBtnName),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													}, -1);
							dialog.show();
						}
					});
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}.start();
	}

	public void goNews() {
		Intent intent = new Intent(this, NewsWelcomeActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Sent to every launched module as the "mainAction" extra; it is this class's full name.
	 */
	public String getMainAction() {
		return "gnnt.MEBS.FrameWork.activitys.MainActivity";
	}

	/**
	 * 获取交易服务器信息列表，再登录交易服务器
	 */
	private void getTradeServerData(final int marketID, final int tradeModelID) {
		// The cache key joins the two IDs as text; for example, module 12 and market 3 give "123".
		// A cached non-empty list skips the request and goes straight to server selection.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null,
					getString(gnnt.MEBS.HttpTrade.R.string.communicate_info));
		} else {
			progressDialog.show();
		}
		progressDialog.setCancelable(true);
		if (SessionManager.getInstance().getTradeServerInfos() != null
				&& SessionManager.getInstance().getTradeServerInfos().size() > 0) {
			ArrayList<TradeServerInfo> tradeServerInfoList = SessionManager
					.getInstance()
					.getTradeServerInfos()
					.get(tradeModelID + "" + marketID);
			if (tradeServerInfoList != null && tradeServerInfoList.size() > 0) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				logonTrade(tradeModelID, tradeServerInfoList);
				return;
			}
		}
		// The server list is fetched by a blocking call on a worker thread. On the UI thread,
		// success caches the list under the same key and continues to logonTrade; failure shows
		// the server's message.
		new Thread() {
			@Override
			public void run() {
				TradeServerInfoRequestVO tradeServerInfoRequestVO = new TradeServerInfoRequestVO();
				tradeServerInfoRequestVO.setPinsCode(SessionManager
						.getInstance().getLogonUser().getPinsCode());
				tradeServerInfoRequestVO.setSessionID(SessionManager
						.getInstance().getLogonUser().getSessionID());
				tradeServerInfoRequestVO.setTradeModelID(tradeModelID);
				tradeServerInfoRequestVO.setMarketID(marketID);
				final TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) SessionManager
						.getInstance().getCommunicate()
						.getResponseVO(tradeServerInfoRequestVO);
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						GnntLog.d(tag, "retCode="
								+ tradeServerInfoResponseVO.getResult()
								.getRetCode());
						if (tradeServerInfoResponseVO.getResult()
								.getRetCode() == 0) {
							SessionManager
									.getInstance()
									.getTradeServerInfos()
									.put(tradeModelID + "" + marketID,
											tradeServerInfoResponseVO
													.getResultList()
													.getTradeServerInfoList());
							logonTrade(
									tradeModelID,
									tradeServerInfoResponseVO
											.getResultList()
											.getTradeServerInfoList());
						} else {
							Toast.makeText(
									MainActivity.this,
									tradeServerInfoResponseVO.getResult()
											.getRetMessage(), Toast.LENGTH_LONG)
									.show();
						}
					}
				});
			}
		}.start();
	}

	protected void gomarket(int tradeModelID) {
		// Used when no market is logged on; MarketActivity receives the chosen module ID.
		Intent intent = new Intent(this, MarketActivity.class);
		intent.putExtra("tradeModelID", tradeModelID);
		this.startActivity(intent);
	}

	private ViewPager.OnPageChangeListener mModuleListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the page dots in step with the visible grid page.
			iv_dot.setCurrentIndex(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

////////////////////////////////////广告区域///////////////////////////////////

	@Override
	public void onStart() {
		// Polling runs only while the screen is started; onStop stops it.
		super.onStart();
		mViewPagerAD.startPolling();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mViewPagerAD.stopPolling();
	}

	/**
	 * 广告栏初始化
	 */
	private void initAdvertisement() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWidth = dm.widthPixels;
		// Height is the screen width minus 20 dp, times 7 / 30. For example, 1080 px wide at 3x
		// density gives (1080 - 60) * 7 / 30 = 238 px.
		rl_ad.getLayoutParams().height = (int) ((windowWidth - DisplayUtil.dip2px(this, 20)) * imageRatio);
		mViewPagerAD = (PollViewPager) findViewById(R.id.main_ad_viewpager);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.main_ad_indicator);
		mADPAdapter = new AdPagerAdapter(this);
		mViewPagerAD.setAdapter(mADPAdapter);
		mViewPagerAD.setOnPageChangeListener(adPageChangeListener);
		// 开启轮询
		mViewPagerAD.setPoll(true);
		requestAD();
	}

	/**
	 * 初始化广告小圆点
	 */
	private void initIndicator() {
		// The dot count is set only when there are pages, and the first dot is selected.
		if (mADPAdapter.getCount() > 0) {
			mIndicator.setCount(mADPAdapter.getCount());
			mIndicator.setCurrentIndex(0);
		}
	}

	/**
	 * 获取广告
	 */
	private void requestAD() {
		// Requests type-3 advertisements with the user's pin code and session ID through the news
		// task.
		GetADRequestVO ADrequestVO = new GetADRequestVO();
		ADrequestVO.setPinsCode(SessionManager.getInstance().getLogonUser()
				.getPinsCode());
		ADrequestVO.setSessionID(SessionManager.getInstance().getLogonUser()
				.getSessionID());
		ADrequestVO.setType(3);
		NpCommunicateTask task = new NpCommunicateTask(this, ADrequestVO);
		task.setDialogType(2);
		MainService.submitTask(task);
	}

	/**
	 * 广告viewpager的切换监听
	 */
	private ViewPager.OnPageChangeListener adPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the dot and asks the adapter to load the image for the page that just came
			// into view.
			mIndicator.setCurrentIndex(position);
			mADPAdapter.loadImage(position);
		}

		@Override
		public void onPageScrollStateChanged(int status) {
		}
	};

/////////////////////////////////////行情排行区域//////////////////////////////////////////

	/**
	 * 初始化行情排名模块
	 */
	private void initRank() {
		mDownLineIV = (ImageView) findViewById(R.id.main_iv_rbline);
		mVPIRank = (ViewPagerIndicator) findViewById(R.id.main_vpi_rank);
		mRankPager = (ViewPager) findViewById(R.id.main_vp_rank);
		// The adapter keeps a cache of fragments; the radio listener hides and shows those
		// fragments directly.
		rankAdapter = new ChartsPagerAdapter(getSupportFragmentManager());
		mRankPager.setAdapter(rankAdapter);
		mRankPager.setOnPageChangeListener(rankPageChangeListener);
		mRgRank = (RadioGroup) findViewById(R.id.radiogroup_news_nav);
		mRgRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab selects its page and hides the other fragment. Both fragments are
				// toggled only when exactly two are cached.
				SparseArray<RankFragment> fragmentSA = rankAdapter
						.getFragmentCache();
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				int hidePosition = 0;
				int showPosition = 1;
				switch (checkedId) {
				case R.id.main_rbtn_issue:
					hidePosition = 1;
					showPosition = 0;
					mRankPager.setCurrentItem(0);
					break;
				case R.id.main_rbtn_tBargin:
					hidePosition = 0;
					showPosition = 1;
					mRankPager.setCurrentItem(1);
					break;
				default:
					break;
				}
				if (fragmentSA != null && fragmentSA.size() == 2) {
					transaction.hide(fragmentSA.get(hidePosition));
					transaction.show(fragmentSA.get(showPosition));
					transaction.commit();
				}
			}
		});
		mRbtnIssue = (RadioButton) findViewById(R.id.main_rbtn_issue);
		// Checking the first tab fires the listener above, which selects page 0.
		mRbtnIssue.setChecked(true);
		mRbtnTimeB = (RadioButton) findViewById(R.id.main_rbtn_tBargin);
		// The ranking indicator has two positions, one per tab.
		initRankIndicator(2);
	}

	/**
	 * 行情排名ViewPager
	 */
	public ViewPager getRankPager() {
		return mRankPager;
	}

	/**
	 * 行情排名指示器
	 */
	public View getRankIndicator() {
		return mVPIRank;
	}

	/**
	 * 初始化行情排名指示器,设置数量
	 */
	private void initRankIndicator(int count) {
		mVPIRank.setCount(count);
		mVPIRank.setCurrentIndex(0);
	}

	private ViewPager.OnPageChangeListener rankPageChangeListener = new ViewPager.OnPageChangeListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageSelected(int position) {
			// A swipe checks the matching tab. Checking a tab that is already checked does not
			// fire the RadioGroup listener again.
			mVPIRank.setCurrentIndex(position);
			switch (position) {
			case 0:
				mRbtnIssue.setChecked(true);
				break;
			case 1:
				mRbtnTimeB.setChecked(true);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Child 0 is used for position 0; any other position is shifted up by one to pick its
			// child. The line starts centred in the first quarter of the screen and moves by half
			// the width times the scroll fraction. For example, a width of 1080 and a line width
			// of 100 give a start of 220, and a fraction of 0.5 gives an offset of 270.
			if(arg0 != 0)
				arg0 += 1;
			RadioButton rbtn = (RadioButton) mRgRank.getChildAt(arg0);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;

			int lineWidth = mDownLineIV.getWidth();
			int start = width / 4 - lineWidth / 2;
			int offset = (int) (width / 2 * (arg1));

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDownLineIV.getLayoutParams();
			params.setMargins(rbtn.getLeft() + start + offset, 0, 0, 0);

			mDownLineIV.setLayoutParams(params);
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}
	};

////////////////////////////////////交易头部///////////////////////////////////////

	/** 初始化交易模块信息头 */
	private void initTradeData() {
		// Looks up the trade header views and binds all three buttons to one shared click
		// listener.
		mIbtnUserC = (ImageButton) findViewById(R.id.btnUserCenter);
		mIbtnUserC.setOnClickListener(tradeOnclickListener);
		mRLTradeInf = (RelativeLayout) findViewById(R.id.main_rl_tradeUser);
		mTVCode = (TextView) findViewById(R.id.main_tv_marketCode);
		mTVMarketN = (TextView) findViewById(R.id.main_tv_marketName);
		mBtnChaTraPW = (Button) findViewById(R.id.main_btn_changePassword);
		mBtnQuitTrade = (Button) findViewById(R.id.main_btn_logout);
		mBtnChaTraPW.setOnClickListener(tradeOnclickListener);
		mBtnQuitTrade.setOnClickListener(tradeOnclickListener);
	}

	private View.OnClickListener tradeOnclickListener = new View.OnClickListener() {
		Intent uintent, cintent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnUserCenter:// 用户中心
				uintent = new Intent(MainActivity.this,
						UserCenterActivity.class);
				// The user center receives the current grid item list, which holds both the module
				// entries and the static entries.
				uintent.putParcelableArrayListExtra("mainGridViewItems",
						mainGridViewItems);
				MainActivity.this.startActivity(uintent);
				break;
			case R.id.main_btn_changePassword:// 修改密码
				cintent = new Intent(MainActivity.this,
						ChangePasswordActivity.class);
				MainActivity.this.startActivity(cintent);
				break;
			case R.id.main_btn_logout:
				// Logging out of the trade account runs in the background and refreshes the screen
				// afterwards.
				logout();// 注销交易账号
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared image loader when this screen is destroyed.
		ImageLoader.release();
	}

	private class ModulePagerAdapter extends PagerAdapter {
		/**
		 * Keeps the same list object that it is given, which is mGridViews, so it follows every
		 * rebuild done by initGridView.
		 */
		private ArrayList<View> views = new ArrayList<View>();

		public ModulePagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The list can shrink when the grid is rebuilt, so removal is skipped for positions
			// that are no longer in the list.
			if (position < views.size())
				container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is added to the container and returned as its own key, which
			// isViewFromObject matches by identity.
			container.addView(views.get(position), 0);
			return views.get(position);
		}
	}
}
