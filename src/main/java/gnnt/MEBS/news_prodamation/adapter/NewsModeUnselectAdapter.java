/*
 * Plain list of the navigation modes that are not selected, showing each mode's name. Rows are
 * recycled through a view holder stored as the row's tag. setModeList stores the caller's list
 * reference and refreshes the list.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;

import java.util.List;

/**
 * 导航列表适配器
 */
public class NewsModeUnselectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NewsModeResponseVO.NewsMode> modeList;

    public NewsModeUnselectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return modeList == null ? 0 : modeList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMode(position);
    }

    public NewsModeResponseVO.NewsMode getMode(int position) {
        // No null check here, unlike getCount: setModeList must have been called before any item
        // is read.
        return modeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        UnselectViewHolder holder;
        // The name view is looked up once per inflated row and reused through the tag when the row
        // comes back as convertView.
        if (convertView == null) {
            holder = new UnselectViewHolder();
            convertView = inflater.inflate(R.layout.np_item_news_order_unselect, viewGroup, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_news_order_name);
            convertView.setTag(holder);
        } else {
            holder = (UnselectViewHolder) convertView.getTag();
        }

        holder.nameView.setText(modeList.get(position).getName());
        return convertView;
    }

    public List<NewsModeResponseVO.NewsMode> getModeList() {
        return modeList;
    }

    public void setModeList(List<NewsModeResponseVO.NewsMode> mModelList) {
        this.modeList = mModelList;
        notifyDataSetChanged();
    }

    static class UnselectViewHolder {
        TextView nameView;
    }
}
