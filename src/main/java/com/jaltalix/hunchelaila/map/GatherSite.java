/*
 * Lets the user type one place and stores it in the "site" preferences under a key chosen by the
 * path_stats extra, where RouteActivity later reads it back. One clamped index picks both the
 * preference key and the label text.
 */
package com.jaltalix.hunchelaila.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 填写地点：path_stats 1 集合地点、2 途经点、3 用车终点，保存到 "site"（gathersite / way_points / car_end）
 */
public class GatherSite extends BaseActivity {
	private static final String[] KEYS = { "gathersite", "way_points", "car_end" };
	private static final String[] NAMES = { "集合地点", "途经点", "用车终点" };
	private EditText gathersite_ed;
	private SharedPreferences sp;
	private int path_stats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gathersite_main);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("site", Context.MODE_PRIVATE);
		path_stats = getIntent().getIntExtra("path_stats", 1);
		// Clamping keeps KEYS[path_stats - 1] in bounds; an extra of 0 or of 4, for example, both
		// end up editing the gathersite entry.
		if (path_stats < 1 || path_stats > 3) {
			path_stats = 1;
		}
		final String key = KEYS[path_stats - 1];
		gathersite_ed = (EditText) findViewById(R.id.gathersite_ed);
		gathersite_ed.setHint(path_stats == 2 ? "请输入途经点（选填）" : "请输入" + NAMES[path_stats - 1]);
		gathersite_ed.setText(sp.getString(key, ""));
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText(NAMES[path_stats - 1])
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.gathersite_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String site = gathersite_ed.getText().toString().trim();
				// Only the way-points entry may be saved empty; an empty save clears the stored
				// way points, and RouteActivity then hides that row.
				if (site.equals("") && path_stats != 2) {
					showToast("请输入" + NAMES[path_stats - 1]);
					return;
				}
				// commit() writes synchronously, so the value is stored before finish() closes the
				// screen.
				sp.edit().putString(key, site).commit();
				// 集合地点同时显示在填写订单页
				if (path_stats == 1 && FreedomOrderMessage.mHandler != null) {
					// Sends what = 1 with the text as obj; the handler is a static field, so the
					// message is skipped whenever that screen has not set it.
					FreedomOrderMessage.mHandler.obtainMessage(1, site).sendToTarget();
				}
				finish();
			}
		});
	}
}
