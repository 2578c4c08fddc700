/*
 * Base class for quotation pages drawn inside a MainView. It holds the page bounds, the owning
 * activity and a refresh interval read from preferences. It runs an AskDataThread that calls the
 * subclass's requestData once, then askForDataOnTimer every refreshInterval milliseconds.
 * Constructing a page stops the page the view's main graph is running, shows a cancelable progress
 * dialog and starts the thread; stopPage clears data and stops the thread. When the interval is
 * turned off, the page queues a SetPageRequestVO carrying its own id on QuotationManager's send
 * thread instead.
 */
package gnnt.MEBS.QuotationF.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.requestVO.SetPageRequestVO;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public abstract class BasePage {
    protected String logTag = this.getClass().getName();
    // 页面的尺寸
    protected Rect bounds;
    // 数据刷新时间间隔
    protected int refreshInterval;
    protected MainActivity activity;
    // 装载此page的view
    MainView mainView;
    /** 刷新数据时的等待框 */
    protected ProgressDialog progressDialog;
    private AskDataThread askDataThread;
    /** 当前页面ID */
    public static final int PAGE_NONE = -100;
    public static final int PAGE_TOP = 0;
    public static final int PAGE_MIN_LINE = 1;
    public static final int PAGE_KLINE = 2;
    public static final int PAGE_BILL_LIST = 4;
    public static final int PAGE_MARKET_SORT = 5;
    public static final int PAGE_6 = 6;
    public static final int PAGE_MY_COMMODITY = 7;

    public BasePage(Rect bounds, MainView mainView) {
        this.activity = mainView.getActivity();
        this.mainView = mainView;
        this.bounds = bounds;
        // If neither the view nor QuotationManager supplies an activity, the constructor returns
        // before reading preferences, showing the dialog or starting the thread. Such a page never
        // polls, and refreshInterval stays 0.
        if (activity == null) {
            activity = QuotationManager.getInstance().getMainActivity();
            if (activity == null) {
                return;
            }
        }
        QuotationPreferences prefs = new QuotationPreferences(activity);
        refreshInterval = prefs.getAskforDataTimeSpace();

        // Stops whatever page the main graph currently runs before this page starts its own
        // thread.
        if (mainView.getMainGraph() != null) {
            mainView.getMainGraph().stopPage();
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, null, activity.getString(ResourceIds.String.refreshData));
            progressDialog.setCancelable(true);
        }
        // The subclass's requestData and askForDataOnTimer run on this new thread, not on the
        // caller's.
        askDataThread = new AskDataThread();
        askDataThread.start();
    }

    /**
     * 设置页面数据刷新的间隔时间
     */
    public void setRefreshInterval(int refreshInterval) {
        // Requests the old poller to end; it exits at its next stopped check and is not waited
        // for.
        if (askDataThread != null) {
            askDataThread.requestStop();
            askDataThread = null;
        }
        this.refreshInterval = refreshInterval;
        // A positive interval restarts polling and reports PAGE_NONE. Zero or negative fetches
        // once, reports this page's id and leaves no thread running.
        if (refreshInterval > 0) {
            askDataThread = new AskDataThread();
            askDataThread.start();
            sendPageRequest(PAGE_NONE);
        } else {
            requestData();
            sendPageRequest(getPageId());
        }
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * 发送当前页号
     */
    private void sendPageRequest(int pageID) {
        // Dropped without error when QuotationManager has no send thread yet.
        SetPageRequestVO setPageRequest = new SetPageRequestVO();
        setPageRequest.curPage = pageID;
        if (QuotationManager.getInstance().getSendThread() != null) {
            QuotationManager.getInstance().getSendThread().enqueue(setPageRequest);
        }
    }

    /**
     * 绘制页面
     */
    public abstract void draw(Canvas canvas);

    /**
     * 重新显示当前页面
     */
    public abstract void reloadPage();

    /**
     * 默认不处理触摸事件
     */
    public boolean handleTouch(MotionEvent event) {
        return false;
    };

    /**
     * 当前页面停止运行
     */
    public void stopPage() {
        // requestStop does not wait, so a request already in progress on the poller may still
        // finish after clearData has run.
        clearData();
        if (askDataThread != null) {
            askDataThread.requestStop();
            askDataThread = null;
        }
    }

    /**
     * 返回当前页面是否可以滚动
     */
    public boolean isScrollable() {
        return true;
    }

    /**
     * 返回本页面的id
     */
    public abstract int getPageId();

    /**
     * 自动更新数据的线程
     */
    public class AskDataThread extends Thread {
        /**
         * volatile so that the flag set by requestStop from another thread is seen by the loop in
         * run.
         */
        private volatile boolean stopped = false;

        public void requestStop() {
            GnntLog.d(logTag, "stop AskDataThread");
            // The flag is set before the interrupt, so a thread woken early from sleep sees it at
            // the next loop check.
            this.stopped = true;
            try {
                this.interrupt();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            // The first request is made at once; polling waits one interval before its first timer
            // call.
            requestData();
            if (refreshInterval >= 0) {
                try {
                    Thread.sleep(refreshInterval);
                } catch (InterruptedException e) {
                }
                while (!stopped) {
                    try {
                        askForDataOnTimer();
                    } catch (Exception e) {
                        GnntLog.e(logTag, "AskForDataOnTimer Exception:" + e.getMessage());
                    } finally {
                        try {
                            // Sleeping in finally keeps the interval even after a failure.
                            // refreshInterval is re-read from the page each time, and an interrupt
                            // from requestStop just ends the sleep early.
                            Thread.sleep(refreshInterval);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                GnntLog.d(logTag, "AskDataThread EXIT");
            } else {
                // With a negative interval, the thread makes one request, announces this page's id
                // and ends.
                sendPageRequest(getPageId());
            }
        }
    }

    /**
     * 清楚保存的当前页面的数据或者一些空间
     */
    protected abstract void clearData();

    /**
     * 向服务器请求页面显示的数据
     */
    public abstract void requestData();

    /**
     * 定时向服务器请求数据，由于每个页面的数据不同，所以由各自的Page去实现
     */
    protected abstract void askForDataOnTimer();

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {}

    public abstract boolean onTap(MotionEvent e);

    public abstract boolean onLongTap(MotionEvent e);

    public abstract boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
