/*
 * Recovers a forgotten user name from a mobile number in two steps. First the user requests an SMS
 * verification code. On success this starts a 180-second countdown that keeps the code button
 * unclickable. Then the user submits the phone and code to look up the user ID. Both requests are
 * submitted to MainService as HttpRequestTask objects, and their replies arrive at one listener
 * that branches on the response class. The countdown timer is built in onCreate and cancelled in
 * onDestroy.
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
import gnnt.MEBS.FrameWork.VO.request.GetUserIDByPhoneRequestVO;
import gnnt.MEBS.FrameWork.VO.request.SendMessageRequestVO;
import gnnt.MEBS.FrameWork.VO.response.GetUserIDByPhoneResponseVO;
import gnnt.MEBS.FrameWork.VO.response.SendMessageResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetUNameActivity extends BaseActivity
{
  private Button btnOK;
  private Button btnGetVerifyCode;
  private ImageButton btnBack;
  private TextView txtTitle;
  private EditText etPhone;
  private EditText etVerifyCode;
  private TimeCount time;
  /**
   * Resource format string that receives the remaining whole seconds on every countdown tick.
   */
  private String balanceSeconds;

  /**
   * Shared by the back, get-code and OK buttons, and dispatches on the clicked view's id.
   */
  private View.OnClickListener btnOnClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      switch (v.getId())
      {

        case R.id.btnOk:
          ForgetUNameActivity.this.forgetUserName();
          break;
        case R.id.btnGetVerifyCode:
          ForgetUNameActivity.this.getVerifyCode();
          break;
        case R.id.imgBtn_back:
          ForgetUNameActivity.this.finish();
          break;

      }
    }
  };

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.forget_username);

    this.txtTitle = (TextView)findViewById(R.id.title);
    this.txtTitle.setText(R.string.title_forgetName);

    this.btnBack = ((ImageButton)findViewById(R.id.imgBtn_back));
    this.btnBack.setVisibility(View.VISIBLE);

    this.btnOK = ((Button)findViewById(R.id.btnOk));

    this.btnGetVerifyCode = ((Button)findViewById(R.id.btnGetVerifyCode));
    this.etPhone = ((EditText)findViewById(R.id.etPhone));
    this.etVerifyCode = ((EditText)findViewById(R.id.etVerifyCode));

    // Registered before the click handlers are attached, so replies to tasks started from this
    // screen reach onReceiveRepVOListener.
    setOnReceiveRepVOListener(this.onReceiveRepVOListener);

    this.btnBack.setOnClickListener(this.btnOnClickListener);
    this.btnGetVerifyCode.setOnClickListener(this.btnOnClickListener);
    this.btnOK.setOnClickListener(this.btnOnClickListener);

    this.balanceSeconds = getString(R.string.balanceSeconds);
    // 180000 ms in 1000 ms steps gives a three-minute lockout; with 179999 ms left the button
    // shows 179, because of integer division.
    this.time = new TimeCount(180000L, 1000L);
  }

  protected void onDestroy()
  {
    // Stops pending ticks that would otherwise keep updating the button after the activity is
    // destroyed.
    this.time.cancel();
    super.onDestroy();
  }

  /**
   * Checks the phone for blank input, then its format, then the code for emptiness; the first
   * failure marks that field, focuses it and returns without sending anything.
   */
  protected void forgetUserName() {
    String mobile = this.etPhone.getText().toString();
    if ((mobile == null) || (mobile.trim().equals(""))) {
      this.etPhone.setError(this.etPhone.getHint());
      this.etPhone.requestFocus();
      return;
    }
    // Accepts exactly 11 digits beginning with 1; the untrimmed text is matched, so a leading or
    // trailing space, a plus sign or a country prefix fails here even though the blank check
    // trims.
    Pattern p = Pattern.compile("^1\\d{10}$");
    Matcher m = p.matcher(mobile);
    if (!m.matches()) {
      this.etPhone.setError(getString(R.string.mobileFormatError));
      this.etPhone.requestFocus();
      return;
    }if (TextUtils.isEmpty(this.etVerifyCode.getText().toString())) {
      this.etVerifyCode.setError(this.etVerifyCode.getHint().toString());
      this.etVerifyCode.requestFocus();
      return;
    }

    GetUserIDByPhoneRequestVO byPhoneRequestVO = new GetUserIDByPhoneRequestVO();
    // Rereads the field, which holds the same text that was just validated as mobile.
    byPhoneRequestVO.setPhone(this.etPhone.getText().toString());
    byPhoneRequestVO.setValidateCode(this.etVerifyCode.getText().toString());
    HttpRequestTask task = new HttpRequestTask(this, byPhoneRequestVO);
    MainService.submitTask(task);
  }

  /**
   * Uses the same two phone checks as forgetUserName but needs no code field, since this step asks
   * the server to send the code.
   */
  protected void getVerifyCode()
  {
    String mobile = this.etPhone.getText().toString();
    if ((mobile == null) || (mobile.trim().equals(""))) {
      this.etPhone.setError(this.etPhone.getHint());
      this.etPhone.requestFocus();
      return;
    }

    Pattern p = Pattern.compile("^1\\d{10}$");
    Matcher m = p.matcher(mobile);
    if (!m.matches()) {
      this.etPhone.setError(getString(R.string.mobileFormatError));
      this.etPhone.requestFocus();
      return;
    }

    SendMessageRequestVO sendMessageRequestVO = new SendMessageRequestVO();
    sendMessageRequestVO.setPhone(mobile);
    sendMessageRequestVO.setType(3);
    sendMessageRequestVO.setMarketID(SessionManager.getInstance().getDefaultLayoutId());

    HttpRequestTask task = new HttpRequestTask(this, sendMessageRequestVO, true);
    MainService.submitTask(task);
  }

  /**
   * Handles both reply types; a return code of 0 means success and any other value shows the
   * server's message.
   */
  private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {
    public void onReceiveRepVO(RepVO repVO) {
      if ((repVO instanceof SendMessageResponseVO)) {
        SendMessageResponseVO forPasswordRepVO = (SendMessageResponseVO)repVO;
        if (forPasswordRepVO.getResult().getRetCode() == 0L) {
          Toast.makeText(ForgetUNameActivity.this, R.string.getVerifyCodeInfo, Toast.LENGTH_SHORT).show();
          // Starts the lockout only after the server accepts the request, so a failed send leaves
          // the button usable for an immediate retry.
          ForgetUNameActivity.this.time.start();
          ForgetUNameActivity.this.btnGetVerifyCode.setClickable(false);
        }
        else {
          // The error dialog has no button action, so the user stays on the screen and can correct
          // the phone number.
          DialogTool.createMessageDialog(ForgetUNameActivity.this, ForgetUNameActivity.this.getString(R.string.dialog_error_title), forPasswordRepVO.getResult().getRetMessage(), ForgetUNameActivity.this.getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
        }
      }
      else if ((repVO instanceof GetUserIDByPhoneResponseVO)) {
        GetUserIDByPhoneResponseVO userIDRepVO = (GetUserIDByPhoneResponseVO)repVO;
        if (userIDRepVO.getResult().getRetCode() == 0L) {
          // Inserts the returned user ID into the fnSuccess format; pressing the confirm button
          // closes this screen.
          DialogTool.createMessageDialog(ForgetUNameActivity.this, ForgetUNameActivity.this.getString(R.string.confirmDialogTitle), String.format(ForgetUNameActivity.this.getString(R.string.fnSuccess), new Object[] { userIDRepVO.getResult().getUserID() }), ForgetUNameActivity.this.getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which) {
              ForgetUNameActivity.this.finish();
            }
          }
          , -1).show();
        }
        else
        {
          // A failed lookup keeps the screen open, with the entered phone and code intact for
          // another attempt.
          DialogTool.createMessageDialog(ForgetUNameActivity.this, ForgetUNameActivity.this.getString(R.string.confirmDialogTitle), userIDRepVO.getResult().getRetMessage(), ForgetUNameActivity.this.getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
        }
      }
    }
  };

  /**
   * Counts down the code-request lockout, showing the remaining seconds on the get-code button on
   * each tick.
   */
  private class TimeCount extends CountDownTimer
  {
    public TimeCount(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
    }

    public void onFinish()
    {
      // Restores the original label and re-enables the button once the 180 seconds have run out.
      ForgetUNameActivity.this.btnGetVerifyCode.setText(R.string.registerBtnGetVerifycode);
      ForgetUNameActivity.this.btnGetVerifyCode.setClickable(true);
    }

    public void onTick(long millisUntilFinished)
    {
      ForgetUNameActivity.this.btnGetVerifyCode.setText(String.format(ForgetUNameActivity.this.balanceSeconds, new Object[] { Long.valueOf(millisUntilFinished / 1000L) }));
    }
  }
}
