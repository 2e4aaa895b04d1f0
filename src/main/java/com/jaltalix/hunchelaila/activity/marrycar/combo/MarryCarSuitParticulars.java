package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.ViewFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐套餐的详情。extras：suit_id（套餐 id）、city。
 */
public class MarryCarSuitParticulars extends BaseActivity implements View.OnClickListener {
	private LinearLayout suitparticulars_pics;
	private TextView suitparticulars_tv_name, suitparticulars_tv_price, suitparticulars_tv_market,
			suitparticulars_tv_head, suitparticulars_tv_follow, suitparticulars_tv_hourkm,
			suitparticulars_tv_sales, suitparticulars_tv_remark;
	private String suit_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrycarsuitparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		// ImageLoader is a library singleton, set up here with default configuration before any
		// picture is added.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回")
				.setMiddleTitleText("套餐详情").setLeftTextOrImageListener(this);
		suitparticulars_pics = (LinearLayout) findViewById(R.id.suitparticulars_pics);
		suitparticulars_tv_name = (TextView) findViewById(R.id.suitparticulars_tv_name);
		suitparticulars_tv_price = (TextView) findViewById(R.id.suitparticulars_tv_price);
		suitparticulars_tv_market = (TextView) findViewById(R.id.suitparticulars_tv_market);
		suitparticulars_tv_head = (TextView) findViewById(R.id.suitparticulars_tv_head);
		suitparticulars_tv_follow = (TextView) findViewById(R.id.suitparticulars_tv_follow);
		suitparticulars_tv_hourkm = (TextView) findViewById(R.id.suitparticulars_tv_hourkm);
		suitparticulars_tv_sales = (TextView) findViewById(R.id.suitparticulars_tv_sales);
		suitparticulars_tv_remark = (TextView) findViewById(R.id.suitparticulars_tv_remark);
		Bundle mBundle = getIntent().getExtras();
		suit_id = mBundle.getString("suit_id");
		netData(mBundle.getString("city"));
	}

	@Override
	public void onClick(View v) {// 标题栏返回
		finish();
	}

	/**
	 * Sends the package id kept in suit_id and the city passed in; both go out as request
	 * parameters under id and city.
	 */
	private void netData(String city) {
		RequestParams req = new RequestParams();
		req.put("id", suit_id);
		req.put("city", city);
		ceartDialog();
		NearHttpClient.get(ConstantValue.SUIT_INFO, req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissLoading();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissLoading();
				// The loading dialog is already dismissed, so an empty body leaves the screen with
				// blank fields and no message.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					// Any code other than ConstantValue.CODE shows the server's message and leaves
					// all views unfilled.
					if (json.optInt("code") != ConstantValue.CODE) {
						showToast(json.optString("message"));
						return;
					}
					// Reading "data" as a string and parsing it again accepts both a nested object
					// and a string that holds JSON, since optString returns an object's JSON text.
					JSONObject data = new JSONObject(json.optString("data"));
					// The same double parse applies to "img". A missing value gives an empty
					// string, which throws JSONException before any text field is set.
					ViewFactory.addPictures(suitparticulars_pics, new JSONArray(data.optString("img")));
					suitparticulars_tv_name.setText(data.optString("name"));
					suitparticulars_tv_price.setText("￥" + data.optString("sale_price"));
					suitparticulars_tv_market.setText("市场价 ￥" + data.optString("market_price"));
					// For example, hea_car "A" with hea_count 2 shows 头车：A × 2. A missing field
					// shows as an empty string.
					suitparticulars_tv_head.setText("头车：" + data.optString("hea_car") + " × " + data.optString("hea_count"));
					suitparticulars_tv_follow.setText("跟车：" + data.optString("foo_car") + " × " + data.optString("foo_count"));
					// optInt gives 0 for missing values, e.g. hour 4 and km 60 show 基本服务：4小时60公里.
					suitparticulars_tv_hourkm.setText("基本服务：" + data.optInt("hour") + "小时" + data.optInt("km") + "公里");
					suitparticulars_tv_sales.setText("已售 " + data.optString("pay_count") + "    喜欢 " + data.optString("praise"));
					suitparticulars_tv_remark.setText(data.optString("remark"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
