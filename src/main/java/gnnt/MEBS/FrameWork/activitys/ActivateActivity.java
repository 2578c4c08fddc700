/*
 * Drives device activation for the logged-in user as a chain of server calls, and every reply
 * comes back through one listener. The user first requests an activation code, using the phone
 * from the launching intent or a typed one, and then submits that code. A successful activation
 * returns a pin code, which is checked next. A successful check puts a new logon user in
 * SessionManager, requests the market list and logs out the previous session. The market reply is
 * merged into the locally cached market JSON and the main screen opens. Fields pinsCode and
 * previousUser carry state between these asynchronous steps, so the steps must run in this order.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.request.ActiveRequestVO;
import gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogoutUserRequestVO;
import gnnt.MEBS.FrameWork.VO.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.VO.response.ActiveResponseVO;
import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetActiveCodeResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.utils.DeviceIdUtil;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivateActivity extends BaseActivity {

	private TextView txtTitle;
	private Button btnActivate;// 启用按钮
	private Button btnGetActivateCode;// 获取激活码
	private EditText etActivate, etPhone;// 输入激活码
	/**
	 * True only when the launching intent carried no phone; the typed phone is then validated and
	 * sent instead of the intent value.
	 */
	private boolean phoneFieldShown = false;
	private ClientUtils spUtils;
	private String phone;//注册手机号
	private LinearLayout  llPhone;
	private TimeCount time;
	/**
	 * Set from a successful activation reply and reused by the pin check, the market request and
	 * the saved active code.
	 */
	private String pinsCode;//快捷码
	private String balanceSeconds;
	/**
	 * Logon user held before the pin check replaced it; logoutUser reads its session id, so it
	 * must be captured before setLogonUser.
	 */
	private LogonUserInfo previousUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate);
		spUtils = new ClientUtils(this);
		// May be null or empty, in which case init shows the phone field.
		phone=getIntent().getStringExtra("PHONE");
		init();
	}

	private void init() {
		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(getString(R.string.title_activate));
		btnActivate = (Button) findViewById(R.id.btnActivate);
		btnGetActivateCode = (Button) findViewById(R.id.btnGetActivateCode);
		etActivate = (EditText) findViewById(R.id.etActivate);
		btnActivate.setOnClickListener(btnOnclickListener);
		btnGetActivateCode.setOnClickListener(btnOnclickListener);

		llPhone=(LinearLayout)findViewById(R.id.llPhone);
		etPhone=(EditText)findViewById(R.id.etPhone);
		if(TextUtils.isEmpty(phone)){//空，手机号输入框显示
			llPhone.setVisibility(View.VISIBLE);//显示
			phoneFieldShown = true;
		}
		// Every reply to the tasks submitted from this activity arrives in onReceiveRepVOListener,
		// which dispatches on the reply's type.
		this.setOnReceiveRepVOListener(onReceiveRepVOListener);
		balanceSeconds=getString(R.string.balanceSeconds);
		// Three-minute cooldown ticking once per second, started only after a code request
		// succeeds.
		time=new TimeCount(180000,1000);
		
	}
	
	 /**
	  * Counts down the resend cooldown on the get-code button, which stays unclickable until
	  * onFinish restores its label and clickability.
	  */
	 private class TimeCount extends CountDownTimer {
	        public TimeCount(long millisInFuture, long countDownInterval) {  
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	        }  
	        @Override  
	        public void onFinish() {//计时完毕时触发  
	            btnGetActivateCode.setText(R.string.btnGetActivateCode);  
	            btnGetActivateCode.setClickable(true);  
	        }  
	        @Override  
	        public void onTick(long millisUntilFinished){//计时过程显示  
	        	// Whole seconds left go into the balanceSeconds format; for example, 179500 ms
	        	// left shows 179.
	        	btnGetActivateCode.setText(String.format(balanceSeconds, millisUntilFinished/1000));  
	        }  
	    }  

	 /**
	  * Handles the replies in the order the flow produces them: code request, activation, pin
	  * check, then market list.
	  */
	 private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {
			@Override
			public void onReceiveRepVO(RepVO repVo) {
				if (repVo instanceof GetActiveCodeResponseVO) {
					GetActiveCodeResponseVO getActiveCodeResponseVO = (GetActiveCodeResponseVO) repVo;
					GnntLog.d(tag, "retCode=" + getActiveCodeResponseVO.getResult().getRetCode());
					// Only retCode 0 counts as success here; the button is disabled so the code
					// cannot be requested again during the countdown.
					if (getActiveCodeResponseVO.getResult().getRetCode() == 0) {
						Toast.makeText(ActivateActivity.this, R.string.getActiveCodeInfo, Toast.LENGTH_LONG).show();
						time.start();//开始计时  
						btnGetActivateCode.setClickable(false);
					}else{
						Dialog dialog = DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.dialog_error_title),
								getActiveCodeResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}, -1);
						dialog.show();
					}
				} else if (repVo instanceof ActiveResponseVO) {
					ActiveResponseVO activeResponseVo=(ActiveResponseVO)repVo;
					GnntLog.d(tag, "retCode=" + activeResponseVo.getResult().getRetCode());
					if (activeResponseVo.getResult().getRetCode() == 0) {
						// The pin code from activation feeds the next request, and the login step
						// cannot start without it.
						pinsCode=activeResponseVo.getResult().getPinCode();
						checkPinsCode();//请求登录接口
					}else{
						Dialog dialog = DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.confirmDialogTitle),
								activeResponseVo.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										etActivate.setText("");
									}
								}, -1);
						dialog.show();
					}
				} else if (repVo instanceof CheckPinsResponseVO) {
					CheckPinsResponseVO loginResponse = (CheckPinsResponseVO) repVo;
					GnntLog.d(tag, "retCode=" + loginResponse.getResult().getRetCode());
					// Unlike the other replies, any non-negative retCode is success here, and that
					// retCode is stored as the new session id.
					if (loginResponse.getResult().getRetCode() >= 0) {
						spUtils.setActiveCode(pinsCode);
						LogonUserInfo userInfo = new LogonUserInfo();
						userInfo.setPinsCode(pinsCode);
						userInfo.setUserID(loginResponse.getResult().getUserID());
						userInfo.setName(loginResponse.getResult().getName());
						userInfo.setPhone(loginResponse.getResult().getPhone());
						userInfo.setMail(loginResponse.getResult().getMail());
						userInfo.setSessionID(loginResponse.getResult().getRetCode());
						// The current user is saved before being replaced so that logoutUser can
						// end the old session; getMarket then reads the new user's session id.
						previousUser = SessionManager.getInstance().getLogonUser();
						SessionManager.getInstance().setLogonUser(userInfo);
						getMarket();
						logoutUser();//调用注销接口
					}else{
						Toast.makeText(ActivateActivity.this, ActivateActivity.this.getString(R.string.activeError)   + loginResponse.getResult().getRetMessage(),
								Toast.LENGTH_LONG).show();
					}
				}else if (repVo instanceof MarketResponseVO) {
					MarketResponseVO marketResponse = (MarketResponseVO) repVo;
					if (marketResponse.getResult().getRetCode() == 0) {
						// Non-empty records are merged into the cache along with the server's
						// update time; an empty or missing list falls back to the cached JSON
						// unchanged.
						if (marketResponse.getResultList()!=null && marketResponse.getResultList().getRecords() !=null && marketResponse.getResultList().getRecords().size()>0) {
							spUtils.setUpdateTime(marketResponse.getResult().getUpTime());
							dealMarketInfo(marketResponse.getResultList().getRecords());
						}else{
							String marketJson = spUtils.getCustomMarket();
							SessionManager.getInstance().setAllMarketInfo(marketJson);
						}
						Intent intent = new Intent();
						// The default layout id also goes out as the market id in the requests
						// here, so it decides both the data fetched and which main screen opens.
						if (SessionManager.getInstance().getDefaultLayoutId()>0) {
							intent.setClass(ActivateActivity.this, OneMarketMainActivity.class);
						} else {
							intent.setClass(ActivateActivity.this, MainActivity.class);
						}
						startActivity(intent);
						finish();
						
					} else {
						// On a failed market request the new user is already set in
						// SessionManager; dismissing the dialog only closes this screen.
						DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.confirmDialogTitle),
								marketResponse.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}, -1).show();
					}
				}
			}
		};

	@Override
	protected void onDestroy() {
		// Stops pending ticks so the timer no longer updates the button after the activity is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 激活后请求登录接口  快捷码登录
	 */
	private void checkPinsCode(){
		CheckPinsRequestVO checkPinsRequestVO = new CheckPinsRequestVO();
		checkPinsRequestVO.setPinsCode(pinsCode);
		// The same device id that goes with the activation request is sent with the pin check.
		checkPinsRequestVO.setDeviceID(DeviceIdUtil.getDeviceId(this));

		HttpRequestTask loginTask = new HttpRequestTask(this, checkPinsRequestVO);
		loginTask.setDialogType(2);
		MainService.submitTask(loginTask);
	}

	/**
	 * 获取市场
	 */
	public void getMarket() {
		// An update time of 0 drops the stored market JSON, so dealMarketInfo rebuilds it from the
		// reply alone; dealMarketInfo sets the time back to 0 whenever the merged list comes out
		// empty.
		long uptime = spUtils.getUpdateTime();
		if (uptime == 0) {
			spUtils.removeCustomMarket();
		}
		MarketRequestVO requestVO = new MarketRequestVO();
		requestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
		requestVO.setPinsCode(pinsCode);
		requestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		requestVO.setUptime(uptime);
		HttpRequestTask task = new HttpRequestTask(this, requestVO);
		MainService.submitTask(task);
	}
	
	/**
	 * 激活处理被限制的市场
	 */
	public void dealMarketInfo(List<MarketInfo> marketList) {
		// A negative default layout id also drops markets whose isShow is false; markets with
		// state 2 are dropped in every case.
		int marketId = SessionManager.getInstance().getDefaultLayoutId();
		String marketStr = spUtils.getCustomMarket();
		Gson gson = new Gson();// Create the object of Gson
		if (TextUtils.isEmpty(marketStr)) {
			// Walks backwards so that removing an entry does not shift the entries not yet
			// checked; with nothing cached, only received markets are kept.
			for (int i = marketList.size() - 1; i >= 0; i--) {
				if (marketList.get(i).getState() == 2 || (!marketList.get(i).getIsShow() && marketId < 0)) {// 市场封闭
					marketList.remove(i);
				}
			}
			marketStr = gson.toJson(marketList);// Convert list to string
			SessionManager.getInstance().setAllMarketInfo(marketStr);
			spUtils.setCustomMarket(marketStr);
		} else {
			List<MarketInfo> marketBeanList = gson.fromJson(marketStr, new TypeToken<List<MarketInfo>>() {
			}.getType());
			// Merges by market id: a received market replaces the cached one at the same position,
			// and otherwise it is appended. For example, cached [id 1, id 2] and received [id 2,
			// id 3] give [id 1, new id 2, id 3].
			for (int i = 0; i < marketList.size(); i++) {
				boolean isExist = false;
				for (int m = 0; m < marketBeanList.size(); m++) {
					if (marketBeanList.get(m).getMarketID() == marketList.get(i).getMarketID()) {
						isExist = true;
						marketBeanList.remove(m);
						marketBeanList.add(m, marketList.get(i));
						break;
					}
				}
				if (!isExist) {
					marketBeanList.add(marketList.get(i));
				}
			}
			// Filtering runs after the merge, so cached markets that are now closed or hidden are
			// removed too.
			for (int i = marketBeanList.size() - 1; i >= 0; i--) {
				if (marketBeanList.get(i).getState() == 2 || (!marketBeanList.get(i).getIsShow() && marketId < 0)) {// 市场封闭
					marketBeanList.remove(i);
				}
			}

			// 获取新市场列表为空，updateTime 设置为 0
			if (marketBeanList == null || marketBeanList.isEmpty()) {
				spUtils.setUpdateTime(0);
			}
			// Sorting uses MarketInfo's own ordering, so the saved JSON order does not depend on
			// the merge order.
			Collections.sort(marketBeanList);
			marketStr = gson.toJson(marketBeanList);// Convert list to string
			SessionManager.getInstance().setAllMarketInfo(marketStr);
			spUtils.setCustomMarket(marketStr);
		}




	}
	/**
	 * 注销登录
	 */
	private void logoutUser(){
		LogoutUserRequestVO logoutUserRequestVO = new LogoutUserRequestVO();
		// Uses the previous logon user's session id, not the id taken from the pin-check retCode.
		logoutUserRequestVO.setSessionID(previousUser.getUserSessionID());
		// The user id is the new logon user's, set in the pin-check branch just before this call.
		logoutUserRequestVO.setUserID(SessionManager.getInstance().getLogonUser().getUserID());
		HttpRequestTask logoutTask = new HttpRequestTask(this, logoutUserRequestVO);
		logoutTask.setDialogType(2);
		MainService.submitTask(logoutTask);
	}
	
	private View.OnClickListener btnOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnGetActivateCode://获取激活码
				// Validation runs only for a typed phone; a phone from the intent is sent as is.
				if (phoneFieldShown) {
					String mobile = etPhone.getText().toString();
					if (mobile == null || mobile.trim().equals("")) {
						etPhone.setError(etPhone.getHint());
						etPhone.requestFocus();
						// The break leaves the switch, so no request is sent until the field is
						// corrected.
						break;
					}

					// Accepts exactly 11 digits starting with 1: 12345678901 passes, while
					// 1234567890 (ten digits) and 22345678901 fail.
					Pattern p = Pattern.compile("^1\\d{10}$");
					Matcher m = p.matcher(mobile);
					if (!m.matches()) {
						etPhone.setError(getString(R.string.mobileFormatError));
						etPhone.requestFocus();
						break;
					}
				}
				GetActiveCodeRequestVO getActiveCodeRequestVO = new GetActiveCodeRequestVO();
				getActiveCodeRequestVO.setUserID(SessionManager.getInstance().getLogonUser().getUserID());
				getActiveCodeRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getUserSessionID());
				// The phone is read from the field only when it is shown; otherwise it came
				// from the intent.
				if (phoneFieldShown) {
					phone = etPhone.getText().toString();
				}
				getActiveCodeRequestVO.setPhone(phone);
				getActiveCodeRequestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
				HttpRequestTask task = new HttpRequestTask(ActivateActivity.this, getActiveCodeRequestVO);
				MainService.submitTask(task);
				break;
			case R.id.btnActivate:// 点击激活按钮
				String activeCode = etActivate.getText().toString();
				// A blank or all-space code only flags the field; a non-blank code is sent
				// untrimmed.
				if (activeCode == null || activeCode.trim().equals("")) {
					etActivate.setError(etActivate.getHint());
					etActivate.requestFocus();
				} else {
					ActiveRequestVO activeRequestVO = new ActiveRequestVO();
					activeRequestVO.setActiveCode(activeCode);
					activeRequestVO.setUserID(SessionManager.getInstance().getLogonUser().getUserID());
					activeRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getUserSessionID());
					activeRequestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());
					// Reads the field directly, so any phone edited after the code request is the
					// one that gets sent.
					activeRequestVO.setPhone(phoneFieldShown ? etPhone.getText().toString() : phone);
					//设备号
					activeRequestVO.setDeviceID(DeviceIdUtil.getDeviceId(ActivateActivity.this));
					HttpRequestTask activeTask = new HttpRequestTask(ActivateActivity.this, activeRequestVO);
					MainService.submitTask(activeTask);
				}
				break;
			}
		}
	};

}
