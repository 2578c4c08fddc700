/*
 * Background loop that polls the server every 30 seconds with the user, session, last broadcast ID
 * and known trade count. Each successful reply raises a system notification per new broadcast, one
 * combined notification for new trades plus a trade-data refresh. It then either saves the new
 * trade total and broadcast ID or, when the trade day has changed, clears and reloads the
 * manager's data and restarts the count. A nonzero return code stops the loop and opens the exit
 * dialog, and stopThread ends the loop from any thread through the volatile flag and an interrupt.
 */
package gnnt.MEBS.Issue.Thread;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.Activity.NotifyActivity;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.request.SysTimeQueryReqVO;
import gnnt.MEBS.Issue.VO.response.SysTimeQueryRepVO;
import gnnt.MEBS.Issue.Utils.ActivityManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;

public class SysTimeQueryThread extends Thread {

    String logTag = this.getClass().getName();

    private volatile boolean stopped = false;
    private static final String NOTIFY_CHANNEL_ID = "gnnt.MEBS.Issue.notify";

    /**
     * -1 marks that the next request is the first since start or since a trade-day change.
     */
    private long tradeCount = -1;

    //停止线程
    public void stopThread() {
        GnntLog.d(logTag, "stop SysTimeQueryThread");
        stopped = true;
        try {
            // The interrupt cuts short the 30-second sleep so the loop sees stopped at once
            // instead of after the pause.
            interrupt();
        } catch (Exception e) {
        }
    }

    //显示通知（广播）
    private void showNotification(Activity activity, String title, String info, String tickerText, int notifyId) {
        if (activity != null) {
            String ns = Context.NOTIFICATION_SERVICE;
            //通知管理器
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(ns);

            //设置通知图标
            int icon = IssueResources.DrawableRes.ic_072;
            //设置通知时间戳
            long when = System.currentTimeMillis();
            //实例化Notification并设置图标以及时间戳
            Notification notification = new Notification();
            notification.icon = icon;
            notification.when = when;
            notification.tickerText = tickerText;
            //设置通知震动
            notification.defaults |= notification.DEFAULT_VIBRATE;
            // Android reads this pattern as off and on durations in milliseconds: wait 0, vibrate
            // 100, pause 200, vibrate 300.
            notification.vibrate = new long[]{0, 100, 200, 300};
            //点击后自动取消通知
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            //实例化Intent，当点击通知时，跳转到NotifyActivity
            Intent intent = new Intent(activity, NotifyActivity.class);
            // The requestCode passed below is notifyId, the content's hash, so different messages
            // get separate PendingIntents instead of one whose extras were fixed by an earlier
            // message.
            intent.putExtra("title", title); //广播标题
            intent.putExtra("msg", info); //广播内容
            //设置PendingIntent对象
            // Since API 31 a PendingIntent must state its mutability.
            PendingIntent pIntent = PendingIntent.getActivity(activity, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);
            //设置在通知栏中的标题、描述以及点击时的Intent对象
            // setLatestEventInfo is gone since API 23, and since API 26 a notification shows only
            // through a channel: the builder adds them to the notification set up above.
            mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFY_CHANNEL_ID,
                    activity.getString(IssueResources.StringRes.i_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
            // recoverBuilder starts from the notification built above, so its icon, time, ticker,
            // vibration and auto-cancel flag carry over into the channel-aware result.
            notification = Notification.Builder.recoverBuilder(activity, notification).setChannelId(NOTIFY_CHANNEL_ID)
                    .setContentTitle(title).setContentText(info).setContentIntent(pIntent).build();

            //发送通知
            mNotificationManager.notify(notifyId, notification);
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                SysTimeQueryReqVO vo = new SysTimeQueryReqVO();
                vo.setUserID(IssueManager.getInstance().getUserID());
                vo.setSessionID(IssueManager.getInstance().getSessionID());
                vo.setLastID(IssueManager.getInstance().getLastBroadcastID());
                // Example: the first cycle sends tradeCount 0 with curlogon 1; if the reply's
                // trade total is 5 and the day is unchanged, the next cycle sends 5 with curlogon
                // 0.
                if (tradeCount == -1) {
                    tradeCount = 0;
                    vo.setTradeCount(tradeCount);
                    //当循环初始时，tradeCount＝0, currentLogon＝1
                    vo.setCurlogon(1);
                } else {
                    vo.setTradeCount(tradeCount);
                    vo.setCurlogon(0);
                }
                HTTPCommunicate cn = IssueManager.getInstance().getCommunicator();
                SysTimeQueryRepVO repVO = (SysTimeQueryRepVO) cn.getResponseVO(vo);
                if (repVO.getResult().getRetcode() == 0) {
                    //处理广播
                    if (repVO.getResult().getBroadcastList() != null
                            && repVO.getResult().getBroadcastList().getM_Broadcast() != null
                            && repVO.getResult().getBroadcastList().getM_Broadcast().size() > 0) {
                        ArrayList<SysTimeQueryRepVO.M_Broadcast> list = repVO.getResult().getBroadcastList().getM_Broadcast();
                        // With an empty activity stack lastElement throws, the outer catch logs
                        // it, and the cycle ends without saving a new trade total or broadcast ID.
                        Activity currentActivity = ActivityManager.getActivityStack().lastElement();
                        for (int i = 0; i < list.size(); i++) {
                            // Each broadcast's content hash is its notification ID, so a repeat of
                            // the same text replaces the earlier notification rather than adding
                            // one.
                            showNotification(currentActivity, currentActivity.getString(IssueResources.StringRes.broadcastTitle), list.get(i).getBCContent(), currentActivity.getString(IssueResources.StringRes.broadcastTitle), list.get(i).getBCContent().hashCode());
                        }
                    }
                    //如果有新的成交信息，显示消息
                    if (repVO.getResult().getNewTrade() == 1) {
                        if (repVO.getResult().getTradeMessageList() != null && repVO.getResult().getTradeMessageList().getM_TradeMessage() != null
                                && repVO.getResult().getTradeMessageList().getM_TradeMessage().size() > 0) {
                            ArrayList<SysTimeQueryRepVO.M_TradeMessage> list = repVO.getResult().getTradeMessageList().getM_TradeMessage();
                            //构造通知内容
                            String content = "";
                            Activity currentActivity = ActivityManager.getActivityStack().lastElement();
                            for (int i = 0; i < list.size(); i++) {
                                // All trades are joined into a single notification, one formatted
                                // tradeMsg entry per trade.
                                content += String.format(currentActivity.getString(IssueResources.StringRes.tradeMsg), list.get(i).getOrderNO(), list.get(i).getCommodityID(), list.get(i).getTradeQuatity());
                            }
                            //发送消息广播
                            showNotification(currentActivity, currentActivity.getString(IssueResources.StringRes.tradeMsgTitle), content, currentActivity.getString(IssueResources.StringRes.tradeMsgTitle), content.hashCode());
                        }

                        // The refresh is sent whenever newTrade is 1, even if the message list is
                        // empty.
                        IssueManager.getInstance().notifyRefresh(ERefreshDataType.TRADE_DATA_CHANGE);
                    }

                    //如果交易日变化，系统清缓存，重新登录
                    String curTradeDay = repVO.getResult().getTradeDay();
                    // Clearing comes before load so reloaded data starts from an empty state;
                    // resetting tradeCount makes the next request a first logon again, and lastID
                    // is not updated this cycle.
                    if (!curTradeDay.equals(IssueManager.getInstance().getTradeDay2())) {
                        IssueManager.getInstance().clearData();
                        IssueManager.getInstance().load();
                        tradeCount = -1;
                    } else {
                        tradeCount = repVO.getResult().getTradeTotal();
                        IssueManager.getInstance().setLastBroadcastID(repVO.getResult().getLastID());
                    }
                } else {
                    // stopThread interrupts this same thread, so the sleep in finally throws at
                    // once and the loop exits without waiting 30 seconds.
                    stopThread();
                    ActivityManager.getInstance().showExitDialog(repVO.getResult().getRetMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    GnntLog.e(logTag, e.getMessage());
                }
            } finally {
                try {
                    // Runs after every cycle, failed or not, so errors are retried at the same
                    // 30-second pace; an interrupt only ends the wait.
                    sleep(30000L);//休眠30s后循环该方法
                } catch (InterruptedException interruptedException) {
                }

            }

        }
    }
}
