/*
 * Fills a grid with market names and logos, and the shared ImageLoader fetches each logo from the
 * file service address held by the session. That address and the image options are fixed once in
 * the constructor. A later change of the address in the session is not picked up by an adapter
 * that already exists.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageOptions;

import java.util.List;

/*** GridView 的市场列表适配器，显示市场名称和 logo。
 **/
public class MarketLogoGridAdapter extends BaseAdapter {
	private List<MarketResponseVO.MarketInfo> marketList;
	private ImageLoader imageLoader;  //图片下载
	private ImageOptions displayOptions;
	private String baseUrl;
	private Context context;// 运行上下文
	private String cacheDirName = "ProdamationCache"; // 图片缓存目录
	boolean enabled = true;

	public MarketLogoGridAdapter(Context context,
							  List<MarketResponseVO.MarketInfo> mList) {
		marketList = mList;
		this.context = context;
		baseUrl = SessionManager.getInstance().getFileServiceUrl();
		imageLoader = ImageLoader.getInstance();
		displayOptions = new ImageOptions(context);
		displayOptions.setDefaultImageRes(R.drawable.default_marketlogo);
		// The cache folder is the default cache path with "ProdamationCache" appended directly to
		// it.
		displayOptions.setCachePath(ImageOptions.getDefaultCachePath(context) + cacheDirName);
	}

	@Override
	public int getCount() {
		return marketList == null ? 0 : marketList.size();
	}

	@Override
	public Object getItem(int position) {
		return marketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.np_prodamation_gridview_item, null);
		final MarketResponseVO.MarketInfo marketInfoItem = marketList.get(position);

		TextView tvName=(TextView) view.findViewById(R.id.tvName1);
		tvName.setTextColor(context.getResources().getColor(R.color.black));
		tvName.setVisibility(View.VISIBLE);
		tvName.setText(marketInfoItem.getName());

		ImageView imgLogo =(ImageView) view.findViewById(R.id.ivLogo);
		imgLogo.setVisibility(View.VISIBLE);
		// logo 地址要拼接上baseUrl才能使用
		imageLoader.display(imgLogo, baseUrl+marketInfoItem.getLogo(), displayOptions);

		return view;
	}

	/**
	 * Only swaps the list. The grid keeps its old rows until notifyDataSetChanged is called.
	 */
	public void setMarketList(List<MarketResponseVO.MarketInfo> mList) {
		marketList = mList;
	}

	/**
	 * A null observer is skipped here, because the base Observable throws IllegalArgumentException
	 * when asked to unregister null.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
