package gnnt.MEBS.Issue.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 自动完成输入框的候选项列表
 */
public class ItemAdapter<T> extends ArrayAdapter<T> {
	public ItemAdapter(Context context, int itemLayoutId, List<T> items) {
		super(context, itemLayoutId, items);
	}
}
