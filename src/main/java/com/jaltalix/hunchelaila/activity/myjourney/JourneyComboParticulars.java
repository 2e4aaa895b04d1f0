/*
 * Hosts a package-order detail screen with three tabs: the order and payment page, the route
 * arrangement page and the car allocation page. All three fragments are added once to the same
 * container, and the RadioGroup listener then shows the one whose tab is checked and hides the
 * other two. The "status" extra decides whether the title bar gets a cancel action, which calls
 * into the order-page fragment held in pages[0].
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.order.PeiCheinfo;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarSuitReserve;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryYeelNieebArrangeFragment;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 套餐订单详情：订单详情与支付、行程安排、配车信息三个页签（各页读 is_login 的 taocan_order_id / taocan_order_code）
 */
public class JourneyComboParticulars extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	// 三页一直挂着（只切换显示），各页的请求返回时页面都还在
	private Fragment[] pages = { new MarryCarSuitReserve(), new MarryYeelNieebArrangeFragment(), new PeiCheinfo() };
	/**
	 * Kept index-aligned with pages: tabs[i] selects pages[i], so both arrays must have the same
	 * length and order.
	 */
	private int[] tabs = { R.id.jcp_tab_order, R.id.jcp_tab_route, R.id.jcp_tab_cars };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journeycomboparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		TitleBuilder title = new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("订单详情")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 未使用的订单可取消：未付款的在线取消，已付款的打客服电话取消
		String status = getIntent().getStringExtra("status");
		// Status "50" or "100" takes the first cancel path. "200" or "300" take the other path.
		// Any other value, or a missing extra, adds no right-hand button at all.
		final boolean unpaid = "50".equals(status) || "100".equals(status);
		if (unpaid || "200".equals(status) || "300".equals(status)) {
			title.setRightText("取消订单").setRightTextOrImageListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both paths cast pages[0], so the order page must stay first in the array.
					if (unpaid) {
						((MarryCarSuitReserve) pages[0]).cencal_Dialog();
					} else {
						((MarryCarSuitReserve) pages[0]).cancellationOrder();
					}
				}
			});
		}
		// All pages go into one transaction so that they share the container. Switching tabs later
		// only toggles visibility and never re-adds a page.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment page : pages) {
			ft.add(R.id.jcp_fragment, page);
		}
		ft.commit();
		RadioGroup jcp_tabs = (RadioGroup) findViewById(R.id.jcp_tabs);
		// The listener is registered before check() so that the initial selection runs through
		// onCheckedChanged and hides the non-order pages.
		jcp_tabs.setOnCheckedChangeListener(this);
		jcp_tabs.check(R.id.jcp_tab_order);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Example: checking jcp_tab_route matches i = 1, so that page is shown and pages 0 and 2
		// are hidden. An id that matches no tab hides every page.
		for (int i = 0; i < pages.length; i++) {
			if (tabs[i] == checkedId) {
				ft.show(pages[i]);
			} else {
				ft.hide(pages[i]);
			}
		}
		ft.commit();
	}
}
