/*
 * Feeds a ViewPager with advertisement images that appear to loop endlessly: it reports a huge
 * page count and maps each page position back onto the ad list with a modulo. Page views come from
 * a pool of at most four inflated views, reused by position modulo the pool size, so
 * instantiateItem and destroyItem must use the same mapping. A click first reports an ad statistic
 * through a background task, then opens the ad's detail URL with a view intent when one exists.
 * getRealPosition relies on adCount, which only getCount refreshes.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.WelcomeADVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageOptions;
import gnnt.MEBS.news_prodamation.VO.request.ADStatRequestVO;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜广告轮播适配器
 */
public class LoopingAdPagerAdapter extends PagerAdapter {

	/** viewpage中实际的view数量 */
	private static final int POOL_SIZE = 4;
	/**
	 * Reused page views, added in creation order until POOL_SIZE exist; after that a page's view
	 * is the one in slot position % POOL_SIZE.
	 */
	private List<View> viewPool;
	private LayoutInflater inflater;
	private Context context;

	private List<WelcomeADVO> adList;

	private ImageLoader imageLoader;
	private ImageOptions imageOptions;
	private String imageBaseUrl;

	/**
	 * Cached size of adList, refreshed only inside getCount; getRealPosition divides by it, so it
	 * needs getCount to have run on a non-empty list.
	 */
	private int adCount;

	public LoopingAdPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		viewPool = new ArrayList<View>();

		imageLoader = ImageLoader.getInstance();
		imageOptions = new ImageOptions(context);
		imageOptions.setCacheOnDisk(true);

		imageBaseUrl = SessionManager.getInstance().getNpInformationUrl();
	}

	public int getAdCount() {
		return adCount;
	}

	/**
	 * 获取item在广告列表里的下标
	 */
	public int getRealPosition(int position) {
		// Example: with 3 ads, page 7 maps to 7 % 3 = 1, the second ad.
		return position % adCount;
	}

	@Override
	public int getCount() {
		adCount = adList == null ? 0 : adList.size();
		// Zero or one ad reports the real count, so a single ad cannot be swiped. Two or more
		// report Integer.MAX_VALUE so the pager can keep scrolling, and getRealPosition folds each
		// position back into the list.
		return (adCount == 0 || adCount == 1) ? adCount : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new ad
		// list replaces all shown pages.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Same slot rule as instantiateItem: page 9 with a pool of four removes the view in slot
		// 1.
		int viewPosition = position % POOL_SIZE;

		container.removeView(viewPool.get(viewPosition));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final int realPosition = getRealPosition(position);
		View itemView;
		int viewPosition = position % POOL_SIZE;

		if (viewPool.size() < POOL_SIZE) {
			itemView = inflater.inflate(R.layout.rankinglist_vp_item, container,
					false);
			viewPool.add(itemView);
		} else {
			// Once the pool is full, the view in slot position % 4 is rebound to this page's ad,
			// replacing its listener and image.
			itemView = viewPool.get(viewPosition);
		}

		ImageView imageView = (ImageView) itemView.findViewById(R.id.iv);
		final String imgUrl = adList.get(realPosition).getImgurl();
		final String detailUrl = adList.get(realPosition).getAjurl();
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The statistic is sent on every click, even when the ad has no detail URL.
				sendAdStat(""+adList.get(realPosition).getId());
				if(detailUrl==null||detailUrl.equals("")){
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl));
				context.startActivity(intent);
			}
		});
		// The full image address is the news service base URL followed by the ad's image path.
		imageLoader.display(imageView, imageBaseUrl + imgUrl, imageOptions);

		// A pooled view can still be attached for another position; addView throws for a child
		// that already has a parent, so it is detached first.
		if (itemView.getParent() != null) {
			container.removeView(itemView);
		}
		container.addView(itemView);

		return itemView;
	}

	/**
	 * A null list is stored as is, and getCount then reports zero pages.
	 */
	public void setAdList(List<WelcomeADVO> list) {
		this.adList = list;
		if (list == null) {
			list = new ArrayList<WelcomeADVO>();
		}
		notifyDataSetChanged();
	}

	/**
	 * Builds a request from the logged-in user's code and session ID plus the ad ID and submits it
	 * through MainService; the reply is ignored. getActivity casts context, so this adapter must
	 * be built with an Activity.
	 */
	public void sendAdStat(String adID)
	{
		ADStatRequestVO vo=new ADStatRequestVO();
		vo.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		vo.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		vo.setAdID(adID);
		NpCommunicateTask adStatTask = new NpCommunicateTask(new PostRepVOCallback() {
			
			@Override
			public void postRepVOToUI(RepVO repVO) {
				
			}
			
			@Override
			public Activity getActivity() {
				return (Activity) context;
			}
		},vo);
		adStatTask.setDialogType(2);
		MainService.submitTask(adStatTask);
		
	}
}
