package com.jaltalix.hunchelaila;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;

/**
 * 首次启动的引导页：点"立即体验"后记下已看过（isfirst/first = false），进入主页
 */
public class NavigationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; the platform refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_activity);
		ExitApplication.getInstance().addActivity(this);
		findViewById(R.id.navigation_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences(ConstantValue.ISFIRST, MODE_PRIVATE).edit().putBoolean("first", false).commit();
				ActivityTools.goNextActivity(NavigationActivity.this, MainTabActivity.class);
				finish();
			}
		});
	}
}
