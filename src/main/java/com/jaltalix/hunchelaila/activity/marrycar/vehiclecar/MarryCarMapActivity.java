/*
 * Puts this city's wedding cars on an AMap 2D map. The city name from map_xy titles the screen and
 * is sent to CAR_MAP, and each returned entry becomes a marker with the car name as title and the
 * daily rent as snippet. The MapView must receive the activity lifecycle calls, which the
 * overridden callbacks forward after the superclass call.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图找车：当前城市（map_xy map_city）的婚车标在地图上
 */
public class MarryCarMapActivity extends BaseActivity {

	private MapView mapView;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrycar_map_activity);
		ExitApplication.getInstance().addActivity(this);
		// With no saved city, the request goes out with an empty city and the title reads just 婚车.
		String city = getSharedPreferences("map_xy", MODE_PRIVATE).getString("map_city", "");
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText(city + "婚车")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mapView = (MapView) findViewById(R.id.marrycar_map_mapview);
		// This has to run in onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		netData(city);
	}

	/**
	 * 取该城市的车辆位置并加标记
	 */
	private void netData(String city) {
		ceartDialog();
		RequestParams req = new RequestParams();
		req.put("city", city);
		NearHttpClient.get(ConstantValue.CAR_MAP, req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissLoading();
				ActivityTools.toastShowFailure(MarryCarMapActivity.this);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissLoading();
				// Utils.isCode decides whether the body is a success response; anything else is
				// dropped without a message.
				if (!Utils.isCode(content)) {
					return;
				}
				try {
					// A missing data array or a non-object element throws, is logged, and stops
					// marker creation; markers already added stay on the map.
					JSONArray array = new JSONObject(content).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject js = array.getJSONObject(i);
						// optDouble gives NaN when a coordinate field is absent.
						LatLng latlng = new LatLng(js.optDouble("latitude"), js.optDouble("longtitude"));
						aMap.addMarker(new MarkerOptions().position(latlng).title(js.optString("car_name"))
								.snippet("￥" + js.optString("rent") + "元/天"));
						// The camera centres on the first car at zoom 11 and does not move for
						// later ones; an empty array leaves the map at its default view.
						if (i == 0) {
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 11));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
