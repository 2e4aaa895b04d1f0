/*
 * Hosts the free-combination screen with a lead-car fragment and a follow-car fragment. Both sit
 * in one container and are switched by showing one and hiding the other, with the two tab labels
 * recoloured to match. Page changes come from tab clicks or from messages on the static mhandler.
 * Each change first sends message 1 to the other page's own static handler. Any other click,
 * including the title bar's back control, ends the activity.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 自由组合：头车、跟车两页，由两个标签切换。
 * mhandler：1 转到头车页，2 转到跟车页（MarryFreedomParticulars 选车时发送）。
 */
@SuppressLint("HandlerLeak")
public class MarryMotorcadeType extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so other screens can post to it without a reference to this activity. It stays null
	 * until onCreate reaches its end, so senders must check it.
	 */
	public static Handler mhandler = null;
	private TextView motorcade_tab_head, motorcade_tab_with;
	private Fragment headerCar, withCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrymotorcadetype_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回")
				.setMiddleTitleText("自由组合").setLeftTextOrImageListener(this);
		motorcade_tab_head = (TextView) findViewById(R.id.motorcade_tab_head);
		motorcade_tab_with = (TextView) findViewById(R.id.motorcade_tab_with);
		motorcade_tab_head.setOnClickListener(this);
		motorcade_tab_with.setOnClickListener(this);
		headerCar = new MarryFreedomCombinationHeaderCar();
		withCar = new MarryFreedomCombinationWithCar();
		// Both pages are added once and then only hidden or shown, so each keeps its views and
		// state across tab switches instead of being recreated.
		getSupportFragmentManager().beginTransaction().add(R.id.motorcade_fragment, headerCar)
				.add(R.id.motorcade_fragment, withCar).hide(withCar).commit();
		setTab(1);
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showPage(msg.what);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.motorcade_tab_head:
			showPage(1);
			break;
		case R.id.motorcade_tab_with:
			showPage(2);
			break;
		default:// 标题栏返回
			finish();
			break;
		}
	}

	/** 1 头车页，2 跟车页；先收起另一页打开着的筛选 */
	private void showPage(int page) {
		// Message codes other than 1 and 2 are ignored.
		if (page != 1 && page != 2) {
			return;
		}
		Handler other = page == 1 ? MarryFreedomCombinationWithCar.mhandler
				: MarryFreedomCombinationHeaderCar.mhandler;
		// The other page's handler may still be null if that page has not set it up yet.
		if (other != null) {
			other.sendEmptyMessage(1);
		}
		// 消息可能在本页不在前台时到达（选车页发完就关闭），所以允许状态丢失
		getSupportFragmentManager().beginTransaction().show(page == 1 ? headerCar : withCar)
				.hide(page == 1 ? withCar : headerCar).commitAllowingStateLoss();
		setTab(page);
	}

	private void setTab(int page) {
		motorcade_tab_head.setTextColor(page == 1 ? Color.WHITE : Color.GRAY);
		motorcade_tab_head.setBackgroundColor(page == 1 ? Color.RED : Color.WHITE);
		motorcade_tab_with.setTextColor(page == 2 ? Color.WHITE : Color.GRAY);
		motorcade_tab_with.setBackgroundColor(page == 2 ? Color.RED : Color.WHITE);
	}
}
