/*
 * Hosts the news module: it adds NewsMainFragment to R.id.content, or finishes at once when the
 * session has no news front-machine URL. On destroy it releases the module's shared resources: the
 * image loader's memory cache, the NewsDatabase instance and the NewsDataHolder singleton.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.db.NewsDatabase;
import gnnt.MEBS.news_prodamation.fragment.NewsMainFragment;

/**
 *
 * 描述：新闻模块主界面
 *
 */
public class NewsMainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 不恢复已保存的fragment，下面重新add初始化界面
        super.onCreate(null);
        setContentView(R.layout.np_activity_newsmain);
        if (TextUtils.isEmpty(SessionManager.getInstance().getNpFrontMachineUrl())) {
            finish();
            NewsDataHolder.clearInstance();
            // Returning here skips adding the fragment, so nothing is shown before the activity
            // closes.
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // add初始化界面
        fragmentManager.beginTransaction().add(R.id.content, new NewsMainFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        NewsDatabase.getInstance(this).close();
        NewsDataHolder.clearInstance();
    }
}
