/*
 * Shows the arrangement details of one package wedding-car order, read from the server.
 * onCreateView inflates the layout and calls submitOrderData, which sends an async GET for the
 * order id stored under "taocan_order_id" in the "is_login" preferences. When the response code
 * equals ConstantValue.CODE, onSuccess fills a SuitOrderMessage from the "data" object and its
 * nested "routh" object, then calls init, which looks up the views and calls setData to write the
 * fields into them. This order is required because suit stays null until the response has been
 * parsed. A failed request shows nothing, and any other response code shows the server's message
 * as a toast.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryYeelNieebArrangeFragment extends Fragment{

	private View view;
	/**
	 * Stays null until onSuccess parses a response, and setData reads it without a check, so
	 * setData must run only after onSuccess has filled it.
	 */
	private SuitOrderMessage suit = null;
	/**
	 * Login preferences; the order id and order code are read from this file.
	 */
	private SharedPreferences sp = null;  
	private SharedPreferences sps = null;  
	/**
	 * These views are looked up in init and filled by setData only after the order data has
	 * arrived.
	 */
	private TextView yeel_tv_date,//日期
	yeel_tv_ycsd,//用车时段
	yeel_tv_time,//时间
	yeelnieebarrang_tv_jhdd,//集合地点
	yeelpath_way_points,//途经
	yeel_path_approach_point,//靠近
	yeel_path_car_end,//下车
	yeel_path_km,//公里数
	yeel_path_hour,//小时
	yeel_path_emergency_name,
	yeel_path_emergency_mobile,
	yeel_path_info_remarks,
	yeel_path_contract_address,
	yeelnieebarrang_tv_time,//小时
	yeelnieebarrang_tv_gls;//公里数
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so the container is not used. It is kept in a
		// field because init looks up its children later, from the network callback.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.marryyeelnieebarrangefragment_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		// Returns at once; the views stay empty until onSuccess calls init.
		submitOrderData();

		return view;
	}
	
	
	/**
	 * Called only from onSuccess, after suit has been filled, so that setData can read it.
	 */
	private void init(){
		yeel_tv_date = (TextView) view.findViewById(R.id.yeel_tv_date);
		yeel_tv_ycsd = (TextView) view.findViewById(R.id.yeel_tv_ycsd);
		yeel_tv_time = (TextView) view.findViewById(R.id.yeel_tv_time);
		yeelnieebarrang_tv_jhdd = (TextView) view.findViewById(R.id.yeelnieebarrang_tv_jhdd);
		yeelpath_way_points = (TextView) view.findViewById(R.id.yeelpath_way_points);
		yeel_path_approach_point = (TextView) view.findViewById(R.id.yeel_path_approach_point);
		yeel_path_car_end = (TextView) view.findViewById(R.id.yeel_path_car_end);
		yeel_path_km = (TextView) view.findViewById(R.id.yeel_path_km);
		yeel_path_hour = (TextView) view.findViewById(R.id.yeel_path_hour);
		yeel_path_emergency_name = (TextView) view.findViewById(R.id.yeel_path_emergency_name);
		yeel_path_emergency_mobile = (TextView) view.findViewById(R.id.yeel_path_emergency_mobile);
		yeel_path_info_remarks = (TextView) view.findViewById(R.id.yeel_path_info_remarks);
		yeel_path_contract_address = (TextView) view.findViewById(R.id.yeel_path_contract_address);
		yeelnieebarrang_tv_time = (TextView) view.findViewById(R.id.yeelnieebarrang_tv_time);
		yeelnieebarrang_tv_gls = (TextView) view.findViewById(R.id.yeelnieebarrang_tv_gls);
		setData();
	}
	
	protected void setData() {
		yeel_tv_date.setText(suit.getUse_date());
		yeel_tv_ycsd.setText(suit.getType());
		yeel_tv_time.setText(suit.getGather_time());
		yeelnieebarrang_tv_jhdd.setText(suit.getGather_address());
		yeelpath_way_points.setText(suit.getRouth_way_points());
		yeel_path_approach_point.setText(suit.getRouth_approach_point());
		yeel_path_car_end.setText(suit.getRouth_car_end());
		// Units are appended to the raw strings: owerstep_km "20" shows as "20公里" and
		// owerstep_hour "2" shows as "超时2小时". A missing field comes back from optString as "",
		// which leaves only the unit.
		yeel_path_km.setText(suit.getOwerstep_km()+"公里");
		yeel_path_hour.setText("超时"+suit.getOwerstep_hour()+"小时");
		yeel_path_emergency_name.setText(suit.getRouth_emergency_name());
		yeel_path_emergency_mobile.setText(suit.getRouth_emergency_mobile());
		yeel_path_info_remarks.setText(suit.getRouth_info_remarks());
		yeel_path_contract_address.setText(suit.getContract_address());
		yeelnieebarrang_tv_time.setText(suit.getAbout_hour()+"小时");
		yeelnieebarrang_tv_gls.setText(suit.getRouth_about_km()+"公里");
	}


	/**
	 * 字符串的日期格式的计算
	 */
	public static String StringToDate(String dateStr,String dateFormatStr,String formatStr) {
		// Parses dateStr with the dateFormatStr pattern and formats the result with formatStr,
		// both in the default locale. For example, with "yyyy-MM-dd" and "MM/dd" the same day is
		// written in the shorter form.
		DateFormat df = new SimpleDateFormat(dateFormatStr);
		Date date = null;
		try {
			date = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateStr; // 不合格式的日期原样显示
		}
		SimpleDateFormat s = new SimpleDateFormat(formatStr);
		return s.format(date);
	}
	
	
	/**
	 * 数据请求
	 */
	protected void submitOrderData()
	{
		// Reached from onCreateView, so getActivity() is attached here.
		sps = getActivity().getSharedPreferences("routes_myjourney", getActivity().MODE_PRIVATE);
		sp = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
		RequestParams req =new RequestParams();
		// If no order id was stored, an empty id is sent.
		req.put("id", sp.getString("taocan_order_id", ""));
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/PackageOrder/getOrderInfoById", req, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable throwable, String message) {
				// Failure only calls super; the screen stays empty and no message is shown.
				super.onFailure(throwable, message);
			
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				
				// An empty body is ignored and nothing is bound.
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.optInt("code")==ConstantValue.CODE) {
							// "data" is read as a string and parsed again. If it is missing,
							// optString gives "", the constructor throws JSONException and init
							// never runs.
							JSONObject obje = new JSONObject(json.optString("data"));
							suit = new SuitOrderMessage();
							suit.setUse_date(obje.optString("use_date"));
							suit.setOrder_code(obje.optString("order_code"));
							suit.setType(obje.optString("type"));
							suit.setPay_type(obje.optInt("pay_type"));
							suit.setPrice(obje.optInt("price"));
							suit.setDeposit_price(obje.optString("deposit_price"));
							suit.setUnpaid_price(obje.optString("unpaid_price"));
							suit.setOverstep_price(obje.optString("overstep_price"));
							suit.setOther_price(obje.optString("other_price"));
							suit.setSupplement_price(obje.optString("supplement_price"));
							suit.setPrice_info(obje.optString("price_info"));
							suit.setCoupons(obje.optString("coupons"));
							suit.setPaid_price(obje.optString("paid_price"));
							suit.setHea_car(obje.optString("hea_car"));
							suit.setHea_color(obje.optString("hea_color"));
							suit.setHea_number(obje.optString("hea_number"));
							suit.setFoo_car(obje.optString("foo_car"));
							suit.setFoo_color(obje.optString("foo_color"));
							suit.setFoo_number(obje.optString("foo_number"));
							suit.setStatus(obje.optString("status"));
							// This replaces the order_code set from the response above with the
							// code stored in preferences; the stored value is the one kept.
							suit.setOrder_code(sp.getString("taocan_order_code", ""));
							suit.setOwerstep_hour(obje.optString("owerstep_hour"));
							suit.setOwerstep_km(obje.optString("owerstep_km"));
							suit.setGather_time(obje.optString("gather_time"));
							suit.setGather_address(obje.optString("gather_address"));
							suit.setContract_address(obje.optString("contract_address"));
							// A missing "routh" throws here after suit is partly filled, so the
							// catch below skips init and the views stay empty.
							JSONObject js = new JSONObject(obje.optString("routh"));
							suit.setRouth_way_points(js.optString("way_points"));
							suit.setRouth_approach_point(js.optString("approach_point"));
							suit.setRouth_car_end(js.optString("car_end"));
							suit.setRouth_about_km(js.optString("about_km"));
							suit.setRouth_emergency_name(js.optString("emergency_name"));
							suit.setRouth_emergency_mobile(js.optString("emergency_mobile"));
							suit.setRouth_info_remarks(js.optString("info_remarks"));
							suit.setAbout_hour(js.optString("about_hour"));
							
							// Views are bound only now, once every field, including the route
							// fields, has been set.
							init();
							
						} else {
							ActivityTools.toastShow(getActivity(), json.optString("message"));
						}
					} catch (JSONException e) {
						// Parse errors are only logged, and the screen keeps whatever it showed
						// before.
						e.printStackTrace();
					}
				}
			}

		});
	}
}
