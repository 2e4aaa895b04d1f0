package com.jaltalix.hunchelaila.activity.marrycar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 车辆档期：extra "clendar" 为车辆的 schedule（已被预订的日期），在月历上标出，只看不选。
 */
public class CalendarActivity extends BaseActivity implements CalendarView.CallBack {

	private TextView showYearView, showMonthView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrycar_calendar);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setMiddleTitleText("车辆档期").setLeftText("返回")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		showYearView = (TextView) findViewById(R.id.show_year_view);
		showMonthView = (TextView) findViewById(R.id.show_month_view);
		// The booked list has to be ready before the views are built, because each view receives
		// it right after creation.
		ArrayList<String> booked = bookedDates(getIntent().getStringExtra("clendar"));
		// Creates three CalendarView pages with this activity as their CallBack.
		CalendarView[] views = new CalendarViewBuilder().createMassCalendarViews(this, 3, this);
		// One listener shared by all pages consumes every touch, so no day can be selected.
		View.OnTouchListener readOnly = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;// 只看档期，不能点选
			}
		};
		// Every page gets the same booked list and the same read-only touch handling.
		for (int i = 0; i < views.length; i++) {
			views[i].setSettingData(booked);
			views[i].setBoolbkd(true);
			views[i].setOnTouchListener(readOnly);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		CustomViewPagerAdapter<CalendarView> adapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(adapter));
	}

	// schedule 中的日期（如 ["2016-06-01","2016-6-8"] 或以逗号分隔），统一为 yyyy-MM-dd
	private ArrayList<String> bookedDates(String schedule) {
		ArrayList<String> dates = new ArrayList<String>();
		// A missing extra gives an empty list, so the calendar shows no booked days.
		if (schedule == null) {
			return dates;
		}
		// Only runs of digits joined by dashes match. Month and day may have one or two digits,
		// and surrounding quotes, brackets or commas are ignored. Text such as 20160601 without
		// dashes is skipped, and duplicates are kept.
		Matcher m = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}").matcher(schedule);
		while (m.find()) {
			dates.add(StringToDate(m.group()));
		}
		return dates;
	}

	/**
	 * Both callbacks are left empty because the pages only display bookings.
	 */
	@Override
	public void onMesureCellHeight(int cellSpace) {
	}

	@Override
	public void clickDate(CustomDate date) {
	}

	@Override
	public void changeDate(CustomDate date) {
		// Header labels follow the page shown; the month is printed as the number followed by 月.
		showYearView.setText(date.year + "");
		showMonthView.setText(date.month + "月");
	}
}
