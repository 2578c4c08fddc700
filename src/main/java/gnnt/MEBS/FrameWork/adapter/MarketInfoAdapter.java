/*
 * Fills a grid with markets from the market list. Each cell shows the item's already loaded logo
 * drawable and the market's name. Item ids are market IDs. MarketItem pairs the market info with
 * its logo and a URL; getView does not read the URL.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.Serializable;
import java.util.List;

public class MarketInfoAdapter extends BaseAdapter {
	String tag = getClass().getName();
	private List<MarketItem> marketItems;
	private LayoutInflater inflater;

	public MarketInfoAdapter(Activity activity,
			List<MarketItem> marketInfoItemList) {
		// Calls toString on the list, so the list must not be null.
		GnntLog.d(tag, marketInfoItemList.toString());
		this.marketItems = marketInfoItemList;
		// Uses the activity's inflater, so the adapter is tied to that activity.
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return marketItems.size();
	}

	@Override
	public Object getItem(int position) {
		return marketItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the market's ID, not the position.
		return marketItems.get(position).getMarketInfo().getMarketID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is not used.
		FrameLayout frameLayout = (FrameLayout) inflater.inflate(
				R.layout.market_gridview_item, null);
		ImageView imageView = (ImageView) frameLayout
				.findViewById(R.id.ivLogo);
		// The logo must already be loaded into the item; nothing is fetched here.
		imageView.setImageDrawable(marketItems.get(position).getLogo());
		TextView textView = (TextView) frameLayout.findViewById(R.id.txtTitle);
		textView.setText(marketItems.get(position).getMarketInfo().getName());
		return frameLayout;
	}

	/**
	 * Value holder for one market's info, logo drawable and URL.
	 */
	public static class MarketItem implements Serializable {
		private static final long serialVersionUID = -7412828807724907955L;
		private MarketResponseVO.MarketInfo marketInfo;
		private String url;
		private Drawable logo;

		public Drawable getLogo() {
			return logo;
		}

		public void setLogo(Drawable logo) {
			this.logo = logo;
		}

		public MarketResponseVO.MarketInfo getMarketInfo() {
			return marketInfo;
		}

		public void setMarketInfo(MarketResponseVO.MarketInfo marketInfo) {
			this.marketInfo = marketInfo;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
