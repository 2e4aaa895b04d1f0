/*
 * Shows one car of a free combination. onCreate sets the title from the car_type extra, binds the
 * detail views and hands the extras to netData, which sends id, type and car_type to
 * FROOMCOM_DETAIL while a loading dialog is up. On success the data object fills the picture strip
 * and the name, price, colour, service, overtime and description texts. A non-success code shows
 * the server message instead and leaves the views empty.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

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
 * 组合中一辆车（头车或跟车）的详情。extras：id（车辆 id）、type（"2"）、car_type（"头车"/"跟车"）。
 */
public class MarryFreedomCarParticulars extends BaseActivity {
	/**
	 * Container that ViewFactory.addPictures fills from the img array of the response.
	 */
	private LinearLayout freedomcar_pics;
	private TextView freedomcar_tv_name, freedomcar_tv_price, freedomcar_tv_color,
			freedomcar_tv_hourkm, freedomcar_tv_outprice, freedomcar_tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marryfreedomcarparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Extras are required: car_type titles the screen, and all three keys are passed on to the
		// request.
		Bundle mBundle = getIntent().getExtras();
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回")
				.setMiddleTitleText(mBundle.getString("car_type") + "详情")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		freedomcar_pics = (LinearLayout) findViewById(R.id.freedomcar_pics);
		freedomcar_tv_name = (TextView) findViewById(R.id.freedomcar_tv_name);
		freedomcar_tv_price = (TextView) findViewById(R.id.freedomcar_tv_price);
		freedomcar_tv_color = (TextView) findViewById(R.id.freedomcar_tv_color);
		freedomcar_tv_hourkm = (TextView) findViewById(R.id.freedomcar_tv_hourkm);
		freedomcar_tv_outprice = (TextView) findViewById(R.id.freedomcar_tv_outprice);
		freedomcar_tv_content = (TextView) findViewById(R.id.freedomcar_tv_content);
		netData(mBundle);
	}

	private void netData(Bundle mBundle) {
		RequestParams req = new RequestParams();
		req.put("id", mBundle.getString("id"));
		req.put("type", mBundle.getString("type"));
		req.put("car_type", mBundle.getString("car_type"));
		// Every path out of the callback dismisses the dialog opened here, failure included.
		ceartDialog();
		NearHttpClient.get(ConstantValue.FROOMCOM_DETAIL, req, new AsyncHttpResponseHandler() {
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
				// An empty body leaves the screen blank with no message.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					if (json.optInt("code") != ConstantValue.CODE) {
						showToast(json.optString("message"));
						return;
					}
					// data and img arrive as JSON text and are parsed again here. A malformed one
					// throws JSONException, which is logged and nothing more, so views set before
					// the throw keep their values.
					JSONObject data = new JSONObject(json.optString("data"));
					ViewFactory.addPictures(freedomcar_pics, new JSONArray(data.optString("img")));
					freedomcar_tv_name.setText(data.optString("brand_name") + data.optString("series_name")
							+ " " + data.optString("model") + "款");
					// The price is shown as a whole-yuan starting figure, e.g. total_price 1888
					// gives ￥1888/起.
					freedomcar_tv_price.setText("￥" + data.optInt("total_price") + "/起");
					freedomcar_tv_color.setText("颜色：" + data.optString("color"));
					// optInt turns a missing hour or km into 0. On the next line out_time_price 40
					// becomes 超时：80元/小时, while out_miles_price is shown per 10 km as given.
					freedomcar_tv_hourkm.setText("基本服务：" + data.optInt("hour") + "小时" + data.optInt("km") + "公里");
					// 与套餐详情页一致：out_time_price 按半小时计，显示为每小时
					freedomcar_tv_outprice.setText("超时：" + data.optInt("out_time_price") * 2 + "元/小时    超公里："
							+ data.optInt("out_miles_price") + "元/10公里");
					freedomcar_tv_content.setText(data.optString("description"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
