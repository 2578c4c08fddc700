/*
 * Shows a web page in a WebView, using the host MainActivity's url with session ID, user ID and
 * module ID appended as query parameters. The WebViewClient shows the progress bar while each page
 * loads and keeps link navigation inside the same WebView. canRefresh turns a refresh request into
 * one back step while the WebView has history.
 */
package gnnt.MEBS.Issue.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.Activity.MainActivity;

/**
 * 交收网页页面，带会话参数加载网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class DeliveryWebFragment extends BaseRefreshFragment {
	private TextView titleView;
	private WebView webView;
	private ProgressBar progressBar;

	/**
	 * Shared client that drives the progress bar and decides how links and certificate errors are
	 * handled.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load, so a page with a certificate error is not displayed.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps navigation inside this WebView
			// instead of handing it to another app.
			webView.loadUrl(url);
			return true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.i_delivery_web_fragment, container, false);
		titleView = (TextView) view.findViewById(IdRes.title);
		titleView.setText(getActivity().getResources().getString(StringRes.deliveryWebTitle));
		webView = (WebView) view.findViewById(IdRes.deliveryWeb);
		progressBar = (ProgressBar) view.findViewById(IdRes.pb);
		setupWebView();
		return view;
	}

	private void setupWebView() {
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
		webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		// 打开JavaScript支持
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets page scripts open windows without a user gesture; the WebChromeClient below handles
		// such browser-level callbacks.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		// The query string always ends with FromLogonType=mobile and LogonType=web after the three
		// session values.
		String url = ((MainActivity) getActivity()).url + "?sessionID=" + IssueManager.getInstance().getSessionID() + "&userID="
				+ IssueManager.getInstance().getUserID() + "&FromModuleID=" + IssueManager.getInstance().getModuleID()
				+ "&FromLogonType=mobile&LogonType=web";
		webView.loadUrl(url);
	}

	@Override
	public boolean canRefresh() {
		boolean r;
		// While the page has history, a refresh request steps back one page and returns false.
		// Only with no history left does the base class decide.
		if (webView.canGoBack()) {
			webView.goBack();
			r = false;
		} else {
			r = super.canRefresh();
		}
		return r;
	}
}
