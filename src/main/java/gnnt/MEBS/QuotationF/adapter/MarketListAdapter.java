/*
 * Backs a draggable list of markets, where each row shows a name and a logo that is grayed out
 * while the market is unchecked. Callers supply the item list through setItems and change it
 * through toggleItem, setAllChecked and moveItem. Each of those three calls notifyDataSetChanged
 * so the view redraws. getCheckedItems refills one shared list on every call, so a list it
 * returned earlier changes when it is called again.
 */
package gnnt.MEBS.QuotationF.adapter;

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

import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.entity.MarketInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****
 * 市场列表适配器
 * 
 * 
 */
public class MarketListAdapter extends DragAdapter {

	private Context context;
	private List<MarketItem> items = new ArrayList<MarketItem>();
	private List<MarketItem> checkedItems;
	/**
	 * Saturation 0 renders the logo in grayscale; one filter is built per adapter and reused for
	 * every unchecked row.
	 */
	private ColorMatrixColorFilter grayFilter;
	boolean enabled = true; // 判断是否可用
	
	public MarketListAdapter(Context context) {
		this.context = context;
		checkedItems = new ArrayList<MarketItem>();
		// 定义灰色滤镜
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(cm);
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int i) {
		return getMarketItem(i);
	}
	
	public MarketItem getMarketItem(int i) {
		// Returns null for a null or empty list, but an out-of-range index on a non-empty list
		// still throws IndexOutOfBoundsException.
		return items == null || items.size() == 0 ? null : items.get(i);
	}
	
	
	
	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row instead of reusing convertView, so nothing carries over
		// between rows.
		View vi = LayoutInflater.from(context).inflate(ResourceIds.Layout2.q_item_oncemarkets, null);
		MarketItem marketInfoItem = items.get(position); 
		TextView tvName = (TextView) vi.findViewById(ResourceIds.Id.tvName);
		ImageView imgLogo = (ImageView) vi.findViewById(ResourceIds.Id.ivLogo);
		tvName.setText(marketInfoItem.getMarketInfo().getName());
		Drawable logo = marketInfoItem.getLogo();
		if(logo == null){
			// Items without their own logo fall back to a default drawable from resources.
			logo = context.getResources().getDrawable(ResourceIds.Drawable2.market_defalut);
		}
		if (logo != null) {
			if (marketInfoItem.checked) {
				// Clearing undoes gray left on the same Drawable from an earlier render while the
				// item was unchecked.
				logo.clearColorFilter(); // 恢复正常
			} else {
				// mutate gives this drawable its own state, so the gray filter does not spread to
				// other drawables loaded from the same resource, as with the shared default logo.
				logo.mutate();
				logo.setColorFilter(grayFilter); // 使用灰色filter,市场未被选中
			}
		}
		imgLogo.setImageDrawable(logo);
		return vi;
	}

	public void toggleItem(int itemPos) {
		// Throws IndexOutOfBoundsException if itemPos is outside the list.
		MarketItem marketItem = items.get(itemPos);
		marketItem.setChecked(!marketItem.isChecked());
		notifyDataSetChanged();
	}

	/***
	 * 改变全选/清空
	 * 
	 * @param isCheck
	 *            true全选、false清空
	 */
	public void setAllChecked(boolean isCheck) {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setChecked(isCheck);
		}
		notifyDataSetChanged();
	}
	
	/****
	 * 移动项
	 * 
	 * @param dragPosition
	 *            拖动的item
	 * @param dropPosition
	 *            放下的item
	 */
	public void moveItem(int dragPosition, int dropPosition) {
		MarketItem dragItem = this.getMarketItem(dragPosition);
		// Moving down inserts after the drop slot first, so the original keeps its index and can
		// be removed there, e.g. dragging 1 to 3 adds at 4 and removes 1, leaving the item at 3.
		if (dragPosition < dropPosition) {
			items.add(dropPosition + 1, dragItem);
			items.remove(dragPosition);
		} else {
			// Moving up inserts first, pushing the original down by one, hence removing at
			// dragPosition + 1. Example: drag 3 to 1 adds at 1, removes 4.
			items.add(dropPosition, dragItem);
			items.remove(dragPosition + 1);
		}
		notifyDataSetChanged();
	}

	/**
	 * 列表中的市场信息子类
	 */
	public static class MarketItem implements Serializable {
		private static final long serialVersionUID = 2213606119474084698L;
		private MarketInfo marketInfo; // 市场（或分组）信息
		private Drawable logo;  // 市场（或分组）logo图标
		/**
		 * addMarketNames appends to this list, ignores null or empty input, and keeps duplicates.
		 */
		private ArrayList<String> marketNames = new ArrayList<String>();
		private boolean checked = false;
		
		public ArrayList<String> getMarketNames() {
			return marketNames;
		}

		public void addMarketNames(List<String> marketlist) {
			if (marketlist != null && !marketlist.isEmpty()) {
				marketNames.addAll(marketlist);
			}
		}
		
		public MarketInfo getMarketInfo() {
			return marketInfo;
		}

		public void setMarketInfo(MarketInfo marketInfo) {
			this.marketInfo = marketInfo;
		}

		public Drawable getLogo() {
			return logo;
		}

		public void setLogo(Drawable logo) {
			this.logo = logo;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		@Override
		public String toString() {
			// Throws NullPointerException when no MarketInfo has been set.
			return marketInfo.getName();
		}
	}


	public List<MarketItem> getItems() {
		return items;
	}

	/**
	 * 设置列表的数据
	 * 
	 * @param mList
	 */
	public void setItems(List<MarketItem> mList) {
		// The list is stored by reference, and this method does not call notifyDataSetChanged, so
		// the caller must trigger a redraw.
		this.items = mList;
	}

	/***
	 * 获取选中的项
	 * 
	 * @return 只含有被选中项的List
	 */
	public List<MarketItem> getCheckedItems() {
		// Clearing and refilling the same list means earlier results change too; checked items
		// keep their order from the adapter's list.
		checkedItems.clear();
		for (int i = 0; i < items.size(); i++) {
			MarketItem item = items.get(i);
			if (item.checked) {
				checkedItems.add(item);
			}
		}
		return checkedItems;
	}
}
