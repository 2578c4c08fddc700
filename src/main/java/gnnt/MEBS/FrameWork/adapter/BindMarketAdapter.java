/*
 * Fills a grid with the markets the user has bound. Each cell shows the item's logo drawable and
 * its market name. When the host fragment is a SignedMarketFragment in edit mode, every cell also
 * shows its delete overlay and runs a shake animation. Item ids are market IDs rather than
 * positions. BindMarketItem carries the market info, a URL and the already loaded logo.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.Serializable;
import java.util.List;

public class BindMarketAdapter extends BaseAdapter {
	/**
	 * The log tag is the runtime class name.
	 */
	String tag = getClass().getName();
	private List<BindMarketItem> marketItems;
	private Fragment fragment;

	public BindMarketAdapter(List<BindMarketItem> marketInfoItemList,Fragment fragment) {
		// Calls toString on the list, so the list must not be null.
		GnntLog.d(tag, marketInfoItemList.toString());
		this.marketItems = marketInfoItemList;
		this.fragment = fragment;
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
		// The id is the market's ID, not the position, so the same market keeps its id after the
		// list is reordered.
		return marketItems.get(position).getMarketInfo().getMarketID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not used. The fragment must be
		// attached, because its activity supplies the inflater.
		FrameLayout frameLayout = (FrameLayout) fragment.getActivity().getLayoutInflater().inflate(
				R.layout.market_gridview_item, null);
		ImageView imageView = (ImageView) frameLayout
				.findViewById(R.id.ivLogo);
		imageView.setImageDrawable(marketItems.get(position).getLogo());
		TextView textView = (TextView) frameLayout.findViewById(R.id.txtTitle);
		textView.setText(marketItems.get(position).getMarketInfo().getMarketName());
		//在我已绑定页面中的编辑状态
		if(fragment instanceof SignedMarketFragment){
			if(((SignedMarketFragment)fragment).isInEditMode()){
				
				// 显示删除按钮
				RelativeLayout cross_iv = (RelativeLayout)frameLayout.findViewById(R.id.cross_icon_ll);
				cross_iv.setVisibility(View.VISIBLE);
	
				// 添加抖动动画
				Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake_anim);
				// Resets the animation to its start before running it. fillAfter then keeps the
				// cell at the final frame once the shake ends.
				anim.reset();
				anim.setFillAfter(true);// 停在最后一帧动画效果
				frameLayout.startAnimation(anim);
			}
		}
		
		GnntLog.d(tag, "getView position=" + position);
		return frameLayout;
	}

	/**
	 * Value holder for one bound market. getView reads its logo and its market info's name.
	 */
	public static class BindMarketItem implements Serializable{
		private static final long serialVersionUID = -7412828807724907955L;
		private BindMarketInfoResponseVO.BindMarketInfo marketInfo;
		private String url;
		private Drawable logo;
		public Drawable getLogo() {
			return logo;
		}
		public void setLogo(Drawable logo) {
			this.logo = logo;
		}
		public BindMarketInfoResponseVO.BindMarketInfo getMarketInfo() {
			return marketInfo;
		}
		public void setMarketInfo(BindMarketInfoResponseVO.BindMarketInfo marketInfo) {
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
