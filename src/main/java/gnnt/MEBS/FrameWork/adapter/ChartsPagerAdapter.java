/*
 * Serves two ranking pages, each a RankFragment. Page 0 is built with trade ID 1, and page 1 with
 * trade ID 4. Each fragment is cached by page index in a SparseArray, and getFragmentCache exposes
 * it so callers can reach pages that are already built.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.FrameWork.fragment.RankFragment;

public class ChartsPagerAdapter extends FragmentPagerAdapter {
	public SparseArray<RankFragment> getFragmentCache() {
		return fragmentCache;
	}
	private SparseArray<RankFragment> fragmentCache = new SparseArray<RankFragment>();
	
	public ChartsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pageIndex) {
		// Any index other than 0 or 1 keeps trade ID 1, but getCount limits pages to 0 and 1.
		int tradeID=1;
		switch (pageIndex) {
		case 0:
			tradeID=1;
			break;
		case 1:
			tradeID=4;
			break;
		default:
			break;
		}
		// The cache makes repeated calls for a page return the same fragment instead of a new one.
		RankFragment chartsFragment = fragmentCache.get(pageIndex);
		if (chartsFragment == null) {
			chartsFragment = RankFragment.newInstance(tradeID);
			fragmentCache.put(pageIndex, chartsFragment);
		}
		return chartsFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every RankFragment makes each notifyDataSetChanged treat all
		// pages as changed and instantiate them again.
		if (object instanceof RankFragment) {
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
	
}
