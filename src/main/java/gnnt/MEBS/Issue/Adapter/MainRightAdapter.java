package gnnt.MEBS.Issue.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import gnnt.MEBS.Issue.IssueResources.StringRes;

/**
 * 右侧菜单：组与子项的顺序对应MainRightFragment的点击处理
 */
public class MainRightAdapter extends BaseExpandableListAdapter {
	private static final int[] GROUPS = {StringRes.order, StringRes.i_menu_query, StringRes.i_menu_issue,
			StringRes.i_menu_delivery};
	private static final int[][] CHILDREN = {
			{},
			{StringRes.title_order_cancel, StringRes.title_commodity_query, StringRes.title_query_trade,
					StringRes.title_query_order, StringRes.title_holding, StringRes.title_holding_detail},
			{StringRes.title_issue_commodity, StringRes.title_issue_order, StringRes.title_issue_trade,
					StringRes.title_additional_placement, StringRes.title_hadditional_placement},
			{StringRes.title_bill_loading_register, StringRes.title_bill_loading_query,
					StringRes.title_bill_loading_change, StringRes.title_bill_loading_cost}};

	private Context context;

	public MainRightAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return GROUPS.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return CHILDREN[groupPosition].length;
	}

	@Override
	public String getGroup(int groupPosition) {
		return context.getString(GROUPS[groupPosition]);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return context.getString(CHILDREN[groupPosition][childPosition]);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = row(convertView, parent, android.R.layout.simple_expandable_list_item_1);
		view.setText(getGroup(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = row(convertView, parent, android.R.layout.simple_list_item_1);
		view.setText(getChild(groupPosition, childPosition));
		return view;
	}

	private TextView row(View convertView, ViewGroup parent, int layoutId) {
		if (convertView instanceof TextView && convertView.getTag() != null
				&& ((Integer) convertView.getTag()) == layoutId) {
			return (TextView) convertView;
		}
		TextView view = (TextView) LayoutInflater.from(context).inflate(layoutId, parent, false);
		view.setTag(layoutId);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
