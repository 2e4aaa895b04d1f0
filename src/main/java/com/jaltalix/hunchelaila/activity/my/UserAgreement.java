/*
 * Shows the user agreement page from ConstantValue.ZYXY in a WebView. A plain 返回 text label in the
 * layout acts as the back control instead of TitleBuilder.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;

/**
 * 用户协议（注册页的《用户协议》）
 */
public class UserAgreement extends BaseActivity {
	private TextView car_returnname;
	private WebView webview_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		ExitApplication.getInstance().addActivity(this);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview_context = (WebView) findViewById(R.id.webview_context);
		// Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		webview_context.setWebViewClient(new WebViewClient());
		webview_context.loadUrl(ConstantValue.ZYXY);
	}
}
