/*
 * Shows one BasePage at a time on a SurfaceView and paints it through an off-screen bitmap.
 * onMenuSelected creates the page for a menu or string id using the current bounds. repaint fills
 * cacheBitmap with the theme background, lets the page draw and copies the bitmap to the surface
 * through flushToSurface, but only while the surface exists. Pages can also draw later through
 * getCanvas and then call onGraphDrawn. Gestures reach the page through a GestureDetector, and
 * when the page reports a change the activity is asked to refresh. surfaceChanged recomputes
 * bounds and drops the bitmap so the next repaint allocates one of the new size.
 */
package gnnt.MEBS.QuotationF.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RadioButton;

import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.page.BasePage;
import gnnt.MEBS.QuotationF.page.BillListPage;
import gnnt.MEBS.QuotationF.page.CommodityChartPage;
import gnnt.MEBS.QuotationF.page.KLinePage;
import gnnt.MEBS.QuotationF.page.MarketSortPage;
import gnnt.MEBS.QuotationF.page.MyCommodityPage;
import gnnt.MEBS.QuotationF.page.SortedQuotePage;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class MainView extends SurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
        SurfaceHolder.Callback {
    protected String tag = this.getClass().getName();
    private Rect bounds;
    private Bitmap cacheBitmap = null;
    private BasePage mainGraph = null;
    private GestureDetector gestureDetector;
    private boolean surfaceReady = false;
    private SurfaceHolder surfaceHolder;
    MainActivity activity;
    /**
     * Set to true once the current bitmap has been posted; further flushToSurface calls are
     * ignored until repaint or onGraphDrawn clears it.
     */
    private boolean pendingFlush;

    public MainView(Context context) {
        super(context);
        if (!(context instanceof MainActivity)) {
            throw new IllegalArgumentException("context isn't BaseActivity!");
        }
        activity = (MainActivity) context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // At construction the view has no size yet, so the bounds are 0×0 and repaint draws
        // nothing until surfaceChanged supplies real bounds.
        updateBounds();
        setFocusable(true);
        gestureDetector = new GestureDetector(context, this);
    }

    private void updateBounds() {
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        bounds = new Rect(0, 0, screenWidth, screenHeight);
    }

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * Every selection builds a new page object, so the previous page's state is dropped. Bill and
     * market sort come from the popup menu rather than a radio button, which is why they clear the
     * radio group's check.
     */
    public void onMenuSelected(int checkedId) {
        if (checkedId == ResourceIds.Id.menu_sort) {
            mainGraph = new SortedQuotePage(bounds, this);
            activity.refreshQuotationView();
            activity.updateTitle(false);
        } else if (checkedId == ResourceIds.Id.menu_minline) {
            mainGraph = new CommodityChartPage(bounds, this);
            activity.refreshQuotationView();
            activity.updateTitle(true);
        } else if (checkedId == ResourceIds.Id.menu_kline) {
            mainGraph = new KLinePage(bounds, this);
            activity.refreshQuotationView();
            activity.updateTitle(true);
        } else if (checkedId == ResourceIds.Id.menu_mycommodity) {
            mainGraph = new MyCommodityPage(bounds, this);
            activity.refreshQuotationView();
            activity.updateTitle(false);
        } else if (checkedId == ResourceIds.String.menu_bill) {
            activity.getBottomMenuGroup().clearCheck();
            mainGraph = new BillListPage(bounds, this);
            activity.refreshQuotationView();
            activity.updateTitle(true);
        } else if (checkedId == ResourceIds.String.menu_marketsort) {
            activity.getBottomMenuGroup().clearCheck();
            mainGraph = new MarketSortPage(bounds, this);
            activity.refreshQuotationView();
            activity.updateTitle(false);
        }
    }

    public void checkMinlineRadio() {
        ((RadioButton) activity.getBottomMenuGroup().findViewById(ResourceIds.Id.menu_minline)).setChecked(true);
    }

    public void checkKlineRadio() {
        ((RadioButton) activity.getBottomMenuGroup().findViewById(ResourceIds.Id.menu_kline)).setChecked(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // While the main menu is opening, size changes are ignored and the old bounds and bitmap
        // remain in use.
        if (!MainActivity.openingMainMenu) {
            updateBounds();
            if (cacheBitmap != null) {
                if (!cacheBitmap.isRecycled()) {
                    // The old bitmap has the previous size, so it is freed and nulled for repaint
                    // to reallocate.
                    cacheBitmap.recycle();
                }
                cacheBitmap = null;
            }
            // A page must have been selected before the surface first gets its size, since
            // mainGraph is used here without a null check.
            mainGraph.setBounds(bounds);
            activity.refreshQuotationView();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public BasePage getMainGraph() {
        return mainGraph;
    }

    public void repaint() {
        if (surfaceReady) {
            try {
                // repaint locks the same monitor as getCanvas, so a page asking for a canvas never
                // sees the bitmap while it is being replaced.
                synchronized (MainView.this) {
                    GnntLog.d(tag, "repaint");
                    // A bitmap cannot have a zero dimension, so a view not yet laid out skips the
                    // frame.
                    if (bounds.right == 0 || bounds.bottom == 0) {
                        return;
                    }
                    // Cleared so that the flush at the end of this pass actually posts the new
                    // frame.
                    pendingFlush = false;
                    if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                        // The bitmap is reused across repaints. ARGB_8888 takes 4 bytes per pixel,
                        // about 8.3 MB for 1080×1920.
                        cacheBitmap = Bitmap.createBitmap(bounds.right,
                                bounds.bottom, Bitmap.Config.ARGB_8888);
                    }
                    Canvas canvas = new Canvas(cacheBitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(QuotationManager.getInstance()
                            .getRhColor().backgroundColor);
                    canvas.drawRect(bounds, paint);
                    long startTime = System.currentTimeMillis();
                    mainGraph.draw(canvas);
                    long endTime = System.currentTimeMillis();
                    // Draws slower than 500 ms are logged as errors.
                    if ((endTime - startTime) > 500)
                        GnntLog.e(tag, "repaint costTime="
                                + (endTime - startTime));
                    flushToSurface();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(tag, "error--->" + e.getMessage());
            }
        }
    }

    public void flushToSurface() {
        // If lockCanvas returns null, drawBitmap throws, the empty catch absorbs it and nothing is
        // posted. The finally block unlocks only a canvas that was actually obtained.
        if (!pendingFlush && cacheBitmap != null) {
            Canvas canvas = surfaceHolder.lockCanvas();
            try {
                synchronized (surfaceHolder) {
                    canvas.drawBitmap(cacheBitmap, 0.0f, 0.0f, new Paint());
                }
            } catch (Exception e) {
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
        // Set even when nothing was drawn, so a later flush waits for a new draw.
        pendingFlush = true;
    }

    /**
     * Returns a canvas on the shared cache bitmap so pages can draw outside repaint; they then
     * call onGraphDrawn to post it.
     */
    public Canvas getCanvas() {
        synchronized (MainView.this) {
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                GnntLog.e(tag, "============");
                if (bounds.right == 0 || bounds.bottom == 0) {
                    return new Canvas();
                }
                cacheBitmap = Bitmap.createBitmap(bounds.right,
                        bounds.bottom, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(cacheBitmap);
        }

    }

    public void onGraphDrawn(Canvas canvas) {
        // Clearing the flag forces the following flush to post the bitmap.
        pendingFlush = false;
        flushToSurface();
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the detector receives the rest of its events.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // The page decides whether the fling changed anything; the fling is always consumed.
        if (mainGraph.onFling(e1, e2, velocityX, velocityY)) {
            activity.refreshQuotationView();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press is handed to the page's onTap.
        if (mainGraph.onTap(e)) {
            activity.refreshQuotationView();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // A double tap repaints directly instead of going through the activity's refresh.
        if (mainGraph.handleTouch(event)) {
            repaint();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (mainGraph.onScroll(e1, e2, distanceX, distanceY)) {
            activity.refreshQuotationView();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int y = (int) e.getY();
        // Only taps above bounds.bottom reach the page's onLongTap.
        if (y < bounds.bottom && mainGraph.onLongTap(e)) {
            activity.refreshQuotationView();
        }
        return true;
    }

    /**
     * Frees the bitmap and stops the page; a later repaint allocates a new bitmap.
     */
    public void releaseCache() {
        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            cacheBitmap = null;
        }
        mainGraph.stopPage();
    }

    public boolean consumeBackPress() {
        // Passes on the page's isScrollable result unchanged.
        return mainGraph.isScrollable();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mainGraph.handleActivityResult(requestCode, resultCode, data);
    }
}
