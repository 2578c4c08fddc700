package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.FrameWork87.R;

/**
 * 开户页面：在WebView中打开传入的开户地址（"ADDURL"），标题可由"title"指定；
 * 其他网页界面改写pageTitle()和pageUrl()
 */
public class AddUserActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_detail_layout);
		TextView txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(pageTitle());
		ImageButton imgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(pageUrl());
	}

	protected String pageTitle() {
		String title = getIntent().getStringExtra("title");
		return TextUtils.isEmpty(title) ? getString(R.string.title_adduser) : title;
	}

	protected String pageUrl() {
		return getIntent().getStringExtra("ADDURL");
	}
}
