/*
 * Opens one of three web pages in a WebView, chosen by the one-shot html integer in is_login. A
 * value of 3 loads PROCESS, 1 loads ZKMJ, and 0 or any other value loads ZKSM, each with its own
 * title.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 租客说明 / 租车流程：is_login 的 "html" 为 3 时显示租车流程，1 显示租客须知，否则显示租客说明
 */
public class JourneZuKeShuoMing extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journezukeshuoming_main);
		ExitApplication.getInstance().addActivity(this);
		SharedPreferences sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// A caller must write html just before starting this activity, since it is read once here.
		int html = sp.getInt("html", 0);
		// 只对这一次有效，其他入口不写 html
		sp.edit().remove("html").commit();
		String title = "租客说明";
		String url = ConstantValue.ZKSM;
		if (html == 3) {
			title = "租车流程";
			url = ConstantValue.PROCESS;
		} else if (html == 1) {
			title = "租客须知";
			url = ConstantValue.ZKMJ;
		}
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText(title)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		WebView webview = (WebView) findViewById(R.id.zukeshuoming_webview);
		// The WebViewClient keeps page links inside this WebView.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}
}
