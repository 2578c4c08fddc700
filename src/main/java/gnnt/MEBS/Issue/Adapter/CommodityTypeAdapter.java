package gnnt.MEBS.Issue.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 筛选弹出框的选项列表，每个字符串一行
 */
public class CommodityTypeAdapter extends ArrayAdapter<String> {
	public CommodityTypeAdapter(Context context, String[] types) {
		super(context, android.R.layout.simple_list_item_1, types);
	}
}
