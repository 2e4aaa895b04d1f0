package com.jaltalix.hunchelaila.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * 分钟按步长选择的时间对话框（如 00、10、20...50）。
 * 分钟滚轮显示的是步长的序号，回调时换算成真正的分钟（序号 × 步长）。
 */
public class DurationTimePickDialog extends TimePickerDialog {
	private final OnTimeSetListener mCallback;
	private final int mMinute;
	private int mStep;
	private TimePicker mTimePicker;

	public DurationTimePickDialog(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView, int minuteStep) {
		// 用 Holo 主题，时间选择器是滚轮样式（Material 主题是表盘，没有分钟滚轮）
		super(context, android.R.style.Theme_Holo_Light_Dialog, null, hourOfDay,
				minute, is24HourView);
		mCallback = callBack;
		mMinute = minute;
		mStep = minuteStep;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTimePicker = findTimePicker(getWindow().getDecorView());
		NumberPicker minutePicker = null;
		if (mTimePicker != null) {
			int id = Resources.getSystem().getIdentifier("minute", "id", "android");
			View v = mTimePicker.findViewById(id);
			if (v instanceof NumberPicker) {
				minutePicker = (NumberPicker) v;
			}
		}
		if (minutePicker == null || mStep <= 1) {
			// 没有分钟滚轮，按普通的分钟走
			mStep = 1;
			return;
		}
		int count = 60 / mStep;
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			int m = i * mStep;
			values[i] = m < 10 ? "0" + m : String.valueOf(m);
		}
		minutePicker.setDisplayedValues(null);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(count - 1);
		minutePicker.setDisplayedValues(values);
		minutePicker.setValue(mMinute / mStep);
	}

	private TimePicker findTimePicker(View view) {
		if (view instanceof TimePicker) {
			return (TimePicker) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TimePicker picker = findTimePicker(group.getChildAt(i));
				if (picker != null) {
					return picker;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		if (which == BUTTON_POSITIVE && mCallback != null && mTimePicker != null) {
			mTimePicker.clearFocus();
			mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
					mTimePicker.getCurrentMinute() * mStep);
		}
	}
}
