package gnnt.MEBS.RHVListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.BaseAdapter;

/**
 * 可左右滑动的列表：横向拖动时，标题行的headView和每一行的head一起滚动，首列固定不动
 */
public class RHVListView extends ListView {

	/** 标题行中可滚动的部分，由RHVListViewLL设置 */
	LinearLayout headView;

	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private boolean horizontalDrag;

	public RHVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 标题行当前的横向滚动位置，新建的行按它对齐
	 */
	public int getHeadScrollX() {
		return headView == null ? 0 : headView.getScrollX();
	}

	/**
	 * 数据变化后刷新列表
	 */
	public void notifyDataChanged() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			horizontalDrag = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			horizontalDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalDrag(ev)) {
				scrollColumnsBy((int) (lastX - ev.getX()));
				lastX = ev.getX();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (horizontalDrag) {
				horizontalDrag = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		if (!horizontalDrag) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				horizontalDrag = true;
				lastX = ev.getX();
			}
		}
		return horizontalDrag;
	}

	/**
	 * 标题行和各可见行的head一起横向滚动dx像素，范围为0到超出可见宽度的列宽
	 */
	private void scrollColumnsBy(int dx) {
		if (headView == null) {
			return;
		}
		int contentWidth = 0;
		for (int i = 0; i < headView.getChildCount(); i++) {
			contentWidth += headView.getChildAt(i).getWidth();
		}
		int maxScrollX = Math.max(0, contentWidth - headView.getWidth());
		int scrollX = Math.min(maxScrollX, Math.max(0, headView.getScrollX() + dx));
		headView.scrollTo(scrollX, 0);
		for (int i = 0; i < getChildCount(); i++) {
			View head = getChildAt(i).findViewById(R.id.head);
			if (head != null) {
				head.scrollTo(scrollX, 0);
			}
		}
	}
}
