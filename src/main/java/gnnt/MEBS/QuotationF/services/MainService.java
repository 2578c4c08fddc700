/*
 * Runs the quotation client's background workers for as long as the service lives. onCreate builds
 * the send, receive, HTTP, index-data, date/code-table and heartbeat threads, starts all but the
 * index-data thread, and registers the send and HTTP threads with the QuotationManager singleton
 * so other code can reach them. onDestroy asks each thread in its field to stop. Clients can bind
 * and get an empty binder, and onStartCommand only logs and asks the system to keep the service
 * alive.
 */
package gnnt.MEBS.QuotationF.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.Thread.GetDateAndCodeTableThread;
import gnnt.MEBS.QuotationF.Thread.GetMainIndexDataThread;
import gnnt.MEBS.QuotationF.Thread.HeartThread;
import gnnt.MEBS.QuotationF.Thread.HttpThread;
import gnnt.MEBS.QuotationF.Thread.ReceiveThread;
import gnnt.MEBS.QuotationF.Thread.SendThread;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

public class MainService extends Service {
    /**
     * The tag is the runtime class name, so a subclass would log under its own name.
     */
    String logTag = getClass().getName();
    private HeartThread heartThread;
    private HttpThread httpThread;
    private SendThread sendThread;
    private ReceiveThread receiveThread;
    private GetMainIndexDataThread mainIndexDataThread;
    private GetDateAndCodeTableThread dateAndCodeTableThread;
    private gnnt.MEBS.QuotationF.Test.HeartThread testThread;
    /**
     * MainBinder declares no members; it only gives binding clients a non-null IBinder, so a
     * successful bind proves the service is running.
     */
    private MainBinder binder = new MainBinder();

    public class MainBinder extends Binder {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all of them have unbound.
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The core count is only logged; nothing here sizes a thread or pool from it.
        int coreNum = DevicesInfo.getNumCores();
        GnntLog.d(logTag, "coreNum=" + coreNum);
        // 启动发送线程
        sendThread = new SendThread();
        sendThread.start();
        // The send thread is handed to QuotationManager right after it starts, and onDestroy
        // clears this with setSendThread(null) so no stopped thread is left registered.
        QuotationManager.getInstance().setSendThread(sendThread);
        // 启动接收线程
        receiveThread = new ReceiveThread();
        // Unlike the send and HTTP threads, the receive thread is not handed to QuotationManager,
        // so this field is the only reference shown to it.
        receiveThread.start();
        //启动HTTP线程
        httpThread = new HttpThread();
        httpThread.start();
        QuotationManager.getInstance().setHttpThread(httpThread);
        // 获取大盘指数数据线程（创建但不启动）
        mainIndexDataThread = new GetMainIndexDataThread();
        // 获取交易日期和商品列表
        dateAndCodeTableThread = new GetDateAndCodeTableThread();
        dateAndCodeTableThread.start();
        // 心跳线程
        heartThread = new HeartThread();
        heartThread.start();
        GnntLog.d(logTag, "Service is Created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GnntLog.d(logTag, "Service is Started");
        // START_STICKY makes the system recreate the service after its process is killed and call
        // this with a null intent, which is harmless because the intent is never read.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each thread is stopped inside its own try, so an exception from one is logged at info
        // level and the remaining threads are still asked to stop.
        if (receiveThread != null)
            try {
                // The receive thread is stopped with stopThread, while the send, HTTP, index, date
                // and heartbeat threads use requestStop.
                receiveThread.stopThread();
                receiveThread = null;
            } catch (Exception e) {
                GnntLog.i(logTag, "onDestroy:Close receiveThread:" + e.toString());
            }

        if (httpThread != null)
            try {
                httpThread.requestStop();
                httpThread = null;
            } catch (Exception e) {
                GnntLog.i(logTag, "onDestroy:Close httpThread:" + e.toString());
            }
        if (sendThread != null)
            try {
                sendThread.requestStop();
                QuotationManager.getInstance().setSendThread(null);
                sendThread = null;
            } catch (Exception e) {
                GnntLog.i(logTag, "onDestroy:Close sendThread:" + e.toString());
            }

        if (mainIndexDataThread != null)
            try {
                mainIndexDataThread.requestStop();
            } catch (Exception e) {
                GnntLog.i(logTag, "onDestroy:Close getMainIndexDataThread:" + e.toString());
            }
        if (dateAndCodeTableThread != null)
            try {
                dateAndCodeTableThread.requestStop();
            } catch (Exception e) {
                GnntLog.i(logTag, "onDestroy:Close getDateAndCodeTableThread:" + e.toString());
            }

        if (heartThread != null)
            try {
                heartThread.requestStop();
            } catch (Exception e) {
                GnntLog.i(logTag, "onDestroy:Close heartThread:" + e.toString());
            }

        if (testThread != null)
            try {
                testThread.stopThread();
                testThread = null;
            } catch (Exception e) {
                GnntLog.i(logTag, "onDestroy:Close sendThread:" + e.toString());
            }
        GnntLog.d(logTag, "Service is Destroyed");
    }
}
