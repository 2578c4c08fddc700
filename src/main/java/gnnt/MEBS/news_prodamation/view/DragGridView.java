/*
 * A grid that lets the user reorder items by long press and drag. A down event seen in
 * onInterceptTouchEvent records the touch point and installs a long-click listener. The long click
 * snapshots the item into a bitmap floated in its own window and sets the original cell's
 * visibility. While that floating view exists, onTouchEvent moves it with the finger and slides
 * the items between the start and target cells. When the marked last slide ends, the
 * DragSortAdapter is told to move the item and the positions are rebased; lifting the finger
 * removes the floating view and refreshes the adapter.
 */
package gnnt.MEBS.news_prodamation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import gnnt.MEBS.news_prodamation.adapter.DragSortAdapter;

public class DragGridView extends GridView
{
  /**
   * Holds the last down point in this grid's coordinates; touchX and touchY feed the grab offset
   * in the long-click handler.
   */
  public int startX;
  public int startY;
  public int touchX;
  public int touchY;
  /**
   * dragPosition and downPosition hold the adapter position of the dragged item, and dropPosition
   * holds the item under the finger.
   */
  public int dragPosition;
  private int dropPosition;
  private int downPosition;
  int dragOffsetX;
  int dragOffsetY;
  /**
   * Stores the finger position inside the grabbed item so the floating copy keeps the same grab
   * point. A touch at (130, 250) on an item whose left and top are (100, 200) gives (30, 50).
   */
  private int itemOffsetX;
  private int itemOffsetY;
  private View dragView = null;
  private WindowManager windowManager = null;
  private WindowManager.LayoutParams dragLayoutParams = null;
  /**
   * True from the start of a slide until the marked last slide ends, and blocks new slides
   * meanwhile.
   */
  private boolean isAnimating = false;

  /**
   * Scales the floating window's size: a 100 by 80 bitmap gets a 120 by 96 window.
   */
  private double dragScale = 1.2D;

  private Vibrator vibrator;

  private int nextPosition;

  /**
   * Holds the toString of the slide animation whose end commits the move; onAnimationEnd compares
   * against it to ignore the other slides.
   */
  private String lastAnimationId;

  public DragGridView(Context context)
  {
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

  public void initVibrator(Context context)
  {
    this.vibrator = ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // Every down event replaces the long-click listener, so the listener captures this event's
    // coordinates.
    if (ev.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.startX = ((int)ev.getX());
      this.startY = ((int)ev.getY());
      this.touchX = ((int)ev.getX());
      this.touchY = ((int)ev.getY());

      setOnItemClickListener(ev);
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    // Drag handling runs only while a floating view exists, and the event is always passed on to
    // GridView as well.
    if ((this.dragView != null) && (this.dragPosition != -1))
    {
      int x = (int)ev.getX();
      int y = (int)ev.getY();
      switch (ev.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        this.startX = ((int)ev.getX());
        this.touchX = ((int)ev.getX());
        this.startY = ((int)ev.getY());
        this.touchY = ((int)ev.getY());
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // On ACTION_UP or ACTION_CANCEL, drops the floating window first, then records where the finger
        // ended, then lets ancestors intercept touches again.
        removeDragView();

        updateDropPosition(x, y);

        requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_MOVE:
        updateDragViewPosition(x, y, (int)ev.getRawX(), (int)ev.getRawY());
        // A new round of slides starts only after the previous marked slide has finished.
        if (!this.isAnimating) {
          updateItemAnimations(x, y);
        }
        if (pointToPosition(x, y) == -1);
      }
    }

    return super.onTouchEvent(ev);
  }

  private void updateDragViewPosition(int x, int y, int rawx, int rawy) {
    if (this.dragView != null)
    {
      this.dragLayoutParams.alpha = 0.6F;
      // The window's x and y are screen coordinates. A raw point of (530, 850) minus a grab offset
      // of (30, 50) places it at (500, 800).
      this.dragLayoutParams.x = (rawx - this.itemOffsetX);
      this.dragLayoutParams.y = (rawy - this.itemOffsetY);
      this.windowManager.updateViewLayout(this.dragView, this.dragLayoutParams);
    }
  }

  private void updateDropPosition(int x, int y)
  {
    // pointToPosition returns -1 when the point is not over an item, and that value is stored as
    // is.
    this.dropPosition = pointToPosition(x, y);

    // The adapter must be a DragSortAdapter, or the cast throws.
    DragSortAdapter mDragAdapter = (DragSortAdapter)getAdapter();

    mDragAdapter.notifyDataSetChanged();
  }

  /**
   * Despite its name, this installs a long-click listener; the MotionEvent passed in supplies the
   * raw and local coordinates used when the drag begins.
   */
  public void setOnItemClickListener(final MotionEvent ev) {
    final float downX = ev.getX();
    final float downY = ev.getY();
    final float downRawX = ev.getRawX();
    final float downRawY = ev.getRawY();
    setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
    {
      @Override
      @SuppressWarnings("deprecation")
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
      {
        boolean returnValue = true;

        int x = (int)downX;
        int y = (int)downY;

        DragGridView.this.downPosition = position;
        DragGridView.this.dragPosition = position;

        ViewGroup dragViewGroup = (ViewGroup)DragGridView.this.getChildAt(DragGridView.this.dragPosition - DragGridView.this.getFirstVisiblePosition());
        if (DragGridView.this.dragPosition == -1)
        {
          returnValue = false;
        }
        else {
          DragGridView.this.itemOffsetX = (DragGridView.this.touchX - dragViewGroup.getLeft());
          DragGridView.this.itemOffsetY = (DragGridView.this.touchY - dragViewGroup.getTop());
          // Raw minus local coordinates gives the grid's offset on the screen.
          DragGridView.this.dragOffsetX = ((int)(downRawX - x));
          DragGridView.this.dragOffsetY = ((int)(downRawY - y));

          // Dropping the old cache before enabling it forces a fresh snapshot. createBitmap then
          // makes a bitmap for the floating view from that cache.
          dragViewGroup.destroyDrawingCache();
          dragViewGroup.setDrawingCacheEnabled(true);
          Bitmap dragBitmap = Bitmap.createBitmap(dragViewGroup.getDrawingCache());

          DragGridView.this.vibrator.vibrate(50L);
          DragGridView.this.startDrag(dragBitmap, (int)downRawX, (int)downRawY);
          DragGridView.this.onDragStarted();
          dragViewGroup.setVisibility(View.INVISIBLE);

          DragGridView.this.isAnimating = false;

          // Stops ancestors, such as a scrolling parent, from taking the following move events
          // away from the drag.
          DragGridView.this.requestDisallowInterceptTouchEvent(true);
        }
        return returnValue;
      }
    });
  }

  public void startDrag(Bitmap dragBitmap, int x, int y)
  {
    // Only one floating view exists at a time, so any earlier one is removed first.
    removeDragView();

    this.dragLayoutParams = new WindowManager.LayoutParams();
    this.dragLayoutParams.gravity = 51;
    this.dragLayoutParams.x = (x - this.itemOffsetX);
    this.dragLayoutParams.y = (y - this.itemOffsetY);
    // The window size is the bitmap size times dragScale.
    this.dragLayoutParams.width = ((int)(this.dragScale * dragBitmap.getWidth()));
    this.dragLayoutParams.height = ((int)(this.dragScale * dragBitmap.getHeight()));
    this.dragLayoutParams.flags = 408;
    this.dragLayoutParams.format = PixelFormat.TRANSLUCENT;
    this.dragLayoutParams.windowAnimations = 0;

    ImageView iv = new ImageView(getContext());
    iv.setImageBitmap(dragBitmap);

    this.windowManager = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE));

    // The window is added through the system WindowManager and is later repositioned by
    // updateViewLayout in updateDragViewPosition.
    this.windowManager.addView(iv, this.dragLayoutParams);
    this.dragView = iv;
  }

  private void removeDragView()
  {
    if (this.dragView != null)
    {
      this.windowManager.removeView(this.dragView);
      this.dragView = null;
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Uses a very large size with mode MeasureSpec.AT_MOST, so the grid measures all its rows
    // rather than being limited to the parent's height.
    int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);

    super.onMeasure(widthMeasureSpec, expandSpec);
  }

  private void onDragStarted() {
  }

  public Animation createSlideAnimation(float toXValue, float toYValue) {
    TranslateAnimation mTranslateAnimation = new TranslateAnimation(0.0F, toXValue, 0.0F, toYValue);
    // fillAfter keeps each item at its slid place once the 300 ms slide is over.
    mTranslateAnimation.setFillAfter(true);
    mTranslateAnimation.setDuration(300L);
    return mTranslateAnimation;
  }

  public void updateItemAnimations(int x, int y)
  {
    int dPosition = pointToPosition(x, y);
    // Does nothing when the finger is off any item or still over the dragged one.
    if (dPosition == -1)
      return;
    if (dPosition == this.dragPosition) {
      return;
    }
    this.dropPosition = dPosition;
    if (this.dragPosition != this.downPosition)
      this.dragPosition = this.downPosition;
    int i;
    if ((this.dragPosition != this.downPosition) && (this.dragPosition == this.dropPosition))
      i = 0;
    else {
      // The value counts the cells to shift, and its sign gives the direction. Dragging from 2 to
      // 5 gives 3, so items at 5, 4 and 3 each slide to the cell before them. Dragging from 5 to 2
      // gives -3, and items at 2, 3 and 4 slide to the cell after them.
      i = this.dropPosition - this.dragPosition;
    }
    if (i == 0) {
      return;
    }
    int movecount = Math.abs(i);

    if (dPosition == this.dragPosition)
      return;
    View nowViewgroup;
    View nextViewgroup;
    float to_x;
    float to_y;
    int movePosition;
    ((ViewGroup)getChildAt(this.dragPosition)).setVisibility(View.INVISIBLE);
    for (int j = 0; j < movecount; j++) {
      if (i > 0)
      {
        this.nextPosition = (this.dragPosition + j + 1);

        nowViewgroup = getChildAt(this.dropPosition - j);
        nextViewgroup = getChildAt(this.dropPosition - j - 1);

        to_x = nextViewgroup.getLeft() - nowViewgroup.getLeft();
        to_y = nextViewgroup.getTop() - nowViewgroup.getTop();

        movePosition = this.dropPosition - j;
      }
      else
      {
        this.nextPosition = (this.dragPosition - j - 1);

        nowViewgroup = getChildAt(this.dropPosition + j);
        nextViewgroup = getChildAt(this.dropPosition + j + 1);

        to_x = nextViewgroup.getLeft() - nowViewgroup.getLeft();
        to_y = nextViewgroup.getTop() - nowViewgroup.getTop();

        movePosition = this.dropPosition + j;
      }

      ViewGroup moveViewGroup = (ViewGroup)getChildAt(movePosition);
      Animation moveAnimation = createSlideAnimation(to_x, to_y);
      moveViewGroup.startAnimation(moveAnimation);

      // nextPosition reaches dropPosition only on the last loop pass, so only that pass's
      // animation is marked. For a drag from 2 to 5, pass j = 2 gives 2 + 2 + 1 = 5.
      if (this.nextPosition == this.dropPosition) {
        this.lastAnimationId = moveAnimation.toString();
      }

      moveAnimation.setAnimationListener(new Animation.AnimationListener()
      {
        @Override
        public void onAnimationStart(Animation animation) {
          // Set on start, so any running slide blocks further rounds until the marked one ends.
          DragGridView.this.isAnimating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          if (animation.toString().equalsIgnoreCase(DragGridView.this.lastAnimationId))
          {
            DragSortAdapter mDragAdapter = (DragSortAdapter)DragGridView.this.getAdapter();

            // Commits the move from the original position to the target, then makes the target the
            // starting point for the next round.
            mDragAdapter.onItemMove(DragGridView.this.downPosition, DragGridView.this.dropPosition);

            DragGridView.this.downPosition = DragGridView.this.dropPosition;
            DragGridView.this.dragPosition = DragGridView.this.dropPosition;
            DragGridView.this.isAnimating = false;
          }
        }
      });
    }
  }
}
