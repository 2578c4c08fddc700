/*
 * Resets a forgotten password in two steps using an SMS verification code. getVerifyCode checks
 * the phone number and both password fields, then sends a SendMessageRequestVO. changepwd checks
 * every field including the typed code, then sends a BackPasswordRequestVO. Both requests go
 * through MainService as HttpRequestTasks, and one ReceiveRepVOListener tells their replies apart
 * by class. A successful code request starts a three-minute TimeCount, which shows the seconds
 * left on the code button and keeps it unclickable until it ends. A successful reset shows a
 * dialog whose button closes the screen.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.request.BackPasswordRequestVO;
import gnnt.MEBS.FrameWork.VO.request.SendMessageRequestVO;
import gnnt.MEBS.FrameWork.VO.response.BackPasswordResponseVO;
import gnnt.MEBS.FrameWork.VO.response.SendMessageResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends BaseActivity {

    private TextView txtTitle;			 	// 标题
    private ImageButton btnBack;			// 返回按钮
    private EditText etPhone;               // 手机号
    private EditText etNewPwd;              // 新密码
    private EditText etConfirm;             // 确认密码
    private EditText etVerifyCode;          // 验证码
    private Button btnOK;                   // 确认按钮
    private Button btnGetVerifyCode;        // 获取验证码
    
    /**
     * Created once in onCreate and reused for every countdown; onDestroy cancels it.
     */
    private TimeCount time;                 // 倒计时
    /**
     * Format string read from resources once; onTick fills it with the whole seconds remaining.
     */
    private String balanceSeconds;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);

        findViewByID();
        balanceSeconds = getString(R.string.balanceSeconds);
        // 3 * 60 * 1000 = 180000 ms in total, ticking every 1000 ms, so the button counts down for
        // three minutes.
        time = new TimeCount(3 * 60 * 1000, 1000);

        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks that would otherwise keep updating the button after the
        // activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * findViewByID
     */
    private void findViewByID() {
        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(R.string.title_forgetpwd);
        btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        btnBack.setVisibility(View.VISIBLE);
        
        etPhone = (EditText) findViewById(R.id.etPhone);
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etConfirm = (EditText) findViewById(R.id.etConfirm);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        
        btnOK = (Button) findViewById(R.id.btnOk);
        btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);

        // The three buttons share one listener that picks the action from the view id.
        btnBack.setOnClickListener(btnOnClickListener);
        btnOK.setOnClickListener(btnOnClickListener);
        btnGetVerifyCode.setOnClickListener(btnOnClickListener);
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBtn_back:
                    finish();
                    break;
                case R.id.btnOk:
                	changepwd();
                    break;
                case R.id.btnGetVerifyCode:
                	getVerifyCode();
                    break;
            }
        }
    };
    
    private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies are matched by class because both request types report to this same
            // listener.
            if(repVO instanceof SendMessageResponseVO){          // 获取验证码
            	SendMessageResponseVO forPasswordRepVO = (SendMessageResponseVO) repVO;
            	if(forPasswordRepVO.getResult().getRetCode() == 0){
            		Toast.makeText(ForgetPwdActivity.this, R.string.getVerifyCodeInfo, Toast.LENGTH_SHORT).show();   
            		// The button becomes clickable again only in TimeCount.onFinish. On failure
            		// the timer is not started and the button stays usable.
            		time.start();           // 获取成功，倒数计时
            		btnGetVerifyCode.setClickable(false);
            	}
            	else{
            		// On failure the server's own message is shown in an error dialog with no
            		// action on confirm.
            		DialogTool.createMessageDialog(ForgetPwdActivity.this,
                            ForgetPwdActivity.this.getString(R.string.dialog_error_title), 
                            forPasswordRepVO.getResult().getRetMessage(), 
                            ForgetPwdActivity.this.getString(R.string.confirmDialogPositiveBtnName),
                            null, -1).show();
            	}
            }
            else if(repVO instanceof BackPasswordResponseVO){   // 修改密码
            	final BackPasswordResponseVO passwordRepVO = (BackPasswordResponseVO)repVO;
            	// Only the success dialog's button finishes the activity. On failure the dialog
            	// just closes and the form keeps its input.
            	if(passwordRepVO.getResult().getRetCode() == 0){
            		DialogTool.createMessageDialog(ForgetPwdActivity.this,
                            ForgetPwdActivity.this.getString(R.string.confirmDialogTitle), 
                            ForgetPwdActivity.this.getString(R.string.backPasswordSuccess),
                            ForgetPwdActivity.this.getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener(){
        		            @Override
        		            public void onClick(DialogInterface dialogInterface, int which) {
        		                finish();
        		            }
        		        },-1).show();
            	}
            	else{
            		DialogTool.createMessageDialog(ForgetPwdActivity.this,
                            ForgetPwdActivity.this.getString(R.string.confirmDialogTitle), 
                            passwordRepVO.getResult().getRetMessage(),
                            ForgetPwdActivity.this.getString(R.string.confirmDialogPositiveBtnName),
                            null, -1).show();
            	}
            	
            }
        }
    };
    
    /**
     * changepwd
     */
    protected void changepwd() {
        // Validation stops at the first failing field, in this order: phone, new password, length,
        // confirmation, code. Here the phone is checked only for being non-empty; its format is
        // checked only when requesting a code.
        if (TextUtils.isEmpty(etPhone.getText().toString())){   
            etPhone.setError(etPhone.getHint().toString());
            etPhone.requestFocus();
        }
        else if (TextUtils.isEmpty(etNewPwd.getText().toString())){   
            etNewPwd.setError(etNewPwd.getHint().toString());
            etNewPwd.requestFocus();
        }
        else if (etNewPwd.getText().toString().length() < 6)
        {
        	// The minimum is six characters: "12345" is rejected and "123456" passes. Length
        	// counts characters as typed, spaces included.
        	etNewPwd.setError(getString(R.string.registerPwdX6));
   	   	 	etNewPwd.requestFocus();
        }
        else if (!etNewPwd.getText().toString().equals(etConfirm.getText().toString())) {  
             etConfirm.setError(getString(R.string.passwordNotidentical));
             etConfirm.requestFocus();
        }
        else if (TextUtils.isEmpty(etVerifyCode.getText().toString())){   
            etVerifyCode.setError(etVerifyCode.getHint().toString());
            etVerifyCode.requestFocus();
        }
        else{
        	BackPasswordRequestVO passwordReqVO = new BackPasswordRequestVO();
        	passwordReqVO.setPhone(etPhone.getText().toString());
        	passwordReqVO.setPassword(etNewPwd.getText().toString());
        	passwordReqVO.setValidateCode(etVerifyCode.getText().toString());
        	// The session's default layout id is sent as the market id, the same value the code
        	// request uses.
        	passwordReqVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());

            HttpRequestTask task = new HttpRequestTask(this, passwordReqVO);
            MainService.submitTask(task);
        }
    }
    
    /**
     * getVerifyCode
     */
    protected void getVerifyCode() {
        String mobile = etPhone.getText().toString();
        // A null, empty or spaces-only number skips all other checks and goes to the last branch,
        // which shows the field's hint as the error.
        if (mobile != null && !mobile.trim().equals("")) {
        	// Accepts a 1 followed by exactly ten more digits, 11 characters in all. Ten digits,
        	// inner spaces or a leading + fail, and since the untrimmed text is matched, leading
        	// or trailing spaces fail too.
        	Pattern p = Pattern.compile("^1\\d{10}$");		
    		Matcher m = p.matcher(mobile);		
    		if (!m.matches())
    		{
	    		etPhone.setError(getString(R.string.mobileFormatError));
	            etPhone.requestFocus();
    		}
    		else if (TextUtils.isEmpty(etNewPwd.getText().toString())){   
	            etNewPwd.setError(etNewPwd.getHint().toString());
	            etNewPwd.requestFocus();
	        }
	        else if (etNewPwd.getText().toString().length() < 6)
	        {
	        	etNewPwd.setError(getString(R.string.registerPwdX6));
	   	   	 	etNewPwd.requestFocus();
	        }
	        else if (!etNewPwd.getText().toString().equals(etConfirm.getText().toString())) {  
	             etConfirm.setError(getString(R.string.passwordNotidentical));
	             etConfirm.requestFocus();
	        }
    		else
    		{
    	        SendMessageRequestVO sendMessageRequestVO = new SendMessageRequestVO();
    	        sendMessageRequestVO.setPhone(mobile);
    	        sendMessageRequestVO.setType(2);
    	        sendMessageRequestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());

    	        HttpRequestTask task = new HttpRequestTask(this, sendMessageRequestVO,true);
                MainService.submitTask(task);
    		}
        } else {
            etPhone.setError(etPhone.getHint());
            etPhone.requestFocus();
        }
    }
    
    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button gets back its original label and can be tapped
            // again.
            btnGetVerifyCode.setText(R.string.registerBtnGetVerifycode);
            btnGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 125400 ms remaining shows 125.
            btnGetVerifyCode.setText(String.format(balanceSeconds, millisUntilFinished/1000));
        }
    }
}
