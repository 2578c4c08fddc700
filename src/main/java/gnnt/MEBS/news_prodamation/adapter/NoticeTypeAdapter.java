/*
 * Shows notice types as a grid of labels that can be toggled, styling each label by whether its
 * NoticeTypeItem is checked. toggleType flips one item and redraws. getSelectedTypes collects the
 * checked items in list order. The item list is held by reference, so check states changed here
 * are seen by any other holder of that list.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

import java.util.ArrayList;
import java.util.List;

public class NoticeTypeAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument, which may be null. getCount then
	 * gives 0, but getItem, toggleType and getSelectedTypes need a list that is not null.
	 */
	private ArrayList<NoticeTypeItem> typeList = new ArrayList<NoticeTypeItem>();
	private Context context;
	private List<NoticeTypeItem> selectedTypes;

	public NoticeTypeAdapter(Context context, ArrayList<NoticeTypeItem> mTypeList) {
		this.context = context;
		typeList = mTypeList;
		selectedTypes = new ArrayList<NoticeTypeItem>();
	}

	public void setTypeList(ArrayList<NoticeTypeItem> mTypeList) {
		typeList = mTypeList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return typeList != null ? typeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.np_prodamation_gridview_item, null);
		NoticeTypeItem info = typeList.get(position);

		TextView tvName=(TextView) view.findViewById(R.id.tvName);
		tvName.setText(info.getTypeInfo().getName());
		tvName.setVisibility(View.VISIBLE);

		if (info.checked) {
			tvName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checked));;
			tvName.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			tvName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unchecked));
			tvName.setTextColor(context.getResources().getColor(R.color.tuisong_type_unchecked));
		}
		return view;
	}

	/**
	 * Reuses one list object, clearing and refilling it on each call, so a result kept from an
	 * earlier call changes too. With A (checked), B and C (checked), it returns [A, C].
	 */
	public List<NoticeTypeItem> getSelectedTypes() {
		selectedTypes.clear();
		for (int i = 0; i < typeList.size(); i++) {
			if (typeList.get(i).checked) {
				selectedTypes.add(typeList.get(i));
			}
		}
		return selectedTypes;
	}

	/**
	 * The position must be inside the list. The item changes in place, and the redraw applies the
	 * checked or unchecked background and text color.
	 */
	public void toggleType(int position) {
		NoticeTypeItem item = typeList.get(position);
		item.setChecked(! item.isChecked());
		notifyDataSetChanged();
	}

	public static class NoticeTypeItem {
		private boolean checked;
		private NoticeTypeResponseVO.NoticeTypeInfo typeInfo;

		public NoticeTypeResponseVO.NoticeTypeInfo getTypeInfo() {
			return typeInfo;
		}

		public void setTypeInfo(NoticeTypeResponseVO.NoticeTypeInfo i) {
			typeInfo = i;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean isChecked) {
			checked = isChecked;
		}
	}
}
