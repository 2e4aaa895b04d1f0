/*
 * Shows the route saved by GatherSite, reading the gathersite, way_points and car_end keys from
 * the "site" preferences each time the screen is created.
 */
package com.jaltalix.hunchelaila.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 查看路线：按顺序显示 "site" 中的集合地点、途经点、用车终点
 */
public class RouteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("接亲路线")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Missing keys read as empty text, so a route that was never saved shows blank fields
		// rather than failing.
		SharedPreferences sp = getSharedPreferences("site", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.route_tv_gathersite)).setText(sp.getString("gathersite", ""));
		((TextView) findViewById(R.id.route_tv_car_end)).setText(sp.getString("car_end", ""));
		String way_points = sp.getString("way_points", "");
		// Way points are optional, so an empty value hides the whole way-points row instead of
		// showing an empty label.
		if (way_points.equals("")) {
			findViewById(R.id.route_way_points).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.route_tv_way_points)).setText(way_points);
		}
	}
}
