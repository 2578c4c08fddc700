/*
 * Shows a market's web page in a WebView and lets the user go on to the next step, go back, or
 * return home. onCreate reads the "marketInfo" and "tradeModelID" extras, init binds the views and
 * click listeners, and initData starts loading the market URL with a progress dialog that stays up
 * until the page finishes. The next-step button passes the same two extras on to SignRiskActivity.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork87.R;

/**
 * 交易商信息页面 Activity
 */
public class MarketInfoActivity extends BaseActivity
{

	private TextView txtTitle;
	private Button btnHome, btnNext;
	private ImageButton btnBack;
	private WebView webView;
	private BindMarketInfoResponseVO.BindMarketInfo marketInfo;
	private int tradeModelID;

	ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_info_layout);
		marketInfo = (BindMarketInfoResponseVO.BindMarketInfo) getIntent()
				.getSerializableExtra("marketInfo");
		// -1000 is the fallback when the extra is absent, and that value is forwarded unchanged to
		// SignRiskActivity.
		tradeModelID = getIntent().getIntExtra("tradeModelID", -1000);
		init();
		initData();
	}

	private void init()
	{
		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(getString(R.string.title_market_info));

		btnHome = (Button) findViewById(R.id.btnHome);
		btnNext = (Button) findViewById(R.id.btnNextMarket);
		btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		btnBack.setVisibility(View.VISIBLE);

		btnHome.setOnClickListener(btnOnclickListener);
		btnNext.setOnClickListener(btnOnclickListener);
		btnBack.setOnClickListener(btnOnclickListener);

		//初始化WebView
		webView = (WebView) findViewById(R.id.webView);
		/*
		 * WebSettings.LOAD_NO_CACHE 不使用缓存
		 */
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	private void initData()
	{

		webView.setWebViewClient(new WebViewClient()
		{
			// Every clicked link loads in this same WebView, so navigation stays on this screen;
			// returning true tells the WebView the load has been handled here.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url)
			{
				dialog.dismiss();
			}

		});

		webView.loadUrl(marketInfo.getMarketURL());
		// The dialog is created right after the load starts, and onPageFinished dismisses it once
		// the page is done.
		dialog = ProgressDialog.show(MarketInfoActivity.this, null,
				getString(R.string.loadurl_info));
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener btnOnclickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			switch (v.getId())
			{
			case R.id.btnHome:
				intent.setClass(MarketInfoActivity.this, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
				// activities stacked above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.btnNextMarket:
				intent.setClass(MarketInfoActivity.this, SignRiskActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("marketInfo", marketInfo);
				bundle.putInt("tradeModelID", tradeModelID);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			case R.id.imgBtn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		// A dialog still on screen is dismissed here so it does not outlive the activity's window.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		webView.clearCache(true);
		webView.clearHistory();
		super.onDestroy();
	}

}
