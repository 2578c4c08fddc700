package gnnt.MEBS.AutoLayout;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 下拉框适配器：每项以toString()显示在给定的行布局中
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {
	public SpinnerAdapter(Context context, int itemLayoutId, List<T> items) {
		super(context, itemLayoutId, items);
	}
}
