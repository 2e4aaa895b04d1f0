/*
 * Lists the logged-in member's favourite cars in a swipeable list, opens car details on tap and
 * removes a favourite from the swipe-revealed right item. init builds the member request and calls
 * GetData, whose success handler parses each car into mLists, installs a fresh SwipeAdapter and
 * then calls IntentActivity to attach listeners. Deleting goes through deleteCar and
 * NearHttpClientGetData, which on success clears mLists and calls GetData again. The list is
 * therefore always rebuilt from the server rather than edited locally.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.CarParticulars;
import com.jaltalix.hunchelaila.adapter.SwipeAdapter;
import com.jaltalix.hunchelaila.adapter.SwipeAdapter.onRightItemClickListener;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.view.SwipeListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyEnshrineActivity extends BaseActivity{
	private TextView car_returnname,advancedserch_activity_tvName;
	private SharedPreferences sp=null;
	private SwipeListView mycar_activity_listview;
	private double x=116.49868011;//x为经度
	private double y=40.00079397;//y为纬度
	/**
	 * Shared by the parser, the adapter and the click handlers; GetData only appends to it, so
	 * callers must clear it before reloading to avoid duplicate rows.
	 */
	private List<CarModel> mLists;
	private int page=1;
	private SwipeAdapter swipAdapter;
	/**
	 * Kept so the reload after a deletion reuses the same member parameters as the first load.
	 */
	private RequestParams rqs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myenshrine_main);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的收藏页面");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏页面");
		MobclickAgent.onPause(this);
	}
	private void init()
	{
		mLists=new ArrayList<CarModel>();
		sp=getSharedPreferences("is_login", Context.MODE_PRIVATE);
		car_returnname=(TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName=(TextView) findViewById(R.id.advancedserch_activity_tvName);
		mycar_activity_listview=(SwipeListView) findViewById(R.id.mycar_activity_listview);
        advancedserch_activity_tvName.setText("我的收藏");
		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
		      finish();
			}
		});
		rqs=new RequestParams();
		// A member without a stored "memberid" is sent as "0".
		rqs.put("memberid",sp.getInt("memberid", 0)+"");
		GetData("http://www.app-api.example/Api/Favorite/lists",rqs);
	}
	
	/**
	 * Shows the loading dialog, then fetches the favourites; the result arrives asynchronously, so
	 * mLists and the adapter change only inside the callbacks.
	 */
	protected void GetData(String path,RequestParams rq)
	{
		ceartDialog();
		NearHttpClient.get(path, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissLoading();
				showToast();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// dismissLoading is also called in onFinish, so the dialog closes whichever path
				// the request takes.
				dismissLoading();
				if(content.equals(""))
					return;
				try {
					 JSONObject json=new JSONObject(content);
					 String counts=json.optString("counts");
					 JSONArray array=json.optJSONArray("cars");
					 // A missing "cars" array is treated as empty, so the adapter is still set and
					 // the list shows nothing.
					 if (array==null)
						 array=new JSONArray();
					 for (int i = 0; i < array.length(); i++) {
						CarModel car=new CarModel();
						JSONObject json1=new JSONObject(array.optString(i));
						car.setAddress(json1.optString("address"));
						car.setBasic_miles(json1.optInt("basic_miles"));
						car.setBasic_time(json1.optInt("basic_time"));
						// Nested objects such as brand, memberid, series, skylight and evaluate
						// are read as text that defaults to "{}" and are parsed again. An absent
						// key gives 0 or "" fields instead of an exception, while a non-object
						// value throws and abandons the whole response.
						String brand=json1.optString("brand", "{}");
						JSONObject json_brand=new JSONObject(brand);
						car.setBrand_id(json_brand.optInt("id"));
						car.setBrand_name(json_brand.optString("name"));
						car.setCar_id(json1.optInt("car_id"));
						car.setCar_name(json1.optString("car_name"));
						car.setCity(json1.optString("city"));
						car.setColor(json1.optString("color"));
						car.setDay_rent(json1.optInt("day_rent"));
						car.setDeposit(json1.optInt("deposit"));
						car.setDescription(json1.optString("description"));
						car.setDisplacement(json1.optString("displacement"));
						// 没有司机信息时使用空对象
						JSONObject json_driver=json1.optJSONObject("driver");
						if (json_driver==null)
							json_driver=new JSONObject();
						car.setDriver_driverid(json_driver.optInt("driverid"));
						car.setDriver_name(json_driver.optString("name"));
						car.setDriver_mobile(json_driver.optInt("mobile"));
						car.setDriver_license(json_driver.optString("license"));
						car.setError(json1.optString("null"));
						car.setHeader_price(json1.optInt("header_price"));
						car.setIs_recommend(json1.optInt("is_recommend"));
						car.setIsblock(json1.optInt("isblock"));
						car.setLatitude(json1.optDouble("latitude"));
						car.setLongtitude(json1.optDouble("longtitude"));
						car.setMarket_price(json1.optInt("market_price"));
						String member=json1.optString("memberid", "{}");
						JSONObject json_member=new JSONObject(member);
						car.setMemberid_id(json_member.optInt("id"));
						car.setMemberid_gender(json_member.optString("gender"));
						car.setMemberid_realname(json_member.optString("realname"));
						car.setMemberid_mobile(json_member.optString("mobile"));
						car.setMemberid_avatar(json_member.optString("avatar"));
						car.setMemberid_orderRate(json_member.optString("orderRate"));
						car.setNumber(json1.optString("number"));
						car.setOut_miles_price(json1.optInt("out_miles_price"));
						car.setOut_time_price(json1.optInt("out_time_price"));
						car.setPic(json1.optString("pic"));
						JSONArray array_pic=new JSONArray(json1.optString("pic", "[]"));
						// Only the first picture's img_url is kept; an empty array leaves it
						// unset.
						for (int j = 0; j < 1 && j < array_pic.length(); j++) {
							String pic=array_pic.optString(j);
							JSONObject json_pic=new JSONObject(pic);
							car.setImg_url(json_pic.optString("img_url"));
						}
						car.setProvince(json1.optString("province"));
						car.setRef_price(json1.optInt("ref_price"));
						car.setRegistered_year(json1.optInt("registered_year"));
						car.setRent(json1.optInt("rent"));
						car.setSeat(json1.optInt("seat"));
						JSONObject json_series=new JSONObject(json1.optString("series", "{}"));
						car.setSeries_id(json_series.optInt("id"));
						car.setSeries_name(json_series.optString("name"));
						JSONObject json_skylight=new JSONObject(json1.optString("skylight", "{}"));
						car.setSkylight_id(json_skylight.optInt("id"));
						car.setSkylight_name(json_skylight.optString("name"));
						car.setStatus(json1.optInt("status"));
						car.setTown(json1.optString("town"));
						car.setType(json1.optString("type"));
						car.setDistance("");
						car.setThumb_url(json1.optString("thumb_url"));
						JSONObject json_evaluate=new JSONObject(json1.optString("evaluate", "{}"));
						car.setEvaluate_totalscore(json_evaluate.optInt("totalscore"));
						car.setEvaluate_num(json_evaluate.optInt("num"));
						car.setEvaluate_eva(json_evaluate.optString("eva"));
						mLists.add(car);
					}
					 // A new adapter is built on every load, bound to the same mLists and sized
					 // with the list's right view width.
					 swipAdapter=new SwipeAdapter(MyEnshrineActivity.this, mLists, mycar_activity_listview.getRightViewWidth());
					 mycar_activity_listview.setAdapter(swipAdapter);
					 // Listeners are attached only here, after the adapter exists, because
					 // IntentActivity dereferences swipAdapter and would fail while it is still
					 // null.
					 IntentActivity();
				}catch (JSONException e) {
				  e.printStackTrace();
			    }
			}
		});
	}
	public void IntentActivity()
	{
		mycar_activity_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// position indexes mLists directly; the whole car is passed as a Serializable
				// extra under "car".
				CarModel car=mLists.get(position);
				Bundle bundle=new Bundle();
				bundle.putSerializable("car", car);
				ActivityTools.goNextActivity(MyEnshrineActivity.this, CarParticulars.class, bundle);
			}
		});
		swipAdapter.setOnRightItemClickListener(new onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				deleteCar(position);
			}
		});
	}
	/**
	 * Triggered from the swipe menu's right item; nothing in the list changes until the server
	 * responds with success.
	 */
	void deleteCar(int position){
		 RequestParams rq=new RequestParams();
		 rq.put("memberid", sp.getInt("memberid", 0)+"");
		 // The favourite to delete is identified by the car_id at the swiped position, together
		 // with the same member id.
		 rq.put("carid", mLists.get(position).getCar_id()+"");
		 NearHttpClientGetData("http://www.app-api.example/Api/Favorite/del", rq);
	}
	/**
	 * Overrides the base request helper so that a successful delete reloads the list instead of
	 * removing the row locally; a failure leaves mLists and the rows untouched.
	 */
	@Override
	protected void NearHttpClientGetData(String path,RequestParams rq)
	{
		ceartDialog();
		NearHttpClient.get(path, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissLoading();
				showToast();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissLoading();
				// Clearing first matters because GetData appends to mLists; the notify call then
				// empties the current rows until the reload installs a new adapter.
				mLists.clear();
				GetData("http://www.app-api.example/Api/Favorite/lists",rqs);
				swipAdapter.notifyDataSetChanged();
			}
		});
	}
}
