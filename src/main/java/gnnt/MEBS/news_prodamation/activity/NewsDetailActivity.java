package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork87.R;

/**
 * 资讯详情：在页面中打开传入的详情地址（EXTRA_URL，完整地址）
 */
public class NewsDetailActivity extends BaseActivity {
	public static final String EXTRA_URL = "EXTRA_URL";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_detail);

		TextView titleView = (TextView) findViewById(R.id.np_title);
		titleView.setText(titleId());

		ImageButton backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webview_detail);
		// Links inside the page stay in this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(urlExtra());
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** The title of the screen. */
	protected int titleId() {
		return R.string.news_detail_title;
	}

	/** The extra that holds the detail address. */
	protected String urlExtra() {
		return EXTRA_URL;
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
