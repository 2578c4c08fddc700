/*
 * Shows the caller's market list as a grid of name cells for ProdamationSetActivity and lets the
 * user reorder it by dragging. Each drop rearranges the list in place, refreshes the grid, and
 * then serializes the whole list to JSON into the activity's marketSelection field. The list is
 * held by reference, so the caller and getMarketList see the same reordered list.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.news_prodamation.activity.ProdamationSetActivity;

import java.util.List;

public class MarketGridAdapter extends DragSortAdapter {

    private List<MarketResponseVO.MarketInfo> marketList;
    private ProdamationSetActivity activity;
    boolean dragEnabled = true;

    public MarketGridAdapter(ProdamationSetActivity context, List<MarketResponseVO.MarketInfo> mList) {
        this.marketList = mList;
        this.activity = context;
    }

    @Override
    public int getCount() {
        return marketList == null ? 0 : marketList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMarket(position);
    }

    public MarketResponseVO.MarketInfo getMarket(int position) {
        // Returns null when the list is null or empty. A position out of range on a nonempty list
        // still throws.
        return marketList == null || marketList.size() == 0 ? null : marketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored. Every cell gets the
        // same unchecked background and black text.
        View view = LayoutInflater.from(activity).inflate(R.layout.np_prodamation_gridview_item, null);

        MarketResponseVO.MarketInfo marketInfoItem = marketList.get(position);

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setVisibility(View.VISIBLE);
        tvName.setText(marketInfoItem.getName());
        tvName.setMaxLines(2);

        tvName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.unchecked));
        tvName.setTextColor(activity.getResources().getColor(R.color.black));

        return view;
    }

    @Override
    public void onItemMove(int dragPostion, int dropPostion) {
        MarketResponseVO.MarketInfo dragItem = getMarket(dragPostion);
        if (dragPostion < dropPostion) {
            marketList.add(dropPostion + 1, dragItem);
            marketList.remove(dragPostion);
        } else {
            marketList.add(dropPostion, dragItem);
            marketList.remove(dragPostion + 1);
        }
        this.notifyDataSetChanged();

        // The order is saved after every drop, so the activity always holds the current order as
        // JSON.
        this.saveMarkets();
    }

    public List<MarketResponseVO.MarketInfo> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<MarketResponseVO.MarketInfo> mList) {
        this.marketList = mList;
    }

    public List<MarketResponseVO.MarketInfo> getMarketItems() {
        return marketList;
    }

    public void saveMarkets() {
        Gson gson = new Gson();
        // An empty or null list is stored as an empty string rather than as "[]".
        String market = "";
        List<MarketResponseVO.MarketInfo> mitems = this.getMarketItems();
        if (mitems != null && mitems.size() > 0) {
            market = gson.toJson(mitems);
        }
        activity.marketSelection = market;
    }
}
