/*
 * Feeds a looping banner pager in which pinned news items come first and ads follow, built from
 * the two lists given to setData. When there is more than one item, getCount reports
 * Integer.MAX_VALUE, and toRealPosition folds any pager position back onto a real item using the
 * count that getCount last stored. Item views come from a cache of at most four, chosen by
 * position modulo four and rebound on every instantiateItem. A click first posts a click statistic
 * through postAdStat. A pinned item then opens NewsDetailActivity, and an ad is handed to the
 * system with ACTION_VIEW. setData must run before any page is built, because instantiateItem
 * reads both lists without null checks.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageOptions;
import gnnt.MEBS.news_prodamation.VO.request.ADStatRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsTopResponseVO;
import gnnt.MEBS.news_prodamation.activity.NewsDetailActivity;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;

import java.util.ArrayList;
import java.util.List;

public class AdBannerPagerAdapter extends PagerAdapter {
    private List<GetADResponseVO.NewsTopAD> adList;
    private List<NewsTopResponseVO.NewsTop> topList;
    private Context context;
    private LayoutInflater inflater;
    private List<View> viewCache;
    private ImageLoader imageLoader;
    private ImageOptions imageConfig;
    private String imageBaseUrl;// 图片基础地址
    private String detailBaseUrl;// 资讯详情基础地址
    private static final int MAX_VIEWS = 4;// 最多缓存的视图个数

    /**
     * Total of ads plus pinned items, recomputed on every getCount call and used as the divisor in
     * toRealPosition.
     */
    private int count;

    public AdBannerPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        viewCache = new ArrayList<View>();
        imageLoader = ImageLoader.getInstance();
        imageConfig = new ImageOptions(this.context);
        imageConfig.setCacheOnDisk(true);
        // Both prefixes are read from the session only once, here, so a later change in the
        // session does not reach an adapter that already exists.
        imageBaseUrl = SessionManager.getInstance().getNpInformationUrl();
        detailBaseUrl = SessionManager.getInstance().getNpInformationUrl();
    }

    /**
     * Returns the real item total that getCount last computed, not the virtual page count the
     * pager sees.
     */
    public int getRealCount() {
        return count;
    }

    /**
     * Maps a virtual page to a real item. With 3 items, position 7 gives 7 % 3 = 1. It depends on
     * getCount having already stored a nonzero count.
     */
    public int toRealPosition(int position) {
        return position % count;
    }

    @Override
    public int getCount() {
        // With 1 pinned item and 2 ads, count is 3 and the pager sees Integer.MAX_VALUE pages, so
        // it can keep scrolling. With exactly 1 item it reports 1, so a single banner does not
        // loop.
        count = (adList == null ? 0 : adList.size())
                + (topList == null ? 0 : topList.size());
        return 1 < count ? Integer.MAX_VALUE : count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so the new lists from setData show up at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same position modulo four slot that instantiateItem used for this position.
        int vpos = (position) % MAX_VIEWS;
        if (vpos < viewCache.size())
            container.removeView(viewCache.get(vpos));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final int realPosition = toRealPosition(position);

        String imgUrl = "";
        View itemView = null;
        // Slot for this page. Position 9 maps to slot 9 % 4 = 1.
        int vpos = (position) % MAX_VIEWS;
        // Until four views exist, each call inflates and appends a fresh view. After that, the
        // view in slot vpos is reused and fully rebound below.
        if (viewCache.size() < MAX_VIEWS) {
            itemView = inflater.inflate(R.layout.np_item_news_ad, container, false);
            viewCache.add(itemView);
        } else {
            if (vpos < viewCache.size())
                itemView = viewCache.get(vpos);
            else {
                itemView = inflater.inflate(R.layout.np_item_news_ad, container, false);
                viewCache.add(itemView);
            }
        }
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_ad);
        final TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);
        final TextView tv_ad_lable = (TextView) itemView.findViewById(R.id.tv_ad_lable);
        // Real positions 0 to topList.size()-1 are pinned items. With 2 pinned items and 3 ads,
        // real position 3 is the ad at index 3 - 2 = 1.
        if (realPosition < topList.size()) {// 先显示顶置资讯，其后显示广告
            imgUrl = topList.get(realPosition).getImageUrl();
            final String detailUrl = topList.get(realPosition).getDetailUrl();
            tvTitle.setVisibility(View.VISIBLE);
            tv_ad_lable.setVisibility(View.GONE);
            tvTitle.setText(topList.get(realPosition).getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计顶置资讯点击数
                    postAdStat(topList.get(realPosition).getID());

                    // The statistic has already been posted, so an item with no detail URL still
                    // counts a click but opens nothing.
                    if (detailUrl == null || detailUrl.equals("")) return;
                    Intent i = new Intent(context, NewsDetailActivity.class);
                    // The pinned item's detail URL is relative. It is joined to the session's base
                    // URL and passed under the "EXTRA_URL" key.
                    i.putExtra("EXTRA_URL", detailBaseUrl + detailUrl);
                    context.startActivity(i);
                }
            });
        } else {
            // Ads are indexed after the pinned items, so the pinned count is subtracted from the
            // real position.
            imgUrl = adList.get(realPosition - topList.size()).getImgUrl();
            final String detailUrl = adList.get(realPosition - topList.size()).getUrl();
            tvTitle.setVisibility(View.GONE);
            tv_ad_lable.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计广告点击数
                    postAdStat(adList.get(realPosition - topList.size()).getId());
                    // 打开浏览器打开广告详情
                    if (detailUrl == null || detailUrl.equals("")) return;
                    // The ad URL is parsed as it stands, without the base prefix, and sent as an
                    // ACTION_VIEW intent so the system chooses an app to open it.
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(detailUrl);
                    i.setData(content_url);
                    context.startActivity(i);
                }
            });
        }
        // Both kinds of item use a relative image path joined to the session's image base URL, and
        // the loader is set to cache images on disk.
        imageLoader.display(imageView, imageBaseUrl + imgUrl, imageConfig);
        // A reused cached view may still be attached from its earlier position. ViewGroup.addView
        // throws IllegalStateException for a view that already has a parent, so it is detached
        // first.
        if (itemView.getParent() != null) {
            container.removeView(itemView);
        }
        container.addView(itemView);
        // The view itself is the key object, which isViewFromObject matches by identity.
        return itemView;
    }

    /**
     * Null lists are replaced by empty ones so that size calls elsewhere work. The notify then
     * rebuilds all pages through POSITION_NONE.
     */
    public void setData(List<GetADResponseVO.NewsTopAD> adList,
                        List<NewsTopResponseVO.NewsTop> topList) {
        adList = null == adList ? new ArrayList<GetADResponseVO.NewsTopAD>() : adList;
        topList = null == topList ? new ArrayList<NewsTopResponseVO.NewsTop>() : topList;
        this.adList = adList;
        this.topList = topList;
        notifyDataSetChanged();
    }

    /**
     * 数据统计
     */
    public void postAdStat(String newsId) {
        // The request carries the logged-in user's pins code and session ID plus the clicked
        // item's id. The response is ignored because postRepVOToUI is empty.
        ADStatRequestVO request = new ADStatRequestVO();
        request.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        request.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        request.setAdID(newsId);
        NpCommunicateTask task = new NpCommunicateTask(new PostRepVOCallback() {
            @Override
            public Activity getActivity() {
                // The callback casts the adapter's context, so the adapter must be built with an
                // Activity for the statistics task to run.
                return (Activity) context;
            }

            @Override
            public void postRepVOToUI(RepVO vo) {

            }
        }, request);
        // Dialog type 2 shows no progress dialog.
        task.setDialogType(2);
        // The task is handed to MainService rather than run on the calling thread.
        MainService.submitTask(task);
    }
}
