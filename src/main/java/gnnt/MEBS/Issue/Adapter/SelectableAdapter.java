package gnnt.MEBS.Issue.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gnnt.MEBS.Issue.IssueResources.ColorRes;

import java.util.ArrayList;

/**
 * 可单选的字符串列表，选中行高亮
 */
public class SelectableAdapter extends ArrayAdapter<String> {
	private int selectedPosition = -1;

	public SelectableAdapter(Context context, ArrayList<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	/** -1 表示不选 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	/** 选中的值，未选时为"" */
	public String getSelectedValue() {
		if (selectedPosition < 0 || selectedPosition >= getCount()) {
			return "";
		}
		return getItem(selectedPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(position == selectedPosition
				? getContext().getResources().getColor(ColorRes.bg_color_deep) : 0);
		return view;
	}
}
