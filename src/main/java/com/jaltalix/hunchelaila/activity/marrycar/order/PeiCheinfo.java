/*
 * Shows the cars assigned to a package order, with the car team's name, phone and a call button in
 * a list header. onCreateView inflates the layout and starts netDate, which reads the order code
 * from the "is_login" preferences and requests the car information. Only after a success reply has
 * been parsed into mList does init build the list, header and footer. The header and call button
 * take the car team from the first entry.
 */
package com.jaltalix.hunchelaila.activity.marrycar.order;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.PeiCheinfoAdapter;
import com.jaltalix.hunchelaila.bean.PeiCheBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeiCheinfo extends Fragment {
	private ImageLoader imageLoader;
	private View view;
	private XListView peicheinfo_adapter;
	private PeiCheinfoAdapter adapter;
	private SharedPreferences sp = null;
	/**
	 * The adapter receives this same list instance, so entries parsed into it are what the list
	 * displays.
	 */
	private List<PeiCheBean> mList = new ArrayList<PeiCheBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.peicheinfo,
				null);
		ExitApplication.getInstance().addActivity(getActivity());
		imageLoader = ImageLoader.getInstance();
		// The view is returned before any reply arrives; the list widget is set up only later, in
		// init.
		netDate();
		return view;
	}

	/**
	 * Called only from a successful reply, after mList is filled.
	 */
	private void init() {
		peicheinfo_adapter = (XListView) view
				.findViewById(R.id.peicheinfo_adapter);
		// Pull-to-refresh and load-more are disabled, so the list shows only the single loaded
		// batch.
		peicheinfo_adapter.setPullRefreshEnable(false);
		peicheinfo_adapter.setPullLoadEnable(false);
		adapter = new PeiCheinfoAdapter(getActivity(), mList);
		peicheinfo_adapter.setAdapter(adapter);

		View headv = LayoutInflater.from(getActivity()).inflate(
				R.layout.peicheinfo_head, null);
		TextView peicheinfo_head_tv = (TextView) headv
				.findViewById(R.id.peicheinfo_head_tv);
		TextView peicheinfo_head_moblie = (TextView) headv
				.findViewById(R.id.peicheinfo_head_moblie);
		Button peicheinfo_head_but = (Button) headv
				.findViewById(R.id.peicheinfo_head_but);
		peicheinfo_adapter.addHeaderView(headv);
		// the car team's name and phone come from the first entry
		if (!mList.isEmpty()) {
			peicheinfo_head_tv.setText(mList.get(0).getCarteam_name());
			peicheinfo_head_moblie.setText(mList.get(0).getCarteam_mobile());
		}

		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.peiche_info_item, null);
		peicheinfo_adapter.addFooterView(v);

		peicheinfo_head_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no entries there is no team number to call.
				if (mList.isEmpty()) {
					return;
				}
				Utils.callPhone(mList.get(0).getCarteam_mobile(), getActivity());
			}

		});
	}

	private void netDate() {
		FragmentActivity activity = getActivity();
		sp = activity.getSharedPreferences("is_login", FragmentActivity.MODE_PRIVATE);
		RequestParams req = new RequestParams();
		// Falls back to an empty value when no order code is stored; the request is still sent.
		req.put("order_code", sp.getString("taocan_order_code", ""));
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/PackageOrder/CarInformation", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// getActivity() is null once the fragment is detached, and returning
						// avoids a toast with no context.
						if (getActivity() == null) {
							return;// 已离开页面
						}
						ActivityTools.toastShow(getActivity());
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (getActivity() == null) {
							return;// 已离开页面
						}
						// An empty body is ignored with no message.
						if (!TextUtils.isEmpty(content)) {
							// Cleared before parsing so a repeated reply does not duplicate
							// entries.
							mList.clear();
							try {
								JSONObject json = new JSONObject(content);
								if (json.optInt("code") == ConstantValue.CODE) {
									// "data" is read as a string and parsed again, so a missing or
									// non-array value throws and reaches the catch below.
									JSONArray array = new JSONArray(json
											.optString("data"));
									for (int i = 0; i < array.length(); i++) {
										JSONObject js = new JSONObject(array
												.getString(i));
										PeiCheBean bean = new PeiCheBean();
										// optString yields an empty string for any missing key, so
										// absent fields show as blank.
										bean.setCar_name(js
												.optString("car_name"));
										bean.setName(js.optString("name"));
										bean.setMobile(js.optString("mobile"));
										bean.setCar_number(js
												.optString("car_number"));
										bean.setCount(js.optString("count"));
										bean.setImg_url(js.optString("img_url"));
										bean.setType(js.optString("type"));
										bean.setColor(js.optString("color"));
										bean.setCarteam_name(js
												.optString("carteam_name"));
										bean.setCarteam_mobile(js
												.optString("carteam_mobile"));
										mList.add(bean);
									}
									// Runs even for an empty array, giving a list with blank
									// header texts.
									init();
								} else {
									ActivityTools.toastShow(getActivity(),
											json.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A parse failure after some entries were added leaves them in
								// mList, but init is not called, so nothing is shown.
								ActivityTools.toastShow(getActivity());
							}
						}
					}
				});
	}
}
