package gnnt.MEBS.news_prodamation.fragment;

import android.support.v4.app.Fragment;

/**
 * 公告列表页的基础Fragment（支持库Fragment）
 */
public class ProdamationBaseFragment extends Fragment {
}
