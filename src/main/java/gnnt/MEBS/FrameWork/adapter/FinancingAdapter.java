/*
 * Fills a grid with financing markets. Each cell shows a logo fetched by ImageLoader from the
 * file-service URL plus the item's logo path, and the market name. Item ids are market IDs.
 * Downloaded logos are cached in a "MarketCache" folder under the default image cache path.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.FinancingResponseVO;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageOptions;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

public class FinancingAdapter extends BaseAdapter {
	/**
	 * The folder name is appended straight to the default cache path, so any path separator must
	 * already end that path.
	 */
	private static String marketCacheDir = "MarketCache";
	String tag = getClass().getName();
	private List<FinancingResponseVO.FinancingInfo> marketItems;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ImageOptions displayOptions;
	private String imageBaseUrl;

	public FinancingAdapter(Context context,
			List<FinancingResponseVO.FinancingInfo> marketInfoItemList) {
		GnntLog.d(tag, marketInfoItemList.toString());
		this.marketItems = marketInfoItemList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=ImageLoader.getInstance();
		displayOptions = new ImageOptions(context);
		displayOptions.setDefaultImageRes(R.drawable.market_defalut);
		displayOptions.setCachePath(ImageOptions.getDefaultCachePath(context)+marketCacheDir);
		// The base URL is read once here; later session changes do not affect this adapter.
		imageBaseUrl = SessionManager.getInstance().getFileServiceUrl();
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
		// The id is the market ID, not the position.
		return marketItems.get(position).getMarketID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is not used.
		FrameLayout frameLayout = (FrameLayout) inflater.inflate(
				R.layout.market_gridview_item, null);
		FinancingResponseVO.FinancingInfo marketInfo = marketItems.get(position);
		ImageView imageView = (ImageView) frameLayout
				.findViewById(R.id.ivLogo);
		// The URL is base + logo path, e.g. base "F/" and logo "m1.png" give "F/m1.png". Loading
		// uses the options set in the constructor.
		imageLoader.display(imageView, imageBaseUrl+marketInfo.getLogo(), displayOptions);
		TextView textView = (TextView) frameLayout.findViewById(R.id.txtTitle);
		textView.setText(marketItems.get(position).getMarketName());
		return frameLayout;
	}
}
