/*
 * Groups the views of one list row as public fields so they can be looked up once and then reused;
 * each field stays null until whoever inflates the row assigns it.
 */
package com.jaltalix.hunchelaila.bean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的车队列表（JourneyAdapter）一行的控件
 */
public class ViewHolders {

	public RelativeLayout item_left;
	public RelativeLayout item_right;
	public TextView mCarname;
	public TextView mGongli;
	public TextView mPrice;
	public TextView number;
	public TextView journey_listview_item_tvCar_chedidian;
	public TextView journey_listview_item_tvdelete;
	public ImageView mImg;
	public CheckBox journey_listview_item_radiobut;
	public LinearLayout journey_listview_item_linearlay;

	public ViewHolders() {
	}
}
