/*
 * Shows the fields of one order passed in as a serializable SuitOrderbean under the extra "book".
 * Each field goes through setText, which replaces a null or empty value with "无".
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 订单详情：显示我的订单列表传来的订单（extra "book"）
 */
public class JourneyParticulars extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journeyparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("订单详情")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		SuitOrderbean book = (SuitOrderbean) getIntent().getSerializableExtra("book");
		// Without the extra, the screen keeps only its title bar and the layout's default texts.
		if (book == null) {
			return;
		}
		setText(R.id.jp_tv_order_code, book.getOrder_code_big());
		setText(R.id.jp_tv_status, book.getStatus());
		setText(R.id.jp_tv_create_time, book.getCreate_time());
		setText(R.id.jp_tv_use_date, book.getUse_date());
		setText(R.id.jp_tv_use_time, book.getUse_time());
		setText(R.id.jp_tv_use_selection, book.getUse_selection());
		// Strings built with a unit suffix are never null or empty, so the "无" fallback never
		// applies to the count or the rent.
		setText(R.id.jp_tv_counts, book.getCounts() + "台");
		setText(R.id.jp_tv_rent, book.getRent() + "元");
		setText(R.id.jp_tv_venue, book.getVenue());
		setText(R.id.jp_tv_way_points, book.getWay_points());
		setText(R.id.jp_tv_approach_point, book.getApproach_point());
		setText(R.id.jp_tv_car_end, book.getCar_end());
		setText(R.id.jp_tv_about_km, book.getAbout_km());
		setText(R.id.jp_tv_emergency_name, book.getEmergency_name());
		setText(R.id.jp_tv_emergency_mobile, book.getEmergency_mobile());
		setText(R.id.jp_tv_info_remarks, book.getInfo_remarks());
	}

	/**
	 * Looks up the TextView by id on every call. Each id must exist in journeyparticulars_main, or
	 * the cast and setText fail.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text == null || text.equals("") ? "无" : text);
	}
}
