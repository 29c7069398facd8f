/*
 * Fetches a news item's HTML by the "news_index" extra and renders it in a WebView titled with the
 * "title_name" extra. onCreate finds the views first and then starts the request. The success
 * callback configures the WebView and loads the HTML only if the WebView still exists. Links stay
 * inside the same WebView, the back key steps through its history, a progress bar tracks loading,
 * and downloads are passed to another app.
 */
package com.velbevo.mall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.R;
import com.velbevo.mall.b.NewsRequest;

public class LexinNewsActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private TextView tvBack;
	private String news_index;
	private NewsRequest serviceNetRequest;
	ViewGroup mRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senderlist);

		serviceNetRequest = new NewsRequest(mContext);

		news_index = getIntent().getStringExtra("news_index");

		initView();

		getNewsContent(news_index);

	}
	
	private void getNewsContent(String index){
		startMyDialog();
		serviceNetRequest.getNewsDetail(index, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopMyDialog();
				String result = responseInfo.result;
				// A reply that arrives after onDestroy finds no WebView and is dropped.
				if (webView != null) {
					initData(result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopMyDialog();
				showToast(R.string.net_work_not_available);
			}
		});
	}

	private void initView() {
		mRoot = (ViewGroup) findViewById(R.id.root);
		progressBar = (ProgressBar) findViewById(R.id.sender_list_progress);
		webView = (WebView) findViewById(R.id.sender_list_webview);

		// 在UA后面添加原生客户端标识
		String userAgent = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(userAgent + " lefen_native_ android");

		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setText(getIntent().getStringExtra("title_name"));
	}

	private void initData(String html) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript
		// Both the base URL and the history URL are null, so the HTML is loaded as raw data.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.requestFocus();
		// Calling loadUrl and returning true keeps every followed link inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}
		});

		// 监听返回键
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back first steps through the WebView's history. On the first page it returns
				// false, so the key reaches the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				return false;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar is hidden at 100 and shown again when a later load reports less.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setDownloadListener(new NewsDownloadListener());
	}

	class NewsDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Downloads are not saved here. The URL goes to whichever app handles ACTION_VIEW for
			// it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.clearView();
			// The WebView is stopped, detached from its parent and destroyed before the activity
			// is destroyed, and the reference is then dropped.
			mRoot.removeView(webView);
			webView.destroy();
		}
		webView = null;

		super.onDestroy();
	}
}
