/*
 * Shows the member's orders as three swipeable pages (MyMotorcadeFragment, JourneyReserveFragment,
 * JourneyCanceledFragment) under a strip of three title labels with a sliding cursor image, plus a
 * panel of links and buttons chosen by the login flag. onCreate runs init (views, listeners,
 * login-based visibility), then viewPage (labels, cursor offset, pager), then initBook (the static
 * handler). The cursor state offset, bmpW and currIndex is shared between InitImage and
 * MyOnPageChangeListener. The handler lets other code switch pages or rebuild the whole screen.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.widget.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyJourneyActivity extends BaseActivity implements View.OnClickListener {

	private Button my_journey_main_lijizhaohunche, my_journey_main_zucheliucheng, my_journey_main_lianxikefu;
	/**
	 * The price, cartype and fangxinzuche layouts, the three buttons and my_journey_main_relative
	 * are shown or hidden together by goon, conceal and show.
	 */
	private LinearLayout my_journey_main_price, my_journey_main_cartype, my_journey_main_fangxinzuche, my_journey_main_dengl_linearlayout;
	private RelativeLayout my_journey_main_relative, my_journey_main_dengl_relate;
	private TextView car_returnname, advancedserch_activity_tvName;
	private ImageView marrycar_activity_sousuo;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed;
	private TextView tv_guid1, tv_guid2, tv_guid3;// 3个页面标题
	/**
	 * Set in InitImage from the cursor drawable's width; read by MyOnPageChangeListener when it is
	 * constructed.
	 */
	private int bmpW = 0;// 滚动条图片长度
	/**
	 * Left margin that centres the cursor inside the first third of the screen; computed in
	 * InitImage.
	 */
	private int offset = 0;// 图片移动的偏移量
	private MyViewPager mPager;// viewpager
	private ArrayList<Fragment> fragmentList;// 存放fragment页面

	/**
	 * Static so other classes can post to it; reassigned on each initBook call. It is created with
	 * no Looper argument inside onCreate, so messages run on the main thread.
	 */
	public static Handler mHandler = null;

	private ImageView cursor;// 滚动条

	/**
	 * Starts at 0, which matches page 0 being shown first; onPageSelected reads it as the previous
	 * page before overwriting it.
	 */
	private int currIndex;// 当前页面ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_journey_main);
		ExitApplication.getInstance().addActivity(MyJourneyActivity.this);
		init();
		viewPage();
		initBook();
	}

	/**
	 * Message what 1 and 4 select page 1, 2 selects page 2, and 5 reruns the full setup, which
	 * re-reads the login flag, builds new fragments and an adapter, and replaces mHandler itself;
	 * other values are ignored.
	 */
	private void initBook() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					mPager.setCurrentItem(1);
					break;
				case 2:
					mPager.setCurrentItem(2);
					break;
				case 4:
					mPager.setCurrentItem(1);
					break;
				case 5:
					init();
					viewPage();
					initBook();
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * InitImage must run before InitViewPager, because MyOnPageChangeListener reads offset and
	 * bmpW in its field initializers when InitViewPager constructs it.
	 */
	private void viewPage() {

		InitTextView();
		InitImage();
		InitViewPager();
	}

	public void InitTextView() {
		tv_guid1 = (TextView) findViewById(R.id.tv_guid1);
		tv_guid2 = (TextView) findViewById(R.id.tv_guid2);
		tv_guid3 = (TextView) findViewById(R.id.tv_guid3);
		// Page 0 starts selected, so only the first label is red; onPageSelected later recolours
		// all three.
		tv_guid1.setTextColor(Color.RED);

		tv_guid1.setOnClickListener(new txListener(0));
		tv_guid2.setOnClickListener(new txListener(1));
		tv_guid3.setOnClickListener(new txListener(2));

	}

	/**
	 * Each label keeps its page index from construction; a tap only moves the pager, and the page
	 * change listener then moves the cursor and recolours the labels.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public void InitImage() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded only to read its pixel width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.myjourney_img_bg_titile_buttom).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辩率宽度
		// Example: screen width 1080 and bitmap width 120 give (360 - 120) / 2 = 120. A bitmap
		// wider than a third of the screen makes offset negative.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// The image matrix places the cursor at offset before any animation runs.
		cursor.setImageMatrix(matrix);// 设置动画初始位置

	}

	public void InitViewPager() {
		mPager = (MyViewPager) findViewById(R.id.viewpagers);
		fragmentList = new ArrayList<Fragment>();
		Fragment btFragment = new MyMotorcadeFragment();
		Fragment secondFragment = new JourneyReserveFragment();
		Fragment thirdFragment = new JourneyCanceledFragment();
		fragmentList.add(btFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		mPager.setCurrentItem(0);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// The listener is built here, so its one and two values are fixed from offset and bmpW as
		// they stand at this call.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between cursor slots, offset + bmpW + offset. With the numbers from InitImage,
		 * 120 * 2 + 120 = 360 for one and 720 for two, one third and two thirds of a 1080-pixel
		 * screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
        @Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Picks the animation's start x from the old page (currIndex) and its end x from the new
		 * position, using 0 or offset for page 0, one for page 1 and two for page 2.
		 */
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Updated only after the switch, because the switch needs the previous page.
			currIndex = position;
			// Without fillAfter the cursor would jump back to its start position once the 300 ms
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			/* 动画图片的移动,标题的字体变色 */
			if (position == 0) {
				tv_guid1.setTextColor(0xffff0000);
				tv_guid2.setTextColor(0xff888888);
				tv_guid3.setTextColor(0xff888888);
			} else if (position == 1) {
				tv_guid1.setTextColor(0xff888888);
				tv_guid2.setTextColor(0xffff0000);
				tv_guid3.setTextColor(0xff888888);
			} else if (position == 2) {
				tv_guid1.setTextColor(0xff888888);
				tv_guid2.setTextColor(0xff888888);
				tv_guid3.setTextColor(0xffff0000);
			}
		}

	}

	/**
	 * Closes the page tracking that init opens with onPageStart and onResume. Those calls run only
	 * from onCreate and the what 5 message, not on each resume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的行程页面");/* 友盟 页面记录 */
		MobclickAgent.onPause(MyJourneyActivity.this);
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		// The same "is_login" file also holds the "html" value written in onClick.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// Editor kept in a field so onClick can write the "html" value.
		ed = sp.edit();
		my_journey_main_price = (LinearLayout) findViewById(R.id.my_journey_main_price);
		my_journey_main_cartype = (LinearLayout) findViewById(R.id.my_journey_main_cartype);
		my_journey_main_fangxinzuche = (LinearLayout) findViewById(R.id.my_journey_main_fangxinzuche);
		my_journey_main_lijizhaohunche = (Button) findViewById(R.id.my_journey_main_lijizhaohunche);
		my_journey_main_zucheliucheng = (Button) findViewById(R.id.my_journey_main_zucheliucheng);
		my_journey_main_lianxikefu = (Button) findViewById(R.id.my_journey_main_lianxikefu);
		my_journey_main_relative = (RelativeLayout) findViewById(R.id.my_journey_main_relative);

		my_journey_main_dengl_relate = (RelativeLayout) findViewById(R.id.my_journey_main_dengl_relate);
		// Both login containers start hidden; the goon or show call at the end of init sets the
		// final visibility.
		my_journey_main_dengl_relate.setVisibility(View.GONE);
		my_journey_main_dengl_linearlayout = (LinearLayout) findViewById(R.id.my_journey_main_dengl_linearlayout);
		my_journey_main_dengl_linearlayout.setVisibility(View.GONE);

		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setVisibility(View.GONE);

		// Fixed title text shown in the shared header.
		advancedserch_activity_tvName.setText("我的订单");
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setVisibility(View.GONE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);

		my_journey_main_price.setOnClickListener(this);
		my_journey_main_cartype.setOnClickListener(this);
		my_journey_main_fangxinzuche.setOnClickListener(this);
		my_journey_main_lijizhaohunche.setOnClickListener(this);
		my_journey_main_zucheliucheng.setOnClickListener(this);
		my_journey_main_lianxikefu.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		MobclickAgent.onPageStart("我的行程页面");/* 友盟页面统计 */
		MobclickAgent.onResume(MyJourneyActivity.this);

		// A stored true "login" flag shows the logged-in container via goon; a missing or false
		// flag shows the links and buttons via show.
		if (sp.getBoolean("login", false)) {
			goon();
		} else {
			show();
		}

	}

	/**
	 * Hides every link and button and shows my_journey_main_dengl_relate while keeping
	 * my_journey_main_dengl_linearlayout hidden; conceal differs only in also showing that inner
	 * layout.
	 */
	private void goon() {
		my_journey_main_relative.setVisibility(View.GONE);
		my_journey_main_price.setVisibility(View.GONE);
		my_journey_main_cartype.setVisibility(View.GONE);
		my_journey_main_fangxinzuche.setVisibility(View.GONE);
		my_journey_main_lijizhaohunche.setVisibility(View.GONE);
		my_journey_main_zucheliucheng.setVisibility(View.GONE);
		my_journey_main_lianxikefu.setVisibility(View.GONE);
		my_journey_main_dengl_relate.setVisibility(View.VISIBLE);
		my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
	}

	public void conceal() {
		my_journey_main_relative.setVisibility(View.GONE);
		my_journey_main_price.setVisibility(View.GONE);
		my_journey_main_cartype.setVisibility(View.GONE);
		my_journey_main_fangxinzuche.setVisibility(View.GONE);
		my_journey_main_lijizhaohunche.setVisibility(View.GONE);
		my_journey_main_zucheliucheng.setVisibility(View.GONE);
		my_journey_main_lianxikefu.setVisibility(View.GONE);
		my_journey_main_dengl_relate.setVisibility(View.VISIBLE);
		my_journey_main_dengl_linearlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverse of goon: links and buttons visible, both login containers hidden.
	 */
	public void show() {
		my_journey_main_relative.setVisibility(View.VISIBLE);
		my_journey_main_price.setVisibility(View.VISIBLE);
		my_journey_main_cartype.setVisibility(View.VISIBLE);
		my_journey_main_fangxinzuche.setVisibility(View.VISIBLE);
		my_journey_main_lijizhaohunche.setVisibility(View.VISIBLE);
		my_journey_main_zucheliucheng.setVisibility(View.VISIBLE);
		my_journey_main_lianxikefu.setVisibility(View.VISIBLE);
		my_journey_main_dengl_relate.setVisibility(View.GONE);
		my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The price, cartype and fangxinzuche layouts all open JourneZuKeShuoMing; ids without a
		// case, such as the hidden search icon, do nothing.
		switch (v.getId()) {
		case R.id.my_journey_main_price:// 租客说明
			ActivityTools.goNextActivity(MyJourneyActivity.this, JourneZuKeShuoMing.class);
			break;
		case R.id.my_journey_main_cartype:// 租客说明
			ActivityTools.goNextActivity(MyJourneyActivity.this, JourneZuKeShuoMing.class);
			break;
		case R.id.my_journey_main_fangxinzuche:// 租客说明
			ActivityTools.goNextActivity(MyJourneyActivity.this, JourneZuKeShuoMing.class);
			break;
		case R.id.my_journey_main_lijizhaohunche:// 立即找婚车
			ActivityTools.goNextActivity(MyJourneyActivity.this, RegisterActivity.class);
			break;
		case R.id.my_journey_main_zucheliucheng:// 租车流程
			// Stores 3 under "html" before opening JourneZuKeShuoMing. commit() writes
			// synchronously, so the value is saved before the next screen starts.
			ed.putInt("html", 3);
			ed.commit();
			ActivityTools.goNextActivity(MyJourneyActivity.this, JourneZuKeShuoMing.class);
			break;
		case R.id.my_journey_main_lianxikefu:// 联系客服
			// Dials the fixed support number from ConstantValue through ActivityTools.
			ActivityTools.callPhone(MyJourneyActivity.this, ConstantValue.PHONE_KF);
			break;
		}
	}
}
