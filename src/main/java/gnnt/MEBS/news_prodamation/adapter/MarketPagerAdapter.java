/*
 * Supplies one NewsListFragment page per market, passing each page the market ID and the current
 * notice type as arguments. Pages sit in a cache keyed by position, and setNoticeType and
 * setMarketList empty that cache. getItemPosition makes the pager drop and re-request every news
 * page on notifyDataSetChanged, so each page receives the new arguments.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.news_prodamation.fragment.NewsListFragment;

import java.util.List;

/**
 * MarketPager适配器
 * 公告类型化，将类型值传给MarketPagerAdapter后，由其为每个市场设置对应类型的通告。
 */
public class MarketPagerAdapter extends FragmentStatePagerAdapter {
	private List<MarketResponseVO.MarketInfo> marketList;
	/**
	 * -1 stays in place until setNoticeType is called, and it is passed to the pages unchanged.
	 */
	private int noticeType = -1;
	private SparseArray<NewsListFragment> fragmentCache;

	public MarketPagerAdapter(FragmentManager fm,
							  List<MarketResponseVO.MarketInfo> navlist) {
		super(fm);
		marketList = navlist;
		noticeType = -1;
		fragmentCache = new SparseArray<NewsListFragment>();
	}

	@Override
	public Fragment getItem(int position) {
        MarketResponseVO.MarketInfo info = marketList.get(position);
        // Fragments are cached by position, so the same market position always gets the same
        // instance until setMarketList or setNoticeType clears the cache.
        NewsListFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment =  NewsListFragment.newInstance();
            fragmentCache.put(position, fragment);
        }

        // The arguments are rebuilt on every call, so a cached fragment gets the notice type in
        // effect now, not the one it was created with.
        Bundle bundle = new Bundle();
        bundle.putInt("noticeType", noticeType);
        bundle.putInt("MarketID", info.getMarketID());
        fragment.setArguments(bundle);
        return fragment;
	}

    @Override
    public int getItemPosition(Object object) {
        // NewsListFragment 一律重新加载
        if (object instanceof NewsListFragment) {
            return  POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

	@Override
	public int getCount() {
		return marketList == null ? 0 : marketList.size();
	}

	/**
	 * Clears the cache but does not notify. Pages show the new type only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setNoticeType(int type) {
		noticeType = type;
		fragmentCache.clear();
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setMarketList(List<MarketResponseVO.MarketInfo> list) {
		marketList = list;
		fragmentCache.clear();
		notifyDataSetChanged();
	}
}
