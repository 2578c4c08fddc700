/*
 * Lists notice type names in a popup, one text row per type, and reuses a recycled row view when
 * the list offers one.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

import java.util.List;

public class NoticeTypePopupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NoticeTypeResponseVO.NoticeTypeInfo> typeList;

	public NoticeTypePopupAdapter(Activity activity, List<NoticeTypeResponseVO.NoticeTypeInfo> list) {
		inflater = activity.getLayoutInflater();
		typeList = list;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, because its size is read directly.
		return typeList.size();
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
		// A recycled row already holds the right layout, so only its text is reset below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.np_prodamation_type_popupwindow_item, null);
		}
		TextView txtName = (TextView) convertView.findViewById(R.id.txtType);
		txtName.setText(typeList.get(position).getName());
		return convertView;
	}
}
