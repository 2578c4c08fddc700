/*
 * Receives the WeChat SDK callback after an OAuth request: handleIntent routes the result to
 * onResp, a successful auth code is sent to the server as a logon request, and the reply is
 * handled in repVOListener. On success the reply's codes become the session user and the stored
 * activation code, the login screen is closed and the loading screen started; on any failure the
 * activity just finishes.
 */
package gnnt.MEBS.FrameWork.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.request.WeixinLogonRequestVO;
import gnnt.MEBS.FrameWork.VO.response.WeixinLogonResponseVO;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.activitys.LoadActivity;
import gnnt.MEBS.FrameWork.activitys.LoginActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork.utils.DeviceIdUtil;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;

public class WXEntryActivity extends BaseActivity
  implements IWXAPIEventHandler
{
  private IWXAPI wxApi;
  private String pinsCode;
  private ReceiveRepVOListener repVOListener = new ReceiveRepVOListener()
  {
    public void onReceiveRepVO(RepVO repVO)
    {
      if ((repVO instanceof WeixinLogonResponseVO)) {
        WeixinLogonResponseVO wxResponseVO = (WeixinLogonResponseVO)repVO;
        // A non-negative return code means success, and that code itself is then used as the user
        // session ID.
        if (wxResponseVO.getResult().getRetCode() >= 0L) {
          LogonUserInfo lui = new LogonUserInfo();
          lui.setUserID("");
          lui.setName("");
          lui.setPhone("");
          lui.setMail("");

          lui.setUserSessionID(wxResponseVO.getResult().getRetCode());

          lui.setPinsCode(wxResponseVO.getResult().getPinsCode());
          // The pins code is also persisted as the activation code, so ClientUtils.getActiveCode
          // returns it later.
          WXEntryActivity.this.pinsCode = wxResponseVO.getResult().getPinsCode();
          ClientUtils clientUtils = new ClientUtils(
            WXEntryActivity.this.getApplicationContext());
          clientUtils.setActiveCode(WXEntryActivity.this.pinsCode);
          SessionManager.getInstance().setLogonUser(lui);

          // Closes a LoginActivity still on the stack, so it is not left behind the loading
          // screen.
          LoginActivity ac = (LoginActivity)ActivityStack.findActivity(
            LoginActivity.class.getName());
          if (ac != null) {
            ac.finish();
          }
          Intent intent = new Intent(WXEntryActivity.this
            .getApplicationContext(), LoadActivity.class);
          WXEntryActivity.this.startActivity(intent);
          WXEntryActivity.this.finish();
        } else {
          // The server's message is shown unchanged.
          Toast.makeText(WXEntryActivity.this.getApplicationContext(), wxResponseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
          WXEntryActivity.this.finish();
        }
      }
    }
  };

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);
    this.wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
    // Dispatches the launching intent to onReq or onResp on this handler.
    this.wxApi.handleIntent(getIntent(), this);
    super.setOnReceiveRepVOListener(this.repVOListener);
  }

  public void onReq(BaseReq arg0)
  {
  }

  public void onResp(BaseResp resp)
  {
    switch (resp.errCode) {
    // Error code 0 is success; the response is cast to SendAuth.Resp to read the auth code.
    case 0:
      String code = ((SendAuth.Resp)resp).code;
      requestLogon(code);
      break;
    // Any non-zero code, such as a cancel or denial, closes the activity without contacting the
    // server.
    default:
      finish();
    }
  }

  private void requestLogon(String code) {
    WeixinLogonRequestVO reqVO = new WeixinLogonRequestVO();
    reqVO.setCode(code);
    reqVO.setDeviceID(DeviceIdUtil.getDeviceId(this));
    reqVO.setMarketID("-1");
    HttpRequestTask task = new HttpRequestTask(this, reqVO);
    // The task is submitted rather than run here; its reply is handled by repVOListener.
    MainService.submitTask(task);
  }
}
