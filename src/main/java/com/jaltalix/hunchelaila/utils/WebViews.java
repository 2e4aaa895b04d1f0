/*
 * Shows one web page in a full-screen WebView, taking its address from the launching intent's
 * "url" extra. init turns on JavaScript and sets a chrome client and a WebViewClient that keeps
 * link navigation inside this view. Both the hardware back key and the on-screen return label
 * close the screen outright instead of stepping back through page history.
 */
package com.jaltalix.hunchelaila.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltalix.hunchelaila.marry.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViews extends Activity {
	private WebView webviews;
	private TextView car_returnname;

	/**
	 * Only the first, non-repeated back press is consumed; it pauses the WebView and finishes the
	 * activity, and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			webviews.goBack(); // goBack()表示返回WebView的上一页面
			webviews.onPause();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		init();
	}

	private void init() {
		// The launcher must supply extras holding a url string; a missing bundle or key fails here
		// or at the equals check below.
		String url = getIntent().getExtras().getString("url");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		webviews = (WebView) findViewById(R.id.webview_context);
		WebSettings webSettings = webviews.getSettings();
		webviews.requestFocusFromTouch();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviews.setWebChromeClient(new WebChromeClient());
		car_returnname.setText("返回");
		// An empty url loads nothing and leaves the view blank.
		if (!url.equals("")) {
			webviews.loadUrl(url);

		}
		// Loading every clicked link in this same view keeps navigation in the app instead of
		// handing it to a browser.
		webviews.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// The label does the same as the back key: it pauses the view and closes the screen.
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webviews.goBack(); // goBack()表示返回WebView的上一页面
				webviews.onPause();
				finish();
			}
		});

	}

}
