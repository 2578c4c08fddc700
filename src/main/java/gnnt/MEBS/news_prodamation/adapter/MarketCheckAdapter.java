/*
 * Shows a grid of markets the user can tick on and off. Each cell gives the market name and a logo
 * that is drawn in color when checked and in gray otherwise. toggleItem flips one MarketCheckItem
 * in the shared list and redraws. getSelectedItems reads the ticked items back. The list passed in
 * is held by reference, so check changes made here are seen by any other holder of that list.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork87.R;

import java.util.ArrayList;
import java.util.List;

public class MarketCheckAdapter extends BaseAdapter {
	private ArrayList<MarketCheckItem> itemList;
	private Context context;
	/**
	 * Built once in the constructor. A color matrix with saturation 0 turns every pixel gray, and
	 * the same filter is reused for every unchecked logo.
	 */
	private ColorMatrixColorFilter grayFilter;
	boolean enabled = true;
	private List<MarketCheckItem> selectedItems;

	public MarketCheckAdapter(Context context,
							  ArrayList<MarketCheckItem> mList) {
		itemList = mList;
		this.context = context;
		selectedItems = new ArrayList<MarketCheckItem>();

		// 未选中市场的 logo 用灰度显示
		ColorMatrix cm = new ColorMatrix();        
	    cm.setSaturation(0);        
	    grayFilter = new ColorMatrixColorFilter(cm);
	}

	public void setItemList(ArrayList<MarketCheckItem> mList) {
		itemList = mList;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position must be inside itemList. The item is changed in place, and notifyDataSetChanged
	 * redraws it with its new color state.
	 */
	public void toggleItem(int position) {
		MarketCheckItem item = itemList.get(position);
		item.setChecked(! item.isChecked());
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the result on each call by scanning itemList in order. The same list object is
	 * returned every time, so a list kept from an earlier call is cleared and refilled by the next
	 * one. With items A (checked), B and C (checked), it returns [A, C].
	 */
	public List<MarketCheckItem> getSelectedItems() {
		selectedItems.clear();
		for (int i = 0; i < itemList.size(); i++) {
			MarketCheckItem item = itemList.get(i);
			if (item.checked) {
				selectedItems.add(item);
			}
		}
		return selectedItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.np_prodamation_gridview_item, null);
		final MarketCheckItem marketInfoItem = itemList.get(position);

		TextView tvName=(TextView) view.findViewById(R.id.tvName1);
		tvName.setVisibility(View.VISIBLE);
		tvName.setText(marketInfoItem.getMarketInfo().getName());

		ImageView imgLogo =(ImageView) view.findViewById(R.id.ivLogo);
		imgLogo.setVisibility(View.VISIBLE);

		Drawable drawable = marketInfoItem.getLogo();
		// A market with no logo falls back to the bundled default image.
		if (drawable == null) {
			drawable = context.getResources().getDrawable(
					R.drawable.market_defalut);
		}
		if (drawable != null) {
			if (marketInfoItem.checked) {
				drawable.clearColorFilter();
			} else {
				// mutate() gives this drawable its own state, so the gray filter does not spread
				// to other drawables loaded from the same resource, such as the default logo shown
				// in other cells.
				drawable.mutate();  
				drawable.setColorFilter(grayFilter);
			}
		}
		imgLogo.setImageDrawable(drawable);
		return view;
	}

	public static class MarketCheckItem {
		private boolean checked = false;
		private MarketResponseVO.MarketInfo marketInfo;
		private Drawable logo;

		public MarketResponseVO.MarketInfo getMarketInfo() {
			return marketInfo;
		}

		public void setMarketInfo(MarketResponseVO.MarketInfo info) {
			marketInfo = info;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean isChecked) {
			checked = isChecked;
		}

		public String toString() {
			return marketInfo.getName();
		}

		public void setLogo(Drawable drawable) {
			logo = drawable;
		}

		public Drawable getLogo() {
			return logo;
		}
	}
}
