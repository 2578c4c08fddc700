/*
 * Startup screen. It picks the splash background, enables push, and registers the WeChat API
 * unless the single-market layout applies. It then initializes the image loader, warns on small
 * screens and forwards at once to the guide on first load or to LoadActivity otherwise, finishing
 * itself.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.c;
import com.umeng.message.PushAgent;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoader;

public class SplashActivity extends BaseActivity {
	/**
	 * Taken from the "detailUrl" extra and forwarded only to LoadActivity, not to the guide.
	 */
	private String detail = "";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ImageView imgBackground = (ImageView) findViewById(R.id.img_sbackground);
		//判断是否为单市场模式
		ImageView imgSingleMarketBackground = (ImageView) findViewById(R.id.img_ssinglemarket_background);
		// A positive default layout id switches to the single-market background.
		if (SessionManager.getInstance().getDefaultLayoutId() > 0) {
			imgBackground.setVisibility(View.GONE);
			imgSingleMarketBackground.setVisibility(View.VISIBLE);
		}
		// 友盟统计
		c.d(this);
		detail = getIntent().getStringExtra("detailUrl");
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		// WeChat registration happens only when the single-market layout is not active.
		if (SessionManager.getInstance().getDefaultLayoutId() <= 0) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		init();
	}

	private void init() {
		ActivityStack.getInstance().setStopped(false);
		ClientUtils sharedPreferenceUtils = new ClientUtils(this);
		boolean isFirstIn = sharedPreferenceUtils.isFirstLoad(this);
		try {
			// A failure is printed and ignored so startup continues.
			ImageLoader.getInstance().init(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		// Warns when either side is small, e.g. 320x640 triggers it because the width alone
		// qualifies.
		if (W <= 320 || H <= 480) {
			Toast.makeText(this, R.string.fenbianlv, Toast.LENGTH_LONG).show();
		}
		// Both targets finish the splash, so Back does not return here.
		if (!isFirstIn) {

			goHome();

		} else {
			goGuide();
		}
	}

	private void goHome() {
		Intent intent = new Intent(this, LoadActivity.class);
		intent.putExtra("detailUrl", detail);
		startActivity(intent);
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

}
