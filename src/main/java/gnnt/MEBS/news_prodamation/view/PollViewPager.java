/*
 * A ViewPager that advances pages on a timer for an ad carousel. startPolling posts a message to a
 * handler, which moves to the next page and wraps to the first after the last. The handler reposts
 * itself every 6000 ms until stopPolling removes the message. The polling flag only decides
 * whether a tick switches the page, and touch events flip it, so a touch pauses switching without
 * stopping the timer. A custom Scroller is set into the pager's field by reflection so that page
 * changes animate over a fixed duration.
 */
package gnnt.MEBS.news_prodamation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 广告自动轮询ViewPager
 * 
 */

public class PollViewPager extends ViewPager
{
  private static final String TAG = PollViewPager.class.getSimpleName();

  private static final int MSG_SWITCH_PAGE = 1;
  private static final int SWITCH_DELAY_MS = 6000;
  private boolean polling;
  private PollHandler handler;

  public PollViewPager(Context context)
  {
    this(context, null);
  }

  public PollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    PollScroller scroller = new PollScroller(context);
    scroller.injectScroller(this);

    // Polling starts enabled, but no tick runs until startPolling is called.
    this.polling = true; this.handler = new PollHandler(this);
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"}) 
  public boolean onTouchEvent(MotionEvent event) { if (event.getAction() == MotionEvent.ACTION_DOWN){
	  this.polling = false;  
	  		}
    if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
      this.polling = true;
    }
    return super.onTouchEvent(event);
  }

  public void startPolling()
  {
    // Needs an adapter already set. With one page or none, nothing is queued. Calling this twice
    // queues two messages, but the first tick removes the other before reposting.
    if (getAdapter().getCount() > 1)
      this.handler.sendEmptyMessageDelayed(1, 6000L);
  }

  public void stopPolling()
  {
    // Removing the pending message ends the cycle, because each tick schedules the next one.
    this.handler.removeMessages(1);
  }

  public boolean isPolling()
  {
    return this.polling;
  }

  public void setPoll(boolean isPoll)
  {
    this.polling = isPoll;
  }

  private static class PollHandler extends Handler
  {
    /**
     * A weak reference lets the pager be collected even while a delayed message is pending.
     */
    private WeakReference<PollViewPager> viewPagerRef;

    public PollHandler(PollViewPager viewPager)
    {
      this.viewPagerRef = new WeakReference<PollViewPager>(viewPager);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if ((msg.what != 1) || (this.viewPagerRef == null)) {
        return;
      }
      PollViewPager viewPager = this.viewPagerRef.get();
      if (viewPager == null) {
        return;
      }
      if (viewPager.polling) {
      	GnntLog.i(PollViewPager.TAG, "切换广告" + toString());
        int currentItem = viewPager.getCurrentItem();
        // Wraps around: with 3 pages, page 1 goes to 2 and page 2 goes back to 0.
        if (viewPager.getAdapter().getCount() > currentItem + 1)
          viewPager.setCurrentItem(currentItem + 1);
        else {
          viewPager.setCurrentItem(0);
        }
      }
      // Reposts even while polling is false, so the timer keeps running during a touch.
      removeMessages(PollViewPager.MSG_SWITCH_PAGE);
      sendEmptyMessageDelayed(PollViewPager.MSG_SWITCH_PAGE, PollViewPager.SWITCH_DELAY_MS);
    }
  }

  @SuppressLint({"NewApi"}) 
  public class PollScroller extends Scroller {
    // Sets the duration in ms for every scroll, 1000 unless setScrollDuration changes it; both
    // startScroll overrides ignore the duration passed in.
    private int scrollDuration = 1000;

    public PollScroller(Context context) { super(context); }

    public PollScroller(Context context, Interpolator interpolator)
    {
      super(context, interpolator);
    }

    public PollScroller(Context context, Interpolator interpolator, boolean flywheel) { 
    	super(context, interpolator, flywheel); }

    public void setScrollDuration(int duration)
    {
      this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
      super.startScroll(startX, startY, dx, dy, this.scrollDuration);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
      super.startScroll(startX, startY, dx, dy, this.scrollDuration);
    }

    // replaces the pager's private scroller field by reflection
    public void injectScroller(ViewPager viewPager) {
      try {
        // On any failure the stack trace is printed, and the pager keeps its own scroller with its
        // own durations.
        Field mScroller = ViewPager.class.getDeclaredField("mScroller");
        mScroller.setAccessible(true);
        mScroller.set(viewPager, this);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
