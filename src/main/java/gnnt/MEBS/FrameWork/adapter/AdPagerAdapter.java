/*
 * Shows the welcome ads as swipeable image pages, in a random order. Each page is an ImageView
 * that is inflated once and kept in itemViews by index. Its picture is loaded from the
 * news-information base URL plus the ad's image path. Tapping a page first submits a click-stat
 * request through MainService, then opens the ad's link, if it has one, with an ACTION_VIEW
 * intent. getCount reads adList, so no pages exist until setAdList supplies data.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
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
import java.util.Collections;
import java.util.List;

public class AdPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Views are reused by index: position p reuses itemViews[p] when the list already holds more
	 * than p views; otherwise a newly inflated view is appended.
	 */
	private List<View> itemViews;
	/**
	 * Starts empty, so getCount returns 0 until setAdList is called.
	 */
	private ArrayList<WelcomeADVO> adList = new ArrayList<WelcomeADVO>();
	private ImageLoader imageLoader;
	private ImageOptions displayOptions;
	private String imageBaseUrl;
	
	public AdPagerAdapter(Context context){
		this.context = context;
		inflater  = LayoutInflater.from(this.context);
		itemViews = new ArrayList<View>();

		imageLoader=ImageLoader.getInstance();
		displayOptions = new ImageOptions(this.context);
		displayOptions.setCacheOnDisk(true);
		// The base URL is read once here, so later changes to the session value are not seen by
		// this adapter.
		imageBaseUrl = SessionManager.getInstance().getNpInformationUrl();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView;
		if (position < itemViews.size()) {
			imageView = (ImageView) itemViews.get(position);
		} else {
			imageView = (ImageView) inflater.inflate(
					R.layout.main_aditem, container,false);
			itemViews.add(imageView);
		}
		// Called after the view is cached, because loadImage looks the view up in itemViews by
		// position and draws nothing if it is absent.
		loadImage(position);
		final WelcomeADVO info =adList.get(position);
		final String detailUrl = info.getAjurl();
		// The listener is replaced on every instantiation, so a reused view always reports and
		// opens the ad now at this position.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // 用户点击广告时上传该广告id的点击统计
				sendAdStat(String.valueOf(info.getId()));
				if (!TextUtils.isEmpty(detailUrl)) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(detailUrl));
					context.startActivity(intent);
				}
			}
		});
		// A cached view may still be attached to a parent, and addView rejects a child that
		// already has one, so it is detached first.
		if(imageView.getParent()!=null){
			container.removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}


	/**
	 * The image URL is the plain concatenation imageBaseUrl + imgurl, e.g. base "B/" and path
	 * "x.png" give "B/x.png".
	 */
	public void loadImage(int position) {
		if (position < itemViews.size()) {
			ImageView image = (ImageView) itemViews.get(position);
			imageLoader.display(image, imageBaseUrl
					+ adList.get(position).getImgurl(), displayOptions);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in itemViews for reuse by instantiateItem.
		if (position < itemViews.size()) {
			container.removeView(itemViews.get(position));
		}
	}

	@Override
	public int getCount() {
		return adList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so identity is enough.
		return arg0 == arg1;
	}
	/**
	 * Keeps the caller's list and shuffles it in place, so the caller sees the new order too, and
	 * every call gives a fresh random order.
	 */
	public void setAdList(ArrayList<WelcomeADVO> list){
		adList=list;
		Collections.shuffle(adList);
		notifyDataSetChanged();
	}
	/**
	 * Builds the stat request from the logged-on user's pins code and session ID. The callback
	 * casts context to Activity, so this adapter must be built with an Activity.
	 */
	public void sendAdStat(String adId) {
		ADStatRequestVO request = new ADStatRequestVO();
		request.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
		request.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
		request.setAdID(adId);
		NpCommunicateTask task = new NpCommunicateTask(new PostRepVOCallback() {
			
			// The response is ignored: the stat is sent and forgotten.
			@Override
			public void postRepVOToUI(RepVO repVO) {
			}
			@Override
			public Activity getActivity() {
				return (Activity) context;
			}
		}, request);
		// Dialog type 2: the ad stat request is sent without a progress dialog.
		task.setDialogType(2);
		MainService.submitTask(task);
	}
}
