/*
 * Builds one NewsPageFragment per navigation mode. The constructor reads three global lists from
 * NewsDataHolder: top ads, pinned news and in-list ads. Each getItem filters those lists down to
 * the entries whose mode id equals the page's mode id and pushes the result into the fragment.
 * Fragments are kept by position in a SparseArray. setNavList clears that cache and notifies, and
 * getItemPosition returns POSITION_NONE for every page fragment, so a new navigation list rebuilds
 * all pages.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.VO.response.GetADResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsTopResponseVO;
import gnnt.MEBS.news_prodamation.fragment.NewsPageFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private List<NewsModeResponseVO.NewsMode> navList;
    private SparseArray<NewsPageFragment> fragmentCache;
    private List<GetADResponseVO.NewsTopAD> adList;
    private List<NewsTopResponseVO.NewsTop> topList;
    private List<GetADResponseVO.NewsListAD> listADList;

    public NewsPagerAdapter(FragmentManager fm, List<NewsModeResponseVO.NewsMode> navlist) {
        super(fm);
        this.navList = navlist;
        this.fragmentCache = new SparseArray<NewsPageFragment>();
        // The lists are fetched only here. If NewsDataHolder later hands out different lists, this
        // adapter keeps the ones it read at construction.
        this.adList = NewsDataHolder.getInstance().getNewsTopADList();
        this.topList = NewsDataHolder.getInstance().getNewsTopList();
        this.listADList = NewsDataHolder.getInstance().getNewsListADList();
    }

    @Override
    public Fragment getItem(int position) {
        NewsModeResponseVO.NewsMode model = navList.get(position);
        // A fragment already cached for this position is reused, but its header data is still
        // refreshed below.
        NewsPageFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = NewsPageFragment.newInstance(model);
            fragmentCache.put(position, fragment);
        }

        List<GetADResponseVO.NewsTopAD> pageAdList = null;
        List<NewsTopResponseVO.NewsTop> pageTopList = null;
        List<GetADResponseVO.NewsListAD> pageListADList = null;

        // 根据当前分页匹配对应分页上的广告及顶置，从全局变量中获取广告及顶置的数据
        if (adList != null) {
            pageAdList = new ArrayList<GetADResponseVO.NewsTopAD>();
            for (int i = 0; i < adList.size(); i++) {
                if (adList.get(i).getMid().equals(model.getID())) {
                    pageAdList.add(adList.get(i));
                }
            }
        }
        if (topList != null) {
            pageTopList = new ArrayList<NewsTopResponseVO.NewsTop>();
            for (int i = 0; i < topList.size(); i++) {
                if (topList.get(i).getModeID().equals(model.getID())) {
                    pageTopList.add(topList.get(i));
                }
            }
        }

        if (listADList != null) {
            pageListADList = new ArrayList<GetADResponseVO.NewsListAD>();
            for (int i = 0; i < listADList.size(); i++) {
                if (listADList.get(i).getMid().equals(model.getID())) {
                    pageListADList.add(listADList.get(i));
                }
            }
        }

        // 更新资讯列表广告、顶置的数据
        fragment.updateHeaderData(pageAdList, pageTopList, pageListADList);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page fragment as gone makes notifyDataSetChanged recreate all pages after
        // the navigation list changes.
        if (object instanceof NewsPageFragment)
            return POSITION_NONE;
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return navList == null ? 0 : navList.size();
    }

    public void setNavList(List<NewsModeResponseVO.NewsMode> newsModelList) {
        this.navList = newsModelList;
        // Cached fragments are keyed by position. Clearing them stops an old mode's fragment from
        // being reused at a position that now belongs to a different mode.
        fragmentCache.clear();
        notifyDataSetChanged();
    }
}
