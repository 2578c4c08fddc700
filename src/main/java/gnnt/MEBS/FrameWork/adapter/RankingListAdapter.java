/*
 * Binds market ranking rows, each a RankingListItem holding the market's name, icon path, value,
 * range, state and trade figures as strings. getView reuses a recycled row when one is given,
 * loads the icon from the session's file service URL with a default image, and colours the range,
 * trade amount and its label by the sign of the range. The constructor stores the caller's list
 * reference, so changes to that list show after notifyDataSetChanged. The last row hides its
 * divider.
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

public class RankingListAdapter extends BaseAdapter {

	BaseActivity activity;
	ArrayList<RankingListItem> items;
	
	private ImageLoader imageLoader;
	private ImageOptions imageOptions;
	private String imageBaseUrl;
	
	public RankingListAdapter(BaseActivity activity , ArrayList<RankingListItem> items){
		this.activity = activity;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new ImageOptions(activity);
		imageOptions.setCacheOnDisk(true); 
		imageOptions.setDefaultImageRes(R.drawable.market_defalut);
		
		// Icons are paths relative to this file service base URL.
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

	public RankingListItem getRankingItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing recycled view is inflated; every field below is set on each call, so a
		// reused row never keeps an older row's values.
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.rankinglist_list_item, parent, false);
		}
		
		ImageView ivMarketIcon = (ImageView) convertView.findViewById(R.id.ivMarketIcon);
		TextView tvMarketName = (TextView) convertView.findViewById(R.id.tvMarketName);
		TextView tvMarketValue = (TextView) convertView.findViewById(R.id.tvMarketValue);
		TextView tvRange = (TextView) convertView.findViewById(R.id.tvRange);
		TextView tvState = (TextView) convertView.findViewById(R.id.tvState);
		TextView tvTradeAmountLable = (TextView)convertView.findViewById(R.id.tvTradeAmountLable);
		TextView tvTradeCount = (TextView) convertView.findViewById(R.id.tvTradeCount);
		TextView tvTradeAmount = (TextView) convertView.findViewById(R.id.tvTradeAmount);
		
		RankingListItem item = items.get(position);
		
		imageLoader.display(ivMarketIcon, imageBaseUrl + item.getIcon(), imageOptions);
		tvMarketName.setText(item.getName());
		// The range must be a numeric string; parseDouble throws on null or non-numeric text.
		Double dRange=Double.parseDouble(item.getRange());
		// Example: "1.5" colours red, "-0.3" green, "0" black.
		if(dRange>0){
			tvRange.setTextColor(activity.getResources().getColor(R.color.red));
			tvTradeAmountLable.setTextColor(activity.getResources().getColor(R.color.red));
			tvTradeAmount.setTextColor(activity.getResources().getColor(R.color.red));
		}else if (dRange<0) {
			tvRange.setTextColor(activity.getResources().getColor(R.color.green));
			tvTradeAmountLable.setTextColor(activity.getResources().getColor(R.color.green));
			tvTradeAmount.setTextColor(activity.getResources().getColor(R.color.green));
		}else {
			tvRange.setTextColor(activity.getResources().getColor(R.color.black));
			tvTradeAmountLable.setTextColor(activity.getResources().getColor(R.color.black));
			tvTradeAmount.setTextColor(activity.getResources().getColor(R.color.black));
		}
		tvMarketValue.setText(item.getMarketValue());
		// The range is shown with a percent sign: "1.5" becomes "1.5%".
		tvRange.setText(item.getRange() + "%");
		tvState.setText("[" + item.getState() + "]");
		// Appending "" turns a null amount or count into the text "null".
		tvTradeAmount.setText((item.getTradeAmount()) + "");
		tvTradeCount.setText((item.getTradeCount()) + "");
		
		View viewDivider = convertView.findViewById(R.id.viewDivider);
		// Only the final row hides its divider; the others show it again, since recycled rows may
		// have had it hidden.
		if(position == getCount() - 1){
			viewDivider.setVisibility(View.GONE);
		}else{
			viewDivider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Plain holder for one row; every value except the ID is kept as text exactly as given.
	 */
	public static class RankingListItem {
		private int id;
		private String name;
		private String icon;
		private String marketValue;
		private String range;
		private String state;
		private String tradeAmount;
		private String tradeCount;

		public int getId() {
			return id;
		}

		/**
		 * Parses the ID text; non-numeric or null input throws NumberFormatException.
		 */
		public void setId(String marketId) {
			this.id = Integer.valueOf(marketId);
		}

		public String getName() {
			return name;
		}

		public void setName(String marketName) {
			name = marketName;
		}

		public String getMarketValue() {
			return marketValue;
		}

		public void setMarketValue(String marketValue) {
			this.marketValue = marketValue;
		}

		public String getRange() {
			return range;
		}

		public void setRange(String range) {
			this.range = range;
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
					+ ", LOGO=" + icon + ", marketValue" + marketValue + ", Arange="
					+ range + ", state=" + state + ", tradeAmount" + tradeAmount + ", "
					+ " tradeCount" + tradeCount+ "]";
		}
	}
	
}
