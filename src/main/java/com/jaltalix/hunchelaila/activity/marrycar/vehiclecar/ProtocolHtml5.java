/*
 * Shows a web page in a WebView with JavaScript enabled; the url comes from the intent extra
 * "url". Both the title's back button and the hardware back key pause the WebView and close the
 * activity instead of going back through the page history. The right-hand title "价格表" opens a
 * fixed price-table page in WebViews. One layout opens a chat page in WebViews and the other dials
 * ConstantValue.PHONE_KF.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.WebViews;

public class ProtocolHtml5 extends BaseActivity {

	private WebView webviews;
	private RelativeLayout relativelayout_zxzx,relativelayout_phone;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onClick(View v) {
			// Pauses the WebView before the activity closes.
			webviews.goBack();
			webviews.onPause();
			finish();
		}
	};
	
	private View.OnClickListener priceListener = new View.OnClickListener() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onClick(View v) {
			Bundle mBundle = new Bundle();
			mBundle.putString("url","http://new.api.weddingcars.example/m/page/image?id=39");
			ActivityTools.goNextActivity(ProtocolHtml5.this, WebViews.class,
					mBundle);
		}
	};
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; repeats from a held key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			webviews.goBack();
			webviews.onPause();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocolhtml);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	
	private void init(){
		new TitleBuilder(this).setLeftText("返回").setLeftImageRes(R.drawable.img_return).setMiddleTitleText("详情").setRightText("价格表").setLeftTextOrImageListener(listener).setRightTextOrImageListener(priceListener);
		relativelayout_zxzx = (RelativeLayout) findViewById(R.id.relativelayout_zxzx);
		relativelayout_phone = (RelativeLayout) findViewById(R.id.relativelayout_phone);
		// The launching intent must carry extras with a non-null "url", because equals is called
		// on it below.
		String url = getIntent().getExtras().getString("url");

		webviews = (WebView) findViewById(R.id.webview_context);
		WebSettings webSettings = webviews.getSettings();
		webviews.requestFocusFromTouch();
		webSettings.setJavaScriptEnabled(true);
		// An empty url leaves the WebView blank.
		if(!url.equals(""))
			webviews.loadUrl(url);
		webviews.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the user follows loads in this same WebView, because returning true
				// means no other app is asked to open it.
				view.loadUrl(url);
				return true;
			}
		});
		relativelayout_zxzx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundles = new Bundle();
				mBundles.putString("url", "https://static.meiqia.com/dist/standalone.html?eid=MEIQIA_ENTERPRISE_ID");
				ActivityTools.goNextActivity(ProtocolHtml5.this, WebViews.class,
						mBundles);
			}
		});
		
		relativelayout_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the support number held in ConstantValue.PHONE_KF.
				Utils.callPhone(ConstantValue.PHONE_KF, ProtocolHtml5.this);
			}
		});
	}

}
