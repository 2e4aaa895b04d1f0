/*
 * Lists the member's cars from the Motorcade endpoint and lets the user mark at most one of them
 * as the head car. Swiping to delete sends the car id to the DELETES endpoint and removes the row
 * only after a "yes" status. mList and carIds grow and shrink together, so a row position also
 * indexes its server car id. showTotal recomputes the sum and the empty hint after every load,
 * selection and deletion.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyAdapter;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车队（购物车）：ConstantValue.Motorcade 取出的车辆，点选一辆为头车（加头车费用），
 * 删除走 ConstantValue.DELETES；用车日期为 CarParticulars 存的 "jqrq"/"is_jqrq"。
 */
public class JourneyShoppingCar extends BaseActivity implements JourneyAdapter.onRightItemClickListener {

	/**
	 * sp holds the login session used for every request; jqrq_sp holds the chosen use date under
	 * "is_jqrq".
	 */
	private SharedPreferences sp, jqrq_sp;
	private List<MyMotorcade> mList;
	private List<Integer> carIds;// 与 mList 一一对应
	private JourneyAdapter adapter;
	private TextView journeyshoppingcar_tv_total, journeyshoppingcar_tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journeyshoppingcar_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setMiddleTitleText("我的车队").setLeftText("返回")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		sp = getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE);
		jqrq_sp = getSharedPreferences("jqrq", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.journeyshoppingcar_tv_date)).setText("用车日期：" + jqrq_sp.getString("is_jqrq", ""));
		journeyshoppingcar_tv_total = (TextView) findViewById(R.id.journeyshoppingcar_tv_total);
		journeyshoppingcar_tv_empty = (TextView) findViewById(R.id.journeyshoppingcar_tv_empty);
		mList = new ArrayList<MyMotorcade>();
		carIds = new ArrayList<Integer>();
		adapter = new JourneyAdapter(this, mList);
		adapter.setOnRightItemClickListener(this);
		ListView listView = (ListView) findViewById(R.id.journeyshoppingcar_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有一辆头车：点选为头车，再点取消
				boolean head = !mList.get(position).isBool();
				for (MyMotorcade car : mList) {
					car.setBool(false);
				}
				mList.get(position).setBool(head);
				adapter.notifyChanged();
				showTotal();
			}
		});
		netData();
	}

	/**
	 * Builds the auth parameters shared by both requests. A missing memberid is sent as "0" and a
	 * missing token as an empty string.
	 */
	private RequestParams member() {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		return rq;
	}

	private void netData() {
		ceartDialog();
		NearHttpClient.get(ConstantValue.Motorcade, member(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissLoading();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissLoading();
				try {
					JSONObject json = new JSONObject(content);
					JSONArray array = json.optJSONArray("cars");
					// A missing "cars" array leaves the list empty. A JSONException stops parsing
					// but keeps the cars added so far, and the adapter is still refreshed below.
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject js = array.getJSONObject(i);
						MyMotorcade car = new MyMotorcade();
						car.setName(js.optString("car_name"));
						// Prices are stored as strings of optInt results, so showTotal can always
						// parse them back. A missing or non-numeric field becomes "0".
						car.setHeader_car_price(js.optInt("header_price") + "");
						car.setNumber(js.optString("number"));
						car.setPrice(js.optInt("rent") + "");
						car.setHalf(js.optInt("basic_time") + "小时" + js.optInt("basic_miles") + "公里");
						car.setPic(js.optString("thumb_url"));
						mList.add(car);
						// Added right after its car so that mList and carIds keep the same
						// positions.
						carIds.add(js.optInt("car_id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyChanged();
				showTotal();
			}
		});
	}

	// 删除一辆车
	@Override
	public void onRightItemClick(View v, final int position) {
		// position is captured when the delete is tapped and used again when the response arrives.
		RequestParams rq = member();
		rq.put("carid", carIds.get(position) + "");
		ceartDialog();
		NearHttpClient.get(ConstantValue.DELETES, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissLoading();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissLoading();
				try {
					JSONObject json = new JSONObject(content);
					// Any status other than "yes" shows the server message and leaves the list
					// untouched.
					if (!json.optString("status").equals("yes")) {
						showToast(json.optString("message"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Both lists drop the same index so they stay aligned.
				mList.remove(position);
				carIds.remove(position);
				if (mList.size() == 0) {// 车队空了，下次加车不用再清空
					jqrq_sp.edit().remove("is_jqrq").commit();
				}
				adapter.notifyChanged();
				showTotal();
			}
		});
	}

	// 合计：各车半天价格，头车另加头车费用
	private void showTotal() {
		// Example: rents 800 and 600, with the first car marked as head car at 200, give 800 + 200
		// + 600 = 1600.
		int total = 0;
		for (MyMotorcade car : mList) {
			total += Integer.parseInt(car.getPrice());
			if (car.isBool()) {
				total += Integer.parseInt(car.getHeader_car_price());
			}
		}
		journeyshoppingcar_tv_total.setText("合计：￥" + total);
		// The empty hint shows only when no cars remain.
		journeyshoppingcar_tv_empty.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
