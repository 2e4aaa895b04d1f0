/*
 * Base screen class that gives subclasses a loading dialog tied to GET requests, toasts, dialing,
 * input checks, date reformatting, and a province, city and district table read from an XML asset.
 * NearHttpClientGetData opens the dialog through ceartDialog, and the response handler closes it
 * through dismissLoading, so these three share the single loderDialog field. initProvinceDatas
 * fills mProvinceDatas, mCitisDatasMap and mDistrictDatasMap and picks the first province and its
 * first city as the current ones. Subclasses must call it before reading those fields.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Xml;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity 基类：加载框、提示、拨号、校验、日期转换和省市区数据
 */
public class BaseActivity extends FragmentActivity {

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 value - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 当前省的名称 */
	protected String mCurrentProviceName;
	/** 当前市的名称 */
	protected String mCurrentCityName;

	private LoderAlertDialog loderDialog;

	/**
	 * 打开网址
	 */
	public void UrlData(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * GET 请求，显示加载框
	 */
	protected void NearHttpClientGetData(String url, RequestParams rq) {
		ceartDialog();
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// onFinish calls dismissLoading again after a failure; that second call finds
				// loderDialog null and returns false.
				dismissLoading();
				showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}
		});
	}

	/**
	 * 显示加载框
	 */
	public void ceartDialog() {
		// Closing the previous dialog first means a second request started before the first
		// finishes does not leave an unreferenced dialog on screen.
		dismissLoading();
		loderDialog = new LoderAlertDialog(this);
	}

	/**
	 * 关闭加载框，返回关闭前是否在显示
	 */
	public boolean dismissLoading() {
		if (loderDialog == null) {
			return false;
		}
		loderDialog.dismiss();
		loderDialog = null;
		return true;
	}

	public void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络请求失败
	 */
	public void showToast() {
		showToast("网络连接失败，请检查网络");
	}

	/**
	 * 询问后拨打电话
	 */
	public void callPhone(String phone) {
		ActivityTools.callPhone(this, phone);
	}

	/**
	 * 当前版本名
	 */
	public String getVersionName() throws Exception {
		// Throws when the package manager cannot find this package.
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	/**
	 * 返回的 code 是否为 200
	 */
	public static boolean isCode(String json) {
		return Utils.isCode(json);
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean checkMobile(String mobile) {
		// For example, an 11-digit string starting with 1 passes, while ten digits, a leading 0 or
		// a +86 prefix all fail; null is rejected instead of throwing.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideEdittext(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 真实姓名：2 到 4 个汉字
	 */
	public boolean verify(String name) {
		// Counts only characters in the range U+4E00 to U+9FA5, so one character, five characters,
		// spaces or a middle dot all fail.
		return name != null && name.matches("^[\\u4e00-\\u9fa5]{2,4}$");
	}

	/**
	 * "yyyy-M-d" 转为 "yyyy-MM-dd"
	 */
	public static String StringToDate(String dateStr) {
		return StringToDate(dateStr, "yyyy-M-d", "yyyy-MM-dd");
	}

	/**
	 * 按 dateFormatStr 解析，按 formatStr 输出；无法解析时原样返回
	 */
	public static String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
		// A new SimpleDateFormat is made on every call because one instance must not be shared
		// across threads and these methods are static.
		DateFormat df = new SimpleDateFormat(dateFormatStr);
		Date date;
		try {
			// parse reads only as much as matches the pattern, so trailing text after the day is
			// ignored rather than causing the fallback.
			date = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateStr;
		}
		return new SimpleDateFormat(formatStr).format(date);
	}

	/**
	 * 解析 assets/province_data.xml 中的省市区数据
	 */
	protected void initProvinceDatas() {
		List<String> provinces = new ArrayList<String>();
		List<String> cities = new ArrayList<String>();
		List<String> districts = new ArrayList<String>();
		String province = null;
		String city = null;
		try {
			InputStream in = getAssets().open("province_data.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, "name");
					// A province tag starts a fresh city list and a city tag starts a fresh
					// district list, so lists never mix between parents; the matching end tags
					// store them.
					if ("province".equals(tag)) {
						province = name;
						provinces.add(name);
						cities = new ArrayList<String>();
					} else if ("city".equals(tag)) {
						city = name;
						cities.add(name);
						districts = new ArrayList<String>();
					} else if ("district".equals(tag)) {
						districts.add(name);
					}
				} else if (event == XmlPullParser.END_TAG) {
					if ("city".equals(tag)) {
						// The map is keyed by city name alone, so a city name repeated under
						// another province keeps only the district list seen last.
						mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
					} else if ("province".equals(tag)) {
						mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
					}
				}
				event = parser.next();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after a parse error, so provinces read before the error are still kept.
		mProvinceDatas = provinces.toArray(new String[provinces.size()]);
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			String[] first = mCitisDatasMap.get(mCurrentProviceName);
			if (first != null && first.length > 0) {
				mCurrentCityName = first[0];
			}
		}
	}
}
