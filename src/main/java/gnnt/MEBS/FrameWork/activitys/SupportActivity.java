package gnnt.MEBS.FrameWork.activitys;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;

/**
 * 技术支持页面：在WebView中打开平台的支持地址
 */
public class SupportActivity extends AddUserActivity {
	@Override
	protected String pageTitle() {
		return getString(R.string.title_support);
	}

	@Override
	protected String pageUrl() {
		return SessionManager.getInstance().getUrl();
	}
}
