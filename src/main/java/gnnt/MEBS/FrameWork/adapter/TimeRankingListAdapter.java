/*
 * Binds market rows for the time ranking list, each a TimeRankingListItem with the market's name,
 * icon path, holding, state and trade figures as strings. Like the other ranking adapter, getView
 * reuses a recycled row when given, loads the icon from the session's file service URL with a
 * default image, and hides the divider on the last row, but it applies no colouring and shows
 * holding instead of value and range. The constructor stores the caller's list reference, so
 * changes to it show after notifyDataSetChanged.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageOptions;

import java.util.ArrayList;

public class TimeRankingListAdapter extends BaseAdapter {

	BaseActivity activity;
	ArrayList<TimeRankingListItem> items;
	
	private ImageLoader imageLoader;
	private ImageOptions imageOptions;
	private String imageBaseUrl;
	
	public TimeRankingListAdapter(BaseActivity activity, ArrayList<TimeRankingListItem> items){
		this.activity = activity;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new ImageOptions(activity);
		imageOptions.setCacheOnDisk(true);
		// Shown while the icon loads and when it cannot be loaded from the built URL.
		imageOptions.setDefaultImageRes(R.drawable.market_defalut);
		
		imageBaseUrl = SessionManager.getInstance().getFileServiceUrl();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRankingItem(position);
	}

	public TimeRankingListItem getRankingItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing recycled view is inflated; all fields below are set on every call, so
		// reused rows show only current data.
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.rankinglist_time_list_item, parent, false);
		}
		
		ImageView ivMarketIcon = (ImageView) convertView.findViewById(R.id.ivMarketIcon);
		TextView tvMarketName = (TextView) convertView.findViewById(R.id.tvMarketName);
		TextView tvState = (TextView) convertView.findViewById(R.id.tvState);
		TextView tvHolding = (TextView) convertView.findViewById(R.id.tvHoldingCount);
		TextView tvTradeCount = (TextView) convertView.findViewById(R.id.tvTradeCount);
		TextView tvTradeAmount = (TextView) convertView.findViewById(R.id.tvTradeAmount);
		
		TimeRankingListItem item = items.get(position);
		
		// The icon address is the file service base URL followed by the item's icon path.
		imageLoader.display(ivMarketIcon, imageBaseUrl + item.getIcon(), imageOptions);
		tvMarketName.setText(item.getName());
		tvHolding.setText(item.getHolding());
		// The state is shown in square brackets: "open" becomes "[open]".
		tvState.setText("[" + item.getState() + "]");
		// Appending "" turns a null amount or count into the text "null".
		tvTradeAmount.setText((item.getTradeAmount()) + "");
		tvTradeCount.setText((item.getTradeCount()) + "");
		
		View viewDivider = convertView.findViewById(R.id.viewDivider);
		// Only the last row hides its divider; the rest set it visible again, since a recycled row
		// may have had it hidden.
		if(position == getCount() - 1){
			viewDivider.setVisibility(View.GONE);
		}else{
			viewDivider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public static class TimeRankingListItem {
		private int id;
		private String name;
		private String icon;
		private String holding;
		private String state;
		private String tradeAmount;
		private String tradeCount;

		public int getId() {
			return id;
		}

		/**
		 * parseInt throws NumberFormatException for null or non-numeric IDs, so callers must pass
		 * a numeric string.
		 */
		public void setId(String marketId) {
			this.id = Integer.parseInt(marketId);
		}

		public String getName() {
			return name;
		}

		public void setName(String marketName) {
			name = marketName;
		}

		public String getHolding() {
			return holding;
		}

		public void setHolding(String holding) {
			this.holding = holding;
		}

		public String getTradeAmount() {
			return tradeAmount;
		}

		public void setTradeAmount(String tradeAmount) {
			this.tradeAmount = tradeAmount;
		}

		public String getTradeCount() {
			return tradeCount;
		}

		public void setTradeCount(String tradeCount) {
			this.tradeCount = tradeCount;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String marketIcon) {
			icon = marketIcon;
		}

		@Override
		public String toString() {
			return "RankingLVItem->MarketInfo [ID=" + id + ", NAME=" + name
					+ ", LOGO=" + icon + ", Holding=" + holding + ", state="
					+ state + ", tradeAmount" + tradeAmount + ", "
					+ " tradeCount" + tradeCount+ "]";
		}
	}
	
}
