/*
 * Drag-sortable list of the chosen navigation modes. setModeList keeps the caller's list by
 * reference, and onItemMove reorders that list in place and refreshes. The caller can therefore
 * read the new order from its own list or from getModeList.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;

import java.util.List;

/**
 * 导航排序列表适配器
 */
public class NewsModeSelectAdapter extends DragSortAdapter {
    private List<NewsModeResponseVO.NewsMode> modeList;
    private Context context;
    private LayoutInflater inflater;

    public NewsModeSelectAdapter(Context context) {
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
        // Returns null only when no list has been set. A position out of range still throws.
        return modeList == null ? null : modeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated on every call and convertView is ignored. The annotation silences the
     * lint warning about that.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.np_item_news_order_select, viewGroup, false);
        TextView tvName = (TextView) view.findViewById(R.id.tv_news_order_name);
        tvName.setText(modeList.get(position).getName());
        return view;
    }

    @Override
    public void onItemMove(int dragPostion, int dropPostion) {
        // A negative drag or drop position is ignored and the list is left unchanged.
        if (dragPostion >= 0 && dropPostion >= 0) {
            NewsModeResponseVO.NewsMode model = getMode(dragPostion);
            // Inserts before removing, so the remove index accounts for the shift. Dragging 0 to 2
            // in [A,B,C] adds A at 3, giving [A,B,C,A], then removes 0, giving [B,C,A].
            if (dragPostion < dropPostion) {
                modeList.add(dropPostion + 1, model);
                modeList.remove(dragPostion);
            } else {
                modeList.add(dropPostion, model);
                modeList.remove(dragPostion + 1);
            }
            notifyDataSetChanged();
        }
    }

    public List<NewsModeResponseVO.NewsMode> getModeList() {
        return modeList;
    }

    public void setModeList(List<NewsModeResponseVO.NewsMode> mModelList) {
        this.modeList = mModelList;
        notifyDataSetChanged();
    }
}
