/*
 * Static helpers used across screens: checking a JSON reply's code field, forwarding dialing and
 * ListView sizing, scrolling after layout, simple dialogs, and four price formulas. Those formulas
 * combine a head car and loade follow cars, each priced either by percentage markup or at a fixed
 * price.
 */
package com.jaltalix.hunchelaila.utils;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.adapter.MarrrySocialBaseAdapter;

/**
 * 公共工具：返回码判断、拨打电话、列表高度、提示框、日期价格计算
 */
public class Utils {

	// 返回的 json 中 code 为 200 时成功
	public static boolean isCode(String json) {
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		try {
			JSONObject js = new JSONObject(json.trim());
			// optInt gives 0 when code is missing or not a number, and text that does not parse as
			// JSON returns false through the catch.
			return js.optInt("code") == ConstantValue.CODE;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 询问后拨打 phone
	public static void callPhone(String phone, Activity activity) {
		ActivityTools.callPhone(activity, phone);
	}

	// 询问后拨打客服电话
	public static void callPhone(Activity activity) {
		ActivityTools.callPhone(activity, ConstantValue.PHONE_KF);
	}

	// ScrollView 中的 ListView 按子项撑开高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		MarrrySocialBaseAdapter.setListViewHeightBasedOnChildren(listView);
	}

	// 布局完成后把 scroll 滚到 inner 的底部
	public static void scrollToBottom(final ScrollView scroll, final View inner) {
		// Posting waits until the current layout pass has measured inner; the Handler binds to the
		// calling thread's Looper, so call this from the UI thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// For content 1500 tall in a ScrollView 800 tall the offset is 700; shorter
				// content clamps to 0 instead of scrolling by a negative amount.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	// 提示框：按钮文字为空时不显示该按钮，两个按钮都只关闭对话框
	public static void dialogShow(Context context, String title, String msg, String ok, String cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		if (!TextUtils.isEmpty(ok)) {
			builder.setPositiveButton(ok, close);
		}
		if (!TextUtils.isEmpty(cancel)) {
			builder.setNegativeButton(cancel, close);
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/*
	 * 日期价格：头车/跟车按总价上浮 percent%（跟车再乘台数 loade），
	 * 日期给了固定价格（hea_price / foo_price）的一方改用固定价格，结果向下取整。
	 */

	// 头车按百分比，跟车固定价：headTotal*(1+percent/100) + fooPrice*loade
	public static int heaPriceBidPrice(int headTotal, float percent, int fooPrice, int loade) {
		float hea = headTotal + headTotal * percent / 100;
		// With headTotal 1000, percent 10, fooPrice 300 and loade 2: 1000 + 100 = 1100, plus 600,
		// gives 1700; only the percentage part is floored.
		return (int) Math.floor(hea) + fooPrice * loade;
	}

	// 头车固定价，跟车按百分比：heaPrice + followTotal*(1+percent/100)*loade
	public static int bidheaPricefooPrice(int heaPrice, float percent, int followTotal, int loade) {
		float foo = (followTotal + followTotal * percent / 100) * loade;
		// With heaPrice 800, percent 15, followTotal 500 and loade 3: (500 + 75) * 3 = 1725, plus
		// 800, gives 2525.
		return heaPrice + (int) Math.floor(foo);
	}

	// 头车、跟车都是固定价：hea + foo*loade
	public static int bidPrice(int hea, int foo, int loade) {
		return hea + foo * loade;
	}

	// 头车、跟车都按百分比：headTotal*(1+percent/100) + followTotal*(1+percent/100)*loade
	// （与 MarryRomanceCombo 中加减跟车时的算式一致：先算 percent / 100）
	public static int heafooPrice(int headTotal, int followTotal, float percent, int loade) {
		float hea = (float) headTotal + (float) headTotal * (percent / 100);
		float foo = ((float) followTotal + (float) followTotal * (percent / 100)) * loade;
		// A single floor over the sum lets the fractions from both parts add up first: headTotal
		// 1000, followTotal 500, percent 12.5 and loade 2 give 1125 + 1125 = 2250.
		return (int) Math.floor(hea + foo);
	}
}
