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
 * 公告详情：在页面中打开传入的公告地址（prodamationInfoURL，完整地址）
 */
public class ProdamationDetailActivity extends BaseActivity {
	public static final String EXTRA_URL = "prodamationInfoURL";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_detail);

		TextView titleView = (TextView) findViewById(R.id.np_title);
		titleView.setText(R.string.prodamation_detail_title);

		ImageButton backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webview_detail);
		// Links inside the notice stay in this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(EXTRA_URL);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
