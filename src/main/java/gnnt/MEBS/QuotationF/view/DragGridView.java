/*
 * Lets the user reorder grid cells by long-press dragging. Each touch-down is recorded in
 * onInterceptTouchEvent, which also installs a long-click listener holding that down event. On a
 * long click, a bitmap snapshot of the pressed cell is shown enlarged in its own window, and the
 * original cell is hidden. While the finger moves, onTouchEvent moves the snapshot and, when no
 * shift animation is running, shiftItemsForDrag animates the cells between the dragged item and
 * the target. When the animation tagged by animationKey ends, the DragAdapter reorders its data
 * and the tracked positions move to the drop slot. On release the snapshot window is removed and
 * the adapter is told to redraw; the adapter is always cast to DragAdapter without a check.
 */
package gnnt.MEBS.QuotationF.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import gnnt.MEBS.QuotationF.adapter.DragAdapter;

/**
 * 拖拽
 */
public class DragGridView extends GridView {
    /**
     * Non-null exactly while a snapshot is attached to windowManager. onTouchEvent does drag work
     * only in that state.
     */
    private View dragView = null; //长按后获得的镜像
    private WindowManager windowManager = null; // 窗口管理器
    private WindowManager.LayoutParams dragParams = null; // 镜像的布局参数
    int dragOffsetX; //TouchView x 轴方向距离GridView的偏移量
    int dragOffsetY; //TouchView y轴方向距离GridView的偏移量
    /**
     * Set when any shift animation starts and cleared only when the keyed animation ends. While it
     * is true, move events only reposition the snapshot and start no new shift.
     */
    private boolean isAnimating = false; // 更换动画是否在执行中
    /**
     * The dragged item's position as the adapter currently stores it. It is advanced after each
     * completed move, so moveItem always starts from where the item now sits.
     */
    private int startPosition; // 起始位置
    public int dragPosition; //拖动时TouchView的位置
    private int dropPosition; // 停下时TouchView的位置
    public int downX;
    public int downY;
    public int touchX; // 当前TouchViewX 轴方向距离GridView的偏移量
    public int touchY;

    /**
     * 拖动变换的起始位置、终止位置的positionID
     */
    private int movePosition;
    /**
     * The snapshot window is this factor larger than the cell; for example, a 100×80 cell becomes
     * a 120×96 window.
     */
    private double dragScale = 1.2; // 拖动放大倍数
    private Vibrator vibrator; // 震动器
    /**
     * The distance from the cell's top-left corner to the finger at the long press. Subtracting it
     * from raw coordinates keeps the same grip point under the finger.
     */
    private int pointerOffsetX; // Marker Item绘制位置
    private int pointerOffsetY;
    //动画的监听器的执行结束需要做的判断的的标志
    private String animationKey;
    /**
     * When false, a long press returns false and no drag starts.
     */
    private boolean canDrag = true;

    public DragGridView(Context context) {
        super(context);
        initVibrator(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVibrator(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVibrator(context);
    }

    /**
     * 初始化震动器
     *
     * @param context
     */
    public void initVibrator(Context context) {
        // The vibrator gives a 50 ms pulse when a drag begins.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();// 按下时的X坐标
            downY = (int) ev.getY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            // A new long-click listener is installed on every press and keeps a copy of this down
            // event. Its view-local and raw coordinates are what the drag later uses, not where
            // the long press was recognized.
            setOnItemClickListener(MotionEvent.obtain(ev));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only between a successful long press and ACTION_UP. In every case the
        // event is still passed to the GridView implementation.
        if (dragView != null
                && dragPosition != AdapterView.INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    touchX = (int) ev.getX();
                    downY = (int) ev.getY();
                    touchY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The view-local x and y drive hit testing, while the raw screen coordinates
                    // place the snapshot window.
                    updateDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                    if (!isAnimating) {
                        shiftItemsForDrag(x, y); // 如果list没有被其他动画占用，执行拖动变换动画
                    }
                    int selectedGridPos = pointToPosition(x, y);
                    if (selectedGridPos != AdapterView.INVALID_POSITION) {

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The snapshot is removed first, then the cells are refreshed. Finally
                    // ancestors are allowed to intercept again, which undoes the request made at
                    // the long press.
                    stopDrag();
                    updateDropPosition(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 在拖动时，实时更新“镜像”位置
     *
     * @param x
     * @param y
     * @param rawx
     * @param rawy
     */
    private void updateDragView(int x, int y, int rawx, int rawy) {
        if (dragView != null) {
            // The snapshot turns 60% opaque on the first move; from startDrag until then it keeps
            // the default opacity.
            dragParams.alpha = 0.6f;
            // With gravity TOP|LEFT these are the window's top-left corner; for example, a raw
            // finger at (500, 900) with a grip offset of (40, 30) puts the window at (460, 870).
            dragParams.x = rawx - pointerOffsetX;
            dragParams.y = rawy - pointerOffsetY;
            windowManager.updateViewLayout(dragView, dragParams);
        }
    }

    /**
     * 拖放结束时，更新GridView显示顺序
     *
     * @param x
     * @param y
     */
    private void updateDropPosition(int x, int y) {
        // pointToPosition gives INVALID_POSITION when the finger is released outside any cell. The
        // data was already reordered in the animation callbacks, so this step only refreshes the
        // cells.
        dropPosition = pointToPosition(x, y);
        DragAdapter mDragAdapter = (DragAdapter) getAdapter();
        mDragAdapter.notifyDataSetChanged();
    }

    /**
     * Registers the long-click listener that starts dragging the pressed item.
     */
    public void setOnItemClickListener(final MotionEvent ev) {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (canDrag) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    startPosition = position;
                    dragPosition = position;
                    // The child index is the adapter position minus the first visible position,
                    // because getChildAt counts only attached views.
                    ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                    if (dragPosition == AdapterView.INVALID_POSITION) {
                        return false;
                    }
                    // The grip offset is taken from the recorded down point, not from the captured
                    // event.
                    pointerOffsetX = touchX - dragViewGroup.getLeft();// dragView的偏移量
                    pointerOffsetY = touchY - dragViewGroup.getTop();
                    dragOffsetX = (int) (ev.getRawX() - x);// gridview的偏移量
                    dragOffsetY = (int) (ev.getRawY() - y);
                    // Destroying the old cache first makes getDrawingCache render the cell's
                    // current appearance.
                    dragViewGroup.destroyDrawingCache();
                    dragViewGroup.setDrawingCacheEnabled(true);
                    Bitmap dragBitmap = Bitmap.createBitmap(dragViewGroup.getDrawingCache()); // 根据得到的ViewGroup,创建一个镜像
                    vibrator.vibrate(50);
                    // startDrag reads pointerOffsetX and pointerOffsetY for the initial window
                    // position, so they must be set before this call.
                    startDrag(dragBitmap, (int) ev.getRawX(), (int) ev.getRawY()); // 初始化dragImage, 并且将dragImage显示出来
                    onDragStarted();
                    // Hiding the real cell leaves a gap, so only the floating snapshot appears to
                    // move.
                    dragViewGroup.setVisibility(View.INVISIBLE);
                    isAnimating = false;
                    // Stops ancestors from stealing the following move events until ACTION_UP
                    // releases this.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 拖动初始化，展现放大的Item
     *
     * @param bm
     * @param x
     * @param y
     */
    public void startDrag(Bitmap bm, int x, int y) {
        // Removing any previous snapshot first keeps at most one snapshot window attached.
        stopDrag();// 先停止前一次的动画效果

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;// 这里的xy指的是左上角的位置
        dragParams.x = x - pointerOffsetX;
        dragParams.y = y - pointerOffsetY;
        dragParams.width = (int) (dragScale * bm.getWidth());
        dragParams.height = (int) (dragScale * bm.getHeight());
        // Because the window is neither focusable nor touchable, touches pass through to the grid
        // below and keep reaching onTouchEvent.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; // 不可聚焦,不可以触摸
        dragParams.format = PixelFormat.TRANSLUCENT; // 镜像的背景是透明的
        dragParams.windowAnimations = 0; // 设置 window动画为0

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm); // 把初始化好的bm设置给镜像的ImageView
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.addView(iv, dragParams); // 添加iv到window中显示出来
        dragView = iv; // 使dragView et到iv对象，以便后期进行操作
    }

    private void stopDrag() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    private void onDragStarted() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry, lets the
        // grid report its full content height instead of a scrollable portion.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 新建动画效果
     *
     * @param moveToX
     * @param moveToY
     * @return
     */
    public Animation createMoveAnimation(float moveToX, float moveToY) {
        // Moves by (moveToX, moveToY) pixels from the cell's current place. fillAfter keeps the
        // cell at the destination after the 300 ms run.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveToX,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveToY);
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(300);
        return mTranslateAnimation;
    }

    /**
     * 在触摸过程中实时更新
     *
     * @param x
     * @param y
     */
    public void shiftItemsForDrag(int x, int y) {
        int dPosition = pointToPosition(x, y);

        // 正常范围内 && 不是起始位置
        if (dPosition != AdapterView.INVALID_POSITION
                && dPosition != dragPosition) {
            dropPosition = dPosition;
            if (dragPosition != startPosition) {
                dragPosition = startPosition;
            }
            // dragPosition 与start相等，drop比dragPosition大则需要移动的位数为drop-start(startPosition)
            // dragPosition 与start不等，drop比dragPosition大则需要移动的位数为drop-drag
            // dragPosition 与start不等，drop与dragPosition相等则需要移位的位数为0
            //dragPosition 与start相等，drop与dragPosition 不相等，则需要移位的位数为drop-start(startPosition)
            int movecount = dragPosition != startPosition && dragPosition == dropPosition ? 0 : dropPosition - dragPosition;
            if (movecount != 0) {
                int movecount_abs = Math.abs(movecount);
                if (dPosition != dragPosition) {
                    ((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);
                    for (int i = 0; i < movecount_abs; i++) {
                        float to_x;
                        float to_y;
                        int movePosition;
                        //movecount>0,向前移动
                        if (movecount > 0) {
                            // The field steps from the dragged slot toward the target and equals
                            // dropPosition only on the last step, which picks the animation that
                            // carries animationKey. The local movePosition is the cell actually
                            // animated.
                            this.movePosition = dragPosition + i + 1;
                            float nowViewLeft = getChildAt(dropPosition - i).getLeft();
                            float nowViewTop = getChildAt(dropPosition - i).getTop();
                            float nextViewLeft = getChildAt(
                                    dropPosition - i - 1).getLeft();
                            float nextViewTop = getChildAt(
                                    dropPosition - i - 1).getTop();
                            // This is the offset to the neighbouring slot one place back. In the
                            // same row, neighbour left 0 against current left 200 gives -200 and
                            // 0; at a row wrap it gives a positive x and a negative y.
                            to_x = nextViewLeft - nowViewLeft;
                            to_y = nextViewTop - nowViewTop;
                            movePosition = dropPosition - i;
                        } else { //向后移动
                            this.movePosition = dragPosition - i - 1;
                            float nowViewLeft = getChildAt(dropPosition + i).getLeft();
                            float nowViewTop = getChildAt(dropPosition + i).getTop();
                            float nextViewLeft = getChildAt(
                                    dropPosition + i + 1).getLeft();
                            float nextViewTop = getChildAt(
                                    dropPosition + i + 1).getTop();
                            to_x = nextViewLeft - nowViewLeft;
                            to_y = nextViewTop - nowViewTop;
                            movePosition = dropPosition + i;
                        }
                        ViewGroup moveViewGroup = (ViewGroup) getChildAt(movePosition);
                        //新建动画效果并重新绘制UI
                        Animation moveAnimation = createMoveAnimation(to_x, to_y);
                        moveViewGroup.startAnimation(moveAnimation);
                        //同一刻只有一个动画
                        if (this.movePosition == dropPosition) {
                            animationKey = moveAnimation.toString();
                        }

                        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                isAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only the keyed animation commits the move. Both positions are
                                // then set to the drop slot, so the next shift is measured from
                                // the item's new place, and the shift lock is released.
                                if (animation.toString().equalsIgnoreCase(animationKey)) {// 如果动画加载完毕
                                    DragAdapter mDragAdapter = (DragAdapter) getAdapter();
                                    mDragAdapter.moveItem(startPosition, dropPosition);
                                    startPosition = dropPosition;
                                    dragPosition = dropPosition;
                                    isAnimating = false;// 此时放开“动画占用”
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Only long presses after this call are affected, because canDrag is checked only in
     * onItemLongClick; a drag already in progress continues.
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }
}
