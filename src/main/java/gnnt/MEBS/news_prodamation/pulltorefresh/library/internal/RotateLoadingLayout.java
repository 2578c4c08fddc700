/*
 * Drives the pull-to-refresh header icon by rotation. While the user pulls, onPullImpl turns
 * the pull scale into an angle and applies it through a matrix pivoted on the drawable's centre,
 * which onLoadingDrawableSet computes. When refreshing starts, a rotate animation takes over, and
 * reset clears both the animation and the matrix. The pull and release state hooks do nothing, so
 * the icon's look depends only on the pull scale and the refresh state.
 */
package gnnt.MEBS.news_prodamation.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import gnnt.MEBS.FrameWork87.R;

/**
 * 自定义加载中图片转动
 * 
 */

public class RotateLoadingLayout extends LoadingLayout
{
  static final int animationDuration = 1200;

  private float imageCenterX;
  private float imageCenterY;
  private final boolean isLinearScale;
  private final Matrix rotateMatrix;
  private final Animation rotateAnimation;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs)
	{
		super(context, mode, scrollDirection, attrs);

    isLinearScale = attrs.getBoolean(15, true);
    // The ImageView must use the MATRIX scale type, otherwise it ignores the rotation matrix set
    // below.
    mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);

    rotateMatrix = new Matrix();
    mHeaderImage.setImageMatrix(rotateMatrix);

    // Turns from 0 to 720 degrees around the view's own centre, so each 1200 ms cycle makes two
    // full turns.
    rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    rotateAnimation.setDuration(1200L);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    rotateAnimation.setRepeatMode(Animation.RESTART);
  }

  @Override
  public void onLoadingDrawableSet(Drawable imageDrawable)
  {
    if (imageDrawable != null)
    {
      // The pivot is half the intrinsic size, rounded. A drawable 37 pixels wide gives 18.5, which
      // is stored as 19. A null drawable leaves the previous centre in place.
      this.imageCenterX = Math.round(imageDrawable.getIntrinsicWidth() / 2.0F);
      this.imageCenterY = Math.round(imageDrawable.getIntrinsicHeight() / 2.0F);
    }
  }

	@Override
	protected void onPullImpl(float scaleOfLayout)
  {
		float angle;
    // Linear mode maps scale straight to angle, so 0.5 gives 45 degrees and 1.0 gives 90.
    // Otherwise the icon stays still until half the pull, then turns up to a 180 degree cap: 0.5
    // gives 0, 0.75 gives 90, and 1.0 or more gives 180.
    if (this.isLinearScale)
    {
      angle = scaleOfLayout * 90.0F;
    }
    else
    {
      angle = Math.max(0.0F, Math.min(180.0F, 360.0F * scaleOfLayout - 180.0F));
    }

    // setRotate replaces the whole matrix rather than adding to it, so each call shows the
    // absolute angle for the current pull.
    this.rotateMatrix.setRotate(angle, this.imageCenterX, this.imageCenterY);
    this.mHeaderImage.setImageMatrix(this.rotateMatrix);
  }

	@Override
	protected void refreshingImpl()
  {
    this.mHeaderImage.startAnimation(this.rotateAnimation);
  }

	@Override
	protected void resetImpl()
	{
    this.mHeaderImage.clearAnimation();
    // Returns the icon to its unrotated state so the next pull starts from zero degrees.
    resetMatrix();
  }

	private void resetMatrix()
	{
    // The null check makes a call that runs before the constructor has assigned the matrix do
    // nothing.
    if (this.rotateMatrix != null)
    {
      this.rotateMatrix.reset();
      this.mHeaderImage.setImageMatrix(this.rotateMatrix);
    }
  }

	@Override
	protected void pullToRefreshImpl()
	{
  }

	@Override
	protected void releaseToRefreshImpl()
	{
  }

	@Override
	protected int getDefaultDrawableResId()
	{
    return R.drawable.default_ptr_rotate;
  }
}
