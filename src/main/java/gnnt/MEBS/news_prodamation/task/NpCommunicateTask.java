/*
 * Sends one request through the session's shared HTTP communicator and hands the response back to
 * the UI. When the callback's activity is still alive, any progress dialog is dismissed and the
 * response goes to the callback. When that activity is finishing, the response is dropped unless
 * message display was requested; in that case the return message is shown in a dialog on the top
 * activity of ActivityStack. The nested runnable reads that message by reflection, so a response
 * without getResult and getRetMessage only logs a warning.
 */
package gnnt.MEBS.news_prodamation.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

public class NpCommunicateTask extends CommunicateTask
{
  private ReqVO request;
  private String logTag;
  private boolean executeImmediately;
  private boolean displayMessage;

  /**
   * A null request is rejected here, so run and getRequestDescription use it without checks.
   */
  public NpCommunicateTask(PostRepVOCallback postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate, boolean isDisplayMessage)
  {
    super(postRepVOToUI);
    this.logTag = getClass().getName();

    this.executeImmediately = false;

    this.displayMessage = false;
    if (reqVO == null)
    {
      throw new IllegalArgumentException("reqVO is null");
    }

    this.displayMessage = isDisplayMessage;
    this.request = reqVO;
    this.executeImmediately = needExecuteImmediate;
  }

  /**
   * The shorter constructors default to not executing immediately and not displaying messages.
   */
  public NpCommunicateTask(PostRepVOCallback postRepVOToUI, ReqVO reqVO) {
    this(postRepVOToUI, reqVO, false);
  }

  public NpCommunicateTask(PostRepVOCallback postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
    this(postRepVOToUI, reqVO, needExecuteImmediate, false);
  }

  @Override
  public void run()
  {
    HTTPCommunicate httpCommunicate = SessionManager.getInstance().getNpCommunicate();

    // getResponseVO returns the response directly, and it is logged before any UI decision is
    // made.
    RepVO repVO = httpCommunicate.getResponseVO(this.request);
    GnntLog.d(this.logTag, repVO.toString());
    Activity activity = getPostUI().getActivity();
    // A finishing activity does not receive the result. The fallback below instead shows the
    // message on whichever activity is on top, if any.
    if (!activity.isFinishing())
    {
      if (this.progressDialog != null)
      {
        this.progressDialog.dismiss();
      }
      this.postUI.postRepVOToUI(repVO);
    }
    else if ((this.displayMessage) && (ActivityStack.getActivities().size() > 0))
    {
      BaseActivity baseActivity = (BaseActivity)ActivityStack.getActivities().lastElement();
      // The dialog is built inside runOnUiThread because it creates and shows views.
      baseActivity.runOnUiThread(new DisplayMessageRunnable(baseActivity, repVO));
    }
  }

  @Override
  public boolean isExecuteImmediately()
  {
    return this.executeImmediately;
  }

  @Override
  public String getRequestDescription()
  {
    return "通讯请求包内容［" + this.request.toXmlString() + "]";
  }

  private class DisplayMessageRunnable
    implements Runnable
  {
    private BaseActivity activity;
    private RepVO repVO;

    public DisplayMessageRunnable(BaseActivity acticity, RepVO repvo)
    {
      this.activity = acticity;
      this.repVO = repvo;
    }

    @Override
    public void run()
    {
      try {
        // getDeclaredMethod only finds methods declared on the runtime class itself, not inherited
        // ones. Any lookup, invoke or cast failure lands in the catch and is logged as a warning.
        Method getResull = this.repVO.getClass().getDeclaredMethod("getResult", new Class[0]);
        Object object = getResull.invoke(this.repVO, new Object[0]);
        Class<?> resultClass = object.getClass();
        Method getName = resultClass.getDeclaredMethod("getRetMessage", new Class[0]);
        String message = (String)getName.invoke(object, new Object[0]);
        Dialog dialog = DialogTool.createMessageDialog(this.activity, this.activity.getString(R.string.confirmDialogTitle), message, this.activity.getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
          }
        }
        , -1);
        // The positive button's listener is empty, so clicking it runs no action of its own.
        dialog.show();
      }
      catch (Exception e)
      {
        GnntLog.w(NpCommunicateTask.this.logTag, "UIDisplayMessageRunnable error ，error info ：" + e.getMessage());
      }
    }
  }
}
