package com.jaltalix.hunchelaila.activity.marrycar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 取车地点：extras "x" 纬度、"y" 经度、"location" 地址；显示地址并在地图上标出。
 */
public class CarSiteActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carsite_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setMiddleTitleText("取车地点").setLeftText("返回")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		Bundle bundle = getIntent().getExtras();
		// Bundle.getDouble gives 0.0 for a missing key, so absent extras place the marker at 0,0.
		double x = bundle.getDouble("x");
		double y = bundle.getDouble("y");
		String location = bundle.getString("location");
		((TextView) findViewById(R.id.carsite_tv_address)).setText(location);
		mapView = (MapView) findViewById(R.id.map);
		// MapView.onCreate has to receive the saved state before getMap is used below.
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		// x is passed as latitude and y as longitude.
		LatLng latLng = new LatLng(x, y);
		aMap.addMarker(new MarkerOptions().position(latLng).title(location)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_map)));
		// Moves the camera straight to the marker at zoom level 15, with no animation.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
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
		// Forwarding onDestroy lets the map release its resources together with the activity.
		mapView.onDestroy();
	}
}
