/*
 * Fills the one basic-package line of the package-introduction tab from the hour and km integers
 * in the is_login preferences. Either value falls back to 0, e.g. hour 5 and km 50 give 基本套餐：5小时
 * 50公里.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.marry.R;

/**
 * 套餐介绍（MarryRomanceCombo、MarryFreedomParticulars 的第一个标签页）。
 * 基本时长与公里数取自 is_login 的 hour、km，宿主页面在建本页之前刚写入。
 */
public class MarryCostexplain extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is not attached here; the fragment manager adds it to container.
		View view = inflater.inflate(R.layout.marrycostexplain_fragment, container, false);
		SharedPreferences sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		((TextView) view.findViewById(R.id.costexplain_tv_basic)).setText("基本套餐：" + sp.getInt("hour", 0)
				+ "小时 " + sp.getInt("km", 0) + "公里");
		return view;
	}
}
