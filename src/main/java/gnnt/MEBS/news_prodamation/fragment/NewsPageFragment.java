/*
 * Shows one news category in a pull-to-refresh list, with a polling banner of top items above it,
 * using a local news database and a news server as sources. onViewCreated starts a LoadNewsTask
 * for the first page. Pulling down fetches newer news from the server, and pulling up reads older
 * news from the database, asking the server once the stored rows run out. Each task merges into
 * the shared newsList on a background thread, and onPostExecute then hands that list and the list
 * ads to NewsListAdapter. Banner and ad data come in through updateHeaderData, which can run
 * before or after the view exists, so its lists are kept in fields.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.PostUI.PostRepVOCallback;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.VO.request.ADStatRequestVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsTopResponseVO;
import gnnt.MEBS.news_prodamation.activity.NewsDetailActivity;
import gnnt.MEBS.news_prodamation.adapter.AdBannerPagerAdapter;
import gnnt.MEBS.news_prodamation.adapter.NewsListAdapter;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import gnnt.MEBS.news_prodamation.task.NpCommunicateTask;
import gnnt.MEBS.news_prodamation.view.PollViewPager;
import gnnt.MEBS.news_prodamation.view.ViewPagerIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsPageFragment extends NewsBaseFragment {

    private static final String TAG = NewsPageFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the mode id and onCreate reads it back.
     */
    protected static final String EXTRA_MODE_ID = "EXTRA_MODEID";

    protected Context context;

    /**
     * Number of stored items the first load wants before it can skip the server when the network
     * is not Wi-Fi.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * How many older items a pull-up asks for; it is passed negated so LoadNewsTask takes its
     * older-news branch.
     */
    private static final int REFRESH_COUNT = 10;
    /**
     * Last value given to setUserVisibleHint, kept so setupHeader can apply it once the pager
     * exists.
     */
    private boolean userVisible;

    /**
     * Header height as a fraction of screen width; for example, a 1080 px wide screen gives
     * (int)(1080 * 0.53125) = 573 px.
     */
    private static final float HEADER_RATIO = 0.53125f;

    private NewsDatabase newsDb;

    private RelativeLayout headerContainer;
    private PollViewPager pager;
    private ViewPagerIndicator indicator;
    private AdBannerPagerAdapter topAdapter;

    private PullToRefreshListView listView;
    private NewsListAdapter newsAdapter;
    private ProgressBar loadingBar;
    private TextView emptyView;

    /**
     * Set once onCreateView has built the header; until then updateHeaderData only stores its
     * lists.
     */
    private boolean adapterAttached;
    private int modeId;
    /**
     * Shown items, newest first, because the refresh listeners and mergeNews read index 0 as the
     * newest id; null before the first result and after onDestroyView.
     */
    private List<NewsResponseVO.News> newsList;
    /**
     * List ads handed to the adapter after every load result.
     */
    private List<GetADResponseVO.NewsListAD> adList;
    private List<GetADResponseVO.NewsTopAD> topAdList;
    private List<NewsTopResponseVO.NewsTop> topList;

    /**
     * Most recent load task, kept so onDestroyView can cancel it.
     */
    private LoadNewsTask loadTask;

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // With nothing shown, this falls back to the newest stored id, otherwise it uses the
            // newest shown item; count 0 selects the server branch of doInBackground.
            long startNewsId = newsDb.getMaxNewsId(modeId);
            if (newsList != null && !newsList.isEmpty()) {
                startNewsId = Long.valueOf(newsList.get(0).getNewsID());
            }
            loadTask = new LoadNewsTask(false, startNewsId, RefreshType.UPDATE, 0);
            loadTask.execute();
            // A pull-down also switches banner polling back on.
            pager.setPoll(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Starts from the oldest shown item; the negative count makes doInBackground load up
            // to REFRESH_COUNT older items and append them.
            long startNewsId = newsDb.getMaxNewsId(modeId);
            if (newsList != null && !newsList.isEmpty()) {
                startNewsId = Long.valueOf(newsList.get(newsList.size() - 1).getNewsID());
            }
            loadTask = new LoadNewsTask(false, startNewsId, RefreshType.LOAD, -REFRESH_COUNT);
            loadTask.execute();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // The adapter maps the pager position to an index among its real items, which is what
            // the indicator counts.
            int realPosition = topAdapter.toRealPosition(i);
            indicator.setCurrentIndex(realPosition);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // The list position counts the header rows ahead of the news, headerContainer among
            // them, so 2 is subtracted to get the adapter's news index.
            NewsResponseVO.News news = newsAdapter.getNews(i - 2);
            // Ad clicks are logged before the URL check, so an ad with no URL is still counted.
            if (news.isAD()) {
                trackAdStat(news.getNewsID());
            }
            String detailUrl = news.getDetailUrl();
            // With a null or empty URL, nothing is opened.
            if (detailUrl != null && !detailUrl.equals("")) {
                // Ads open their URL as given through ACTION_VIEW, while news opens in
                // NewsDetailActivity with the session's information URL put in front.
                if (news.isAD()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(detailUrl);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("EXTRA_URL", SessionManager.getInstance().getNpInformationUrl()
                            + detailUrl);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        // The mode id must be in the arguments, so the fragment has to be built through
        // newInstance.
        modeId = getArguments().getInt(EXTRA_MODE_ID);

        newsDb = NewsDatabase.getInstance(context);

        adapterAttached = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.np_fragment_news_page, container, false);
        listView = (PullToRefreshListView) mainView.findViewById(R.id.list_news_page);
        loadingBar = (ProgressBar) mainView.findViewById(R.id.progress_news);
        emptyView = (TextView) mainView.findViewById(R.id.tv_news_empty);
        // The loading bar serves as the empty view while loading; onPostExecute swaps in emptyView
        // if a load ends with no news.
        listView.setEmptyView(loadingBar);
        // Both pull directions are on: down fetches newer news and up loads older news.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnItemClickListener(onItemClickListener);

        newsAdapter = new NewsListAdapter(context);

        // On older Android versions ListView accepts header views only before setAdapter, so the
        // header is built first.
        setupHeader();
        adapterAttached = true;

        listView.setAdapter(newsAdapter);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load starts from the newest stored id; when that is negative,
        // fetchNewsFromServer sends no ID.
        long maxNewsId = newsDb.getMaxNewsId(modeId);

        loadTask = new LoadNewsTask(true, maxNewsId, RefreshType.UPDATE, 0);
        loadTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-scrolling stops while the fragment is paused and restarts in onResume.
        pager.stopPolling();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (pager != null) {
            pager.setPoll(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pager.startPolling();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a late result
        // does not touch views that were destroyed.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
        // A recreated view starts with no shown items, so the refresh listeners fall back to the
        // database's newest id.
        if (newsList != null) {
            newsList = null;
        }
    }

    /**
     * Builds the banner header in code: the pager fills it and the indicator sits bottom-right
     * with 10 dp margins.
     */
    private void setupHeader() {
        pager = new PollViewPager(context);
        headerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(viewpagerParams);
        pager.setOnPageChangeListener(onPageChangeListener);
        // Polling follows the last visibility hint, which may arrive before the view exists. In
        // that case the pager was null in setUserVisibleHint and only the flag was recorded.
        pager.setPoll(userVisible);

        indicator = new ViewPagerIndicator(context);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.rightMargin = DisplayUtil.dip2px(context, 10.0f);
        indicatorParams.bottomMargin = DisplayUtil.dip2px(context, 10.0f);
        indicator.setLayoutParams(indicatorParams);

        headerContainer.addView(pager);
        headerContainer.addView(indicator);
        // The header starts at zero height and stays hidden until there are banner items.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        headerContainer.setLayoutParams(layoutParams);

        listView.getRefreshableView().addHeaderView(headerContainer);

        topAdapter = new AdBannerPagerAdapter(context);
        pager.setAdapter(topAdapter);

        // Applies lists that updateHeaderData stored before the view existed; both may still be
        // null here.
        topAdapter.setData(topAdList, topList);

        if (topAdapter.getRealCount() > 0) {
            // Height follows screen width, for example 573 px on a 1080 px wide screen.
            layoutParams.height = (int) (getScreenWidth() * HEADER_RATIO);
            headerContainer.setLayoutParams(layoutParams);
            indicator.setCount(topAdapter.getRealCount());
            indicator.setCurrentIndex(0);
            // With items present, polling is switched on whatever the visibility hint set above.
            pager.setPoll(true);
        }
    }

    public void updateHeaderData(List<GetADResponseVO.NewsTopAD> newsTopADList,
                                 List<NewsTopResponseVO.NewsTop> topList,
                                 List<GetADResponseVO.NewsListAD> newsListADList) {
        // The lists are stored in any case; adList takes effect at the next onPostExecute, not
        // here.
        this.topAdList = newsTopADList;
        this.topList = topList;
        this.adList = newsListADList;
        if (adapterAttached) {
            topAdapter.setData(topAdList, this.topList);
            // The header is resized only when the adapter reports items.
            if (topAdapter.getCount() > 0) {
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerContainer.getLayoutParams();
                layoutParams.height = (int) (getScreenWidth() * HEADER_RATIO);
                headerContainer.setLayoutParams(layoutParams);
                indicator.setCount(topAdapter.getRealCount());
                indicator.setCurrentIndex(0);
            }
        }
    }

    /**
     * Width of the default display in pixels, read through WindowManager.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static NewsPageFragment newInstance(NewsModeResponseVO.NewsMode newsMode) {
        Bundle params = new Bundle();
        // The mode's ID is a string parsed to int, so a non-numeric ID throws
        // NumberFormatException.
        params.putInt(EXTRA_MODE_ID, Integer.valueOf(newsMode.getID()));
        NewsPageFragment newsPageFragment = new NewsPageFragment();
        newsPageFragment.setArguments(params);
        return newsPageFragment;
    }

    /**
     * 上传广告点击日志
     *
     * @param adId 广告id
     */
    public void trackAdStat(String adId) {
        ADStatRequestVO request = new ADStatRequestVO();
        // The request carries the logged-in user's pins code and session id.
        request.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
        request.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
        request.setAdID(adId);

        NpCommunicateTask task = new NpCommunicateTask(new PostRepVOCallback() {
            @Override
            public void postRepVOToUI(RepVO repVO) {
            }

            @Override
            public Activity getActivity() {
                return NewsPageFragment.this.getActivity();
            }
        }, request);
        // The reply to the ad click log is ignored, because the callback does nothing.
        task.setDialogType(2);
        // The task is handed to MainService to run, not executed on this call.
        MainService.submitTask(task);
    }

    /**
     * Loads news off the UI thread in three ways, chosen by isFirstLoad and the sign of count, and
     * shows the merged result.
     */
    private class LoadNewsTask extends AsyncTask<Void, Void, List<NewsResponseVO.News>> {

        private boolean isFirstLoad;
        private long startNewsId;
        private RefreshType refreshType;
        /**
         * Stays -1 unless onPreExecute, on a first load, finds an active network that is
         * available.
         */
        private int networkType;
        /**
         * Zero or more means fetch newer news from the server; negative means load the absolute
         * value of older items.
         */
        private int count;


        public LoadNewsTask(boolean isFirstLoad, long startNewsId, RefreshType refreshType, int count) {
            this.isFirstLoad = isFirstLoad;
            this.startNewsId = startNewsId;
            this.refreshType = refreshType;
            this.networkType = -1;
            this.count = count;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The network type is read on the UI thread before doInBackground, and only for the
            // first load.
            if (isFirstLoad) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (mobNetInfo != null && mobNetInfo.isAvailable()) {
                        networkType = mobNetInfo.getType();
                    }
                } catch (Exception e) {
                    GnntLog.e(TAG, "获取网络环境失败");
                }
            }
        }

        @Override
        protected List<NewsResponseVO.News> doInBackground(Void... params) {
            List<NewsResponseVO.News> mResultList = loadLocalNews(PAGE_SIZE);
            // First load keeps the local page unless on Wi-Fi or with fewer than PAGE_SIZE local
            // items; for example, 6 stored items on mobile data still trigger a server fetch,
            // merged ahead of them.
            if (isFirstLoad) {
                if (networkType == ConnectivityManager.TYPE_WIFI
                        || mResultList == null
                        || mResultList.size() < PAGE_SIZE) {
                    List<NewsResponseVO.News> local = fetchNewsFromServer(startNewsId, 0);
                    mResultList = mergeNews(mResultList, local, RefreshType.UPDATE);
                }
            } else if (count >= 0) {
                // Pull-down: news from startNewsId on is fetched and placed ahead of the shown
                // list when the ids join up.
                List<NewsResponseVO.News> local = fetchNewsFromServer(startNewsId, 0);
                mResultList = mergeNews(newsList, local, RefreshType.UPDATE);
            } else {
                // Pull-up: older items come from the database first, then from the server, and are
                // appended after the shown list.
                List<NewsResponseVO.News> local = loadLocalNewsBefore(modeId, startNewsId, Math.abs(count));
                mResultList = mergeNews(newsList, local, RefreshType.LOAD);
            }
            return mResultList;
        }

        @Override
        protected void onPostExecute(List<NewsResponseVO.News> result) {
            // A null or empty result keeps the previous list, so a failed refresh does not clear
            // the screen.
            if (newsList == null) {
                newsList = new ArrayList<>();
            }

            if (result != null && !result.isEmpty()) {
                newsList = result;
            }

            // Only when no news exists at all does the spinner go away and the empty text show
            // instead.
            if (newsList.isEmpty()) {
                loadingBar.setVisibility(View.GONE);
                listView.setEmptyView(emptyView);
            }

            newsAdapter.setNewsList(newsList);
            // Ads are added again after each setNewsList, since the adapter gets a new list every
            // time.
            newsAdapter.addAds(adList);
            // Ends the pull animation in either direction.
            listView.onRefreshComplete();

            // Only a refresh toward newer news updates the pull-down label, and only with the
            // date.
            if (refreshType == RefreshType.UPDATE) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String time = simpleDateFormat.format(new Date());
                listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新:" + time);
            }
        }

        /**
         * Walks ids down one at a time from the newest stored id, skipping rows without a title
         * while still decrementing, and stops at the first id with no single row. It returns null
         * when that id is negative and may return an empty list.
         */
        private List<NewsResponseVO.News> loadLocalNews(int count) {
            List<NewsResponseVO.News> returnList = new ArrayList<>();
            long endId = newsDb.getMaxNewsId(modeId);
            if (endId < 0) {
                return null;
            }
            int mCount = count;
            while (mCount > 0 && endId >= 0) {
                // Passing endId + 1 lets the query reach the row at endId itself.
                List<NewsResponseVO.News> localList = newsDb.queryNewsBefore(modeId, endId + 1, 1);
                if (localList != null && localList.size() == 1) {
                    if (localList.get(0).getTitle() != null) {
                        returnList.add(localList.get(0));
                        mCount--;
                    }
                    endId--;
                } else {
                    break;
                }
            }
            return returnList;
        }

        /**
         * Runs synchronously on the task's background thread. A zero retCode saves and returns the
         * list, which can be null if the reply has none, while any other code logs the message and
         * returns null.
         */
        private List<NewsResponseVO.News> fetchNewsFromServer(long startNewsId, int count) {
            List<NewsResponseVO.News> list = null;
            HTTPCommunicate httpCommunicate = SessionManager.getInstance().getNpCommunicate();
            NewsRequestVO newsRequestVO = new NewsRequestVO();
            newsRequestVO.setPinsCode(SessionManager.getInstance().getLogonUser().getPinsCode());
            newsRequestVO.setSessionID(SessionManager.getInstance().getLogonUser().getSessionID());
            newsRequestVO.setModelID(String.valueOf(modeId));
            // A negative start id sends no ID field at all.
            if (startNewsId >= 0) {
                newsRequestVO.setID(String.valueOf(startNewsId));
            }
            newsRequestVO.setCOUNT(String.valueOf(count));
            NewsResponseVO newsResponseVO = (NewsResponseVO) httpCommunicate.getResponseVO(newsRequestVO);
            if (newsResponseVO.getResult().getRetCode() == 0) {
                if (newsResponseVO.getResultList() != null) {
                    saveNewsToDb(newsResponseVO.getResultList().getNewsList());
                    list = newsResponseVO.getResultList().getNewsList();
                }
            } else {
                GnntLog.w(TAG, newsResponseVO.getResult().getMessage());
            }
            return list;
        }

        /**
         * Stores each news item and fills gaps below it; for example, ids 105 then 102 store 105,
         * 102 and placeholders 104 and 103. Placeholders are made only when ids decrease from one
         * item to the next.
         */
        private void saveNewsToDb(List<NewsResponseVO.News> newsList) {
            if (newsList != null && newsList.size() != 0) {
                long number = Long.valueOf(newsList.get(0).getNewsID());
                for (NewsResponseVO.News news : newsList) {
                    newsDb.insertNews(modeId, news);
                    // ids skipped between two consecutive news get an empty record
                    for (long l = number - 1; l > Long.valueOf(news.getNewsID()); l--) {
                        newsDb.insertInvalidNews(modeId, l);
                    }
                    number = Long.valueOf(news.getNewsID());
                }
            } else {
                GnntLog.d(TAG, "List is empty");
            }
        }

        /**
         * Walks down from newsId, excluding it, taking stored rows with a title. At the first
         * missing row it asks the server once from endId and stops; for example, needing 10 with 4
         * found locally sends a count of -6.
         */
        private List<NewsResponseVO.News> loadLocalNewsBefore(int modelId, long newsId, int count) {
            List<NewsResponseVO.News> returnList = new ArrayList<>();
            long endId = newsId;
            if (endId < 0) {
                return null;
            }
            int mCount = count;
            while (mCount > 0 && endId >= 0) {
                List<NewsResponseVO.News> localList = newsDb.queryNewsBefore(modelId, endId, 1);
                if (localList != null && localList.size() == 1) {
                    if (localList.get(0).getTitle() != null) {
                        returnList.add(localList.get(0));
                        mCount--;
                    }
                    endId--;
                } else {
                    // The remaining count is sent negated, in the same way the pull-up encodes
                    // older news.
                    List<NewsResponseVO.News> requestList = fetchNewsFromServer(endId, -mCount);
                    if (requestList == null) {
                        break;
                    }
                    returnList.addAll(requestList);
                    // Both branches leave the loop, so the server is asked at most once per call.
                    if (requestList.size() < mCount) {
                        break;
                    } else {
                        mCount = 0;
                        break;
                    }
                }
            }
            return returnList;
        }

        /**
         * Joins the shown list with new items; when either side is empty, the other is returned
         * as-is, possibly the same object as newsList.
         */
        private List<NewsResponseVO.News> mergeNews(List<NewsResponseVO.News> mList, List<NewsResponseVO.News> returnList
                , RefreshType type) {
            List<NewsResponseVO.News> list = new ArrayList<>();
            if (mList == null || mList.size() <= 0) {
                list = returnList;
                return list;
            } else if (returnList == null || returnList.size() <= 0) {
                list = mList;
                return list;
            } else {
                if (type == RefreshType.UPDATE) {
                    long oldMaxId = Long.valueOf(mList.get(0).getNewsID());
                    // The new batch must end one id above the old newest; for example, old 100
                    // with new 105..101 gives 101 - 1 = 100, so they join.
                    if (oldMaxId == Long.valueOf(returnList.get(returnList.size() - 1).getNewsID()) - 1) {
                        list.addAll(returnList);
                        list.addAll(mList);
                    } else {
                        // On a gap, only the new batch is kept and older shown items are dropped.
                        list = returnList;
                    }
                } else {
                    // Older items go after the shown ones.
                    list.addAll(mList);
                    list.addAll(returnList);
                }
                return list;
            }
        }
    }

    /**
     * Direction of a load; UPDATE also refreshes the last-updated label in onPostExecute.
     */
    public enum RefreshType {
        /*
         * 刷新
         * 获取时间较新的新闻，插入到顶部
         */
        UPDATE,
        /*
         * 加载
         * 获取时间较久远的新闻，添加到尾部
         */
        LOAD
    }
}
