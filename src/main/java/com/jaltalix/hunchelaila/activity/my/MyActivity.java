/*
 * Inflates the my_activity layout and registers this activity with ExitApplication. It sets only a
 * middle title, so unlike the other screens the title bar gets no back listener.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.os.Bundle;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 主页第四页"我的"
 */
public class MyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setMiddleTitleText("我的");
	}
}
