package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.order.PeiCheinfo;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarSuitReserve;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryYeelNieebArrangeFragment;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 刚下的套餐订单。三个页面各自从 is_login 的 taocan_order_id / taocan_order_code 取订单
 * （下单成功后 MarryRomanceCombo / MarryFreedomParticulars 写入）。
 */
public class MarryComBoFreedom extends BaseActivity implements View.OnClickListener {
	/**
	 * The array order defines the tab index used by showTab: 0 reserve, 1 arrangement, 2
	 * PeiCheinfo.
	 */
	private TextView[] tabs = new TextView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrycombofreedom_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回")
				.setMiddleTitleText("订单详情").setLeftTextOrImageListener(this);
		tabs[0] = (TextView) findViewById(R.id.combofreedom_tab1);
		tabs[1] = (TextView) findViewById(R.id.combofreedom_tab2);
		tabs[2] = (TextView) findViewById(R.id.combofreedom_tab3);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.combofreedom_tab1:
			showTab(0);
			break;
		case R.id.combofreedom_tab2:
			showTab(1);
			break;
		case R.id.combofreedom_tab3:
			showTab(2);
			break;
		// The title bar's left item also uses this listener; any id other than the three tabs is
		// treated as back.
		default:// 标题栏返回
			finish();
			break;
		}
	}

	private void showTab(int index) {
		// A new fragment is created on every tap, even for the tab already shown, and replace
		// removes the previous one.
		Fragment fragment = index == 0 ? new MarryCarSuitReserve()
				: index == 1 ? new MarryYeelNieebArrangeFragment() : new PeiCheinfo();
		getSupportFragmentManager().beginTransaction().replace(R.id.combofreedom_fragment, fragment).commit();
		for (int i = 0; i < tabs.length; i++) {
			// The selected tab becomes white text on red; the others become gray text on white.
			tabs[i].setTextColor(i == index ? Color.WHITE : Color.GRAY);
			tabs[i].setBackgroundColor(i == index ? Color.RED : Color.WHITE);
		}
	}
}
