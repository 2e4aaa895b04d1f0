/*
 * Confirmation screen shown after a free-combination order is submitted; its single button sends
 * the user back to the main tabs.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * Description:自由组合订单提交成功
 *
 */
public class OrderSubmitSucceed extends BaseActivity {
	private TextView but_ordersubmitsucceed; // 返回主页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersubmitsucceed_main);
		init();
	}

	private void init() {
		new TitleBuilder(this).setMiddleTitleText("订单提交成功");
		but_ordersubmitsucceed = (TextView) findViewById(R.id.but_ordersubmitsucceed);
		but_ordersubmitsucceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts MainTabActivity, posts message 4 to that activity's static handler, then
				// finishes so that Back does not return to this screen.
				ActivityTools.goNextActivity(OrderSubmitSucceed.this, MainTabActivity.class);
				MainTabActivity.mhandler.sendEmptyMessage(4);
				OrderSubmitSucceed.this.finish();
			}
		});
	}
}
