/*
 * Loads the logged-in member's orders of request type 1 into a pull-to-refresh XListView and opens
 * an order's detail screen when a row is tapped. onCreateView fetches once while a progress dialog
 * is shown, and onRefresh fetches again, stopping the pull indicator instead of closing a dialog.
 * Each fetch installs a fresh adapter, then the response's JSON array is parsed into SuitOrderbean
 * objects held in mList, which the row click handler reads to pick the tapped order.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyCanceledFragmentAdapter;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMotorcadeFragment extends Fragment implements XListView.IXListViewListener {
	private TextView journeymotorcadefragment_hearder, journeymotorcadefragment_price, journeyshoppingcar_ljyd, journeymotorcadefragment_tv_nocar;
	private SharedPreferences sp = null;
	private XListView mListview;
	private SharedPreferences spare = null;
	private SharedPreferences.Editor edit;
	private JourneyCanceledFragmentAdapter adapter;
	private ProgressDialogActivity dialog;
	private RelativeLayout journeymotorcadefragment_relatview;

	/**
	 * Holds the beans of the current response in row order; cleared before each refresh and before
	 * parsing.
	 */
	private ArrayList<SuitOrderbean> mList = new ArrayList<SuitOrderbean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root parameters are not applied from the
		// container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.journeymotorcadeframgnet_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(view);
		// Type 1 is sent as the "type" parameter; refr 1 marks the first load that shows the
		// progress dialog.
		initData(1, 1);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/*
	 * 控件初始化
	 */
	private void init(View view) {
		sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		spare = getActivity().getSharedPreferences("jqrq", Context.MODE_PRIVATE);
		mListview = (XListView) view.findViewById(R.id.journeyreserve_activity_listview);
		// Only pull-to-refresh is on, so onLoadMore is never needed.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		journeymotorcadefragment_tv_nocar = (TextView) view.findViewById(R.id.journeymotorcadefragment_tv_nocar);
		mListview.setXListViewListener(MyMotorcadeFragment.this);

	}

	/**
	 * refr selects the progress feedback: 1 shows and later dismisses a dialog, any other value
	 * stops the list's refresh indicator. setAdapter runs first, so the list shows a new empty
	 * adapter until the response arrives.
	 */
	private void initData(final int type, final int refr) {
		setAdapter();
		RequestParams rq = new RequestParams();
		// A missing "memberid" sends uid "0".
		rq.put("uid", sp.getInt("memberid", 0) + "");
		rq.put("type", type + "");
		if (refr == 1) {
			dialog = new ProgressDialogActivity(getActivity());
			dialog.setMessage();
			dialog.show();
		}
		NearHttpClient.get("https://v4.api.example/v3/car/Processing", rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(getActivity());
				if (refr == 1) {
					dialog.dismiss();
				} else
					mListview.stopRefresh(); // 下拉停止
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				mList.clear();
				if (refr == 1) {
					dialog.dismiss();
				} else {
					mListview.stopRefresh(); // 下拉停止
				}
				adapter.clearDeviceList2(); // 清除数据源
				// An empty body skips parsing and leaves the list and the empty-state text with
				// their current visibility.
				boolean empty = TextUtils.isEmpty(content);
				try {
					if (!empty) {
						JSONObject object = new JSONObject(content);

						// Any code other than "200" skips parsing; mList stays empty, so the
						// empty-state text is shown.
						if (object.optString("code").equals("200")) {

							// "data" is read as a string and parsed again; a missing field gives
							// "", which org.json rejects with a JSONException caught below.
							JSONArray array = new JSONArray(object.optString("data"));
							for (int i = 0; i < array.length(); i++) {
								SuitOrderbean book = new SuitOrderbean();
								JSONObject json = new JSONObject(array.getString(i));
								book.setStatus(json.optString("status"));
								book.setOrder_id(json.optString("order_id"));
								book.setOrder_code_big(json.optString("order_code_big"));
								book.setRent(json.optString("rent"));
								book.setUse_date(json.optString("use_date"));
								book.setCreate_time(json.optString("create_time"));
								book.setType(json.optInt("type"));
								// Unlike the opt calls, getInt throws when "counts" is missing,
								// ending the loop before addMore runs and before the visibility
								// toggle below.
								book.setCounts(json.getInt("counts"));
								book.setUse_time(json.optString("use_time"));
								book.setUse_selection(json.optString("use_selection"));
								book.setVenue(json.optString("venue"));
								book.setWay_points(json.optString("way_points"));
								book.setApproach_point(json.optString("approach_point"));
								book.setCar_end(json.optString("car_end"));
								book.setAbout_km(json.optString("about_km"));
								book.setEmergency_name(json.optString("emergency_name"));
								book.setEmergency_mobile(json.optString("emergency_mobile"));
								book.setInfo_remarks(json.optString("info_remarks"));
								mList.add(book);
							}
							adapter.addMore(mList);
						}
						if (mList.size() > 0) {
							journeymotorcadefragment_tv_nocar.setVisibility(View.GONE);
							mListview.setVisibility(View.VISIBLE);
						} else {
							journeymotorcadefragment_tv_nocar.setVisibility(View.VISIBLE);
							mListview.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					// A parse error only logs the stack trace; the progress indicator has already
					// been stopped above.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A new adapter is created on every fetch; the click listener reads mList, not the adapter, to
	 * find the tapped bean.
	 */
	private void setAdapter() {
		adapter = new JourneyCanceledFragmentAdapter(getActivity());
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one higher than mList indexes, so position - 1 maps the click back
				// to its bean. Type 1 opens JourneyParticulars with the bean, type 2 (package
				// order) opens JourneyComboParticulars, and any other type does nothing.
				switch (mList.get(position - 1).getType()) {
				case 1:
					Bundle mBundle = new Bundle();
					// SuitOrderbean must implement Serializable or this cast throws a
					// ClassCastException.
					mBundle.putSerializable("book", (Serializable) mList.get(position - 1));
					mBundle.putInt("start", 1);
					ActivityTools.goNextActivity(getActivity(), JourneyParticulars.class, mBundle);
					break;
				case 2: // 套餐订单
					// Package orders save their id, code and type 2 in the "is_login" preferences;
					// commit writes them synchronously before the detail screen opens.
					edit = sp.edit();
					edit.putString("taocan_order_id", mList.get(position - 1).getOrder_id());
					edit.putString("taocan_order_code", mList.get(position - 1).getOrder_code_big());
					edit.putInt("taocan_type", 2);
					edit.commit();
					Bundle mBundles = new Bundle();
					mBundles.putString("status", mList.get(position - 1).getStatus());
					mBundles.putString("order_code", mList.get(position - 1).getOrder_code_big());
					mBundles.putInt("start", 1);
					ActivityTools.goNextActivity(getActivity(), JourneyComboParticulars.class, mBundles);
					break;
				default:
					break;
				}
			}
		});

		// Refreshes the just-installed empty adapter so the list redraws with no rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Refresh request: type 1 again, with refr 2 so the pull indicator, not a dialog, shows
		// progress.
		mList.clear();
		initData(1, 2); // 下拉2
	}

	@Override
	public void onLoadMore() {

	}
}
