/*
 * Static helpers shared by screens: start another Activity with optional extras, show short toasts
 * with fixed failure texts, confirm before opening the dialer, and forward ListView height fitting
 * to MarrrySocialBaseAdapter.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltalix.hunchelaila.adapter.MarrrySocialBaseAdapter;

/**
 * 页面跳转、提示等公共方法
 */
public class ActivityTools {

	public ActivityTools() {
	}

	// 跳转到下一个页面
	public static void goNextActivity(Context context, Class<?> cls) {
		goNextActivity(context, cls, null);
	}

	// 跳转到下一个页面，bundle 作为 extras
	public static void goNextActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an Activity from a non-Activity context such as the Application requires
		// FLAG_ACTIVITY_NEW_TASK; without it Android throws an exception.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// 加载失败
	public static void toastShow(Context context) {
		toastShow(context, "加载失败，请稍后再试");
	}

	public static void toastShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 网络失败
	public static void toastShowFailure(Context context) {
		toastShow(context, "网络连接失败，请检查网络");
	}

	// 询问后拨打电话
	public static void callPhone(final Activity activity, final String phone) {
		new AlertDialog.Builder(activity)
				.setTitle("拨打电话")
				.setMessage("确定拨打 " + phone + " 吗？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_DIAL only opens the dialer with the number filled in, so the user
						// still presses call and no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						activity.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	// ScrollView 中的 ListView 按子项撑开高度
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Unlike the other helpers this is an instance method, so it needs an ActivityTools
		// object; it does nothing beyond the adapter's static method.
		MarrrySocialBaseAdapter.setListViewHeightBasedOnChildren(listView);
	}
}
