/*
 * Shows the page at the "URL" extra in a WebView, with a progress bar hidden once a page finishes
 * loading and an OK button that closes the screen. The WebView's cache and history are cleared on
 * destroy.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork87.R;

public class SystemUpdateActivity extends BaseActivity {
    private TextView txtTitle;
    private Button btnOK;
    private WebView mWebView;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.systemupdate);
        this.txtTitle = ((TextView) findViewById(R.id.title));
        this.txtTitle.setText(R.string.systemUpdate);
        this.btnOK = ((Button) findViewById(R.id.btnOK));
        this.mWebView = ((WebView) findViewById(R.id.webViewSystemUpdate));
        this.pb = ((ProgressBar) findViewById(R.id.pb));
        String url = getIntent().getStringExtra("URL");
        this.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUpdateActivity.this.finish();
            }
        });
        this.mWebView.setWebViewClient(new WebViewClient() {
            // WebViewClient这个类主要帮助WebView处理各种通知、请求事件的
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same WebView; returning true marks the navigation
                // as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar hides on the first finished page and stays hidden for later navigation.
                SystemUpdateActivity.this.pb.setVisibility(View.GONE);
            }

        });
        this.mWebView.loadUrl(url);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Passing true also removes the WebView's on-disk cache files.
        this.mWebView.clearCache(true);
        this.mWebView.clearHistory();
        super.onDestroy();
    }
}
