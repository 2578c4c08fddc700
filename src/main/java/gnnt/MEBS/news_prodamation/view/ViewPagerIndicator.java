package gnnt.MEBS.news_prodamation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告轮播的页码圆点：共count个圆点，当前页的圆点为白色，其余为灰色
 */
public class ViewPagerIndicator extends View {
	private static final int DOT_RADIUS_DP = 3;
	private static final int DOT_SPACING_DP = 6;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private int count;
	private int currentIndex;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = DOT_RADIUS_DP * density;
		spacing = DOT_SPACING_DP * density;
	}

	/**
	 * 设置圆点个数，当前页回到第一个
	 */
	public void setCount(int count) {
		this.count = count;
		this.currentIndex = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前页
	 */
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dots of diameter 2r with one spacing between neighbours; no dots measure 0 wide.
		int width = count <= 0 ? 0 : (int) (count * 2 * radius + (count - 1) * spacing)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			float cx = getPaddingLeft() + radius + i * (2 * radius + spacing);
			paint.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}
}
