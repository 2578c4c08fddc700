package gnnt.MEBS.news_prodamation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 公告设置页的市场/类型网格，放在ScrollView中，展开显示全部行
 */
public class PushMarketGridView extends GridView {

	public PushMarketGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The grid measures all its rows (AT_MOST with the largest size), so the surrounding
		// ScrollView does the scrolling.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
