/*
 * Binds news rows and ad rows into one list. setNewsList copies the given items into a fresh list.
 * addAds then turns each list ad into a News entry flagged as an ad and inserts it at the ad's
 * 1-based index. getView shows the image and title for every row, plus a shortened intro and the
 * date for news, or just the ad label for ads. addAds reads newsList directly, so setNewsList must
 * be called first.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageOptions;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资讯列表适配器
 */
public class NewsListAdapter extends BaseAdapter {
    /**
     * Subfolder name added to the default image cache path, so news images are cached apart from
     * other image caches.
     */
    private static String cacheName = "NewsCache";
    private Context context;
    private LayoutInflater inflater;
    private List<NewsResponseVO.News> newsList;
    private ImageLoader imageLoader;
    private ImageOptions imageConfig;
    private String baseUrl;// 图片地址前缀

    public NewsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
        imageConfig = new ImageOptions(this.context);
        imageConfig.setDefaultImageRes(R.drawable.ic_news_default);
        imageConfig.setCachePath(ImageOptions.getDefaultCachePath(this.context) + cacheName);
        baseUrl = SessionManager.getInstance().getNpInformationUrl();
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    /**
     * No null check: the list must already be set through setNewsList.
     */
    public NewsResponseVO.News getNews(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        NewsResponseVO.News news = newsList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.np_item_news_page, parent, false);
            holder = new NewsViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.img_news_picture);
            holder.title = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_news_content);
            holder.date = (TextView) convertView.findViewById(R.id.tv_news_date);
            holder.adLabel = (TextView) convertView.findViewById(R.id.tv_ad_lable);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // Image paths are relative and are joined to the session's information base URL. The
        // default news drawable is set in imageConfig in the constructor.
        imageLoader.display(holder.picture, baseUrl + news.getImageUrl(), imageConfig);
        holder.title.setText(news.getTitle());
        if (!news.isAD()) {
            String intro = news.getIntro();
            if (!TextUtils.isEmpty(intro)) {
                // An intro longer than 25 characters is cut to its first 24 characters plus "...".
                // A 30-character intro shows 24 characters and the ellipsis. An intro of exactly
                // 25 characters is left whole.
                if (intro.length() > 25) {
                    intro = intro.substring(0, 24) + "...";
                }
            }
            holder.content.setText(intro);
            holder.date.setText(news.getCreateTime());
            // The views are made visible again because a recycled row may last have shown an ad.
            holder.content.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            holder.adLabel.setVisibility(View.GONE);
        } else {
            // Ad rows clear and hide the intro and date, so a recycled news row does not leak its
            // old text.
            holder.content.setText("");
            holder.content.setVisibility(View.GONE);
            holder.date.setText("");
            holder.date.setVisibility(View.GONE);
            holder.adLabel.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setNewsList(List<NewsResponseVO.News> newsList) {
        // Building a new list keeps the caller's list untouched when addAds later inserts into
        // this one.
        this.newsList = new ArrayList<NewsResponseVO.News>();
        if (newsList != null && newsList.size() > 0) {
            for (NewsResponseVO.News news : newsList) {
                this.newsList.add(news);
            }
        }
        // Invalidation tells the list that the old data set is no longer valid, rather than just
        // changed.
        notifyDataSetInvalidated();
    }

    // 添加广告条目
    public void addAds(List<GetADResponseVO.NewsListAD> newsListADList) {
        if (newsListADList == null || newsListADList.size() == 0) {
            return;
        }

        if (newsListADList.size() > 1) {
            // The sort uses NewsListAD's own compareTo and reorders the caller's list itself.
            // Order matters because each insert shifts every row after it.
            Collections.sort(newsListADList);
        }

        int length = newsListADList.size();

        for (int cnt = 0; cnt < length; cnt++) {
            GetADResponseVO.NewsListAD newsListAD = newsListADList.get(cnt);
            NewsResponseVO.News news = new NewsResponseVO.News();
            news.setAD(true);
            news.setNewsID(newsListAD.getId());
            news.setTitle(newsListAD.getTitle());
            news.setImageUrl(newsListAD.getImgUrl());
            news.setDetailUrl(newsListAD.getUrl());
            // Ad indexes are 1-based. In a list of 5 news rows, an ad with index 3 goes in at
            // position 2, an ad with index 9 is appended, and an index of 0 or less is skipped.
            int index = newsListAD.getIndex() - 1;
            if (index < 0)
                continue;
            if (index >= newsList.size()) {
                newsList.add(news);
            } else {
                newsList.add(index, news);
            }
        }
        notifyDataSetInvalidated();
    }

    static class NewsViewHolder {
        public ImageView picture;
        public TextView title;
        public TextView content;
        public TextView date;
        public TextView adLabel;
    }
}
