package gnnt.MEBS.FrameWork.activitys;

import gnnt.MEBS.FrameWork87.R;

/**
 * 广告和推送消息的详情页：在WebView中打开传入的详情地址（"detailUrl"）
 */
public class WelcomeADActivity extends AddUserActivity {
	@Override
	protected String pageTitle() {
		return getString(R.string.title_addetail);
	}

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("detailUrl");
	}
}
