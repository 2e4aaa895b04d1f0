package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.adapter.EvaluateAdapter;
import com.jaltalix.hunchelaila.bean.ComboEvaluate;
import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价（第三个标签页）。is_login 的 evaluate_type 为 1（MarryRomanceCombo 在建本页前写入）时
 * 列出该套餐的评价（宿主的 order_id 即套餐 id），否则列出自由组合的评价。
 */
public class FreedomEvaluate extends Fragment {
	private List<ComboEvaluate> mList = new ArrayList<ComboEvaluate>();
	/**
	 * Maps an evaluation id to its pictures; a duplicate id replaces the earlier entry.
	 */
	private HashMap<String, List<ComboImg>> maps = new HashMap<String, List<ComboImg>>();
	private EvaluateAdapter adapter;
	private TextView freedomevaluate_tv_none;

	private HttpClientHandle _handler = new HttpClientHandle(null, false) {
		protected void succeed(String json) {
			super.succeed(json);
			// An empty body or one rejected by isCode skips parsing but still reaches the refresh
			// below, which shows the empty text when no rows exist.
			if (!TextUtils.isEmpty(json) && BaseActivity.isCode(json)) {
				try {
					// "data" is read as a string and parsed again; a missing value gives an empty
					// string, which throws JSONException.
					JSONArray dat = new JSONArray(new JSONObject(json).optString("data"));
					for (int i = 0; i < dat.length(); i++) {
						JSONObject dats = new JSONObject(dat.optString(i));
						ComboEvaluate combo = new ComboEvaluate();
						combo.setId(dats.optString("id"));
						combo.setScore(dats.optString("score"));
						combo.setContent(dats.optString("content"));
						combo.setTime(dats.optString("time"));
						// An entry without a parsable user throws here, before it is added, and
						// the remaining entries are not read.
						JSONObject user = new JSONObject(dats.optString("user"));
						combo.setRealname(user.optString("realname"));
						combo.setAvatar(user.optString("avatar"));
						// The row is added before its pictures are parsed. If "img" is missing, it
						// throws next, and the row stays without a map entry.
						mList.add(combo);
						JSONArray array = new JSONArray(dats.optString("img"));
						List<ComboImg> imgs = new ArrayList<ComboImg>();
						for (int k = 0; k < array.length(); k++) {
							JSONObject ob = new JSONObject(array.optString(k));
							ComboImg img = new ComboImg();
							img.setImg_url(ob.optString("img_url"));
							img.setThumb_url(ob.optString("thumb_url"));
							imgs.add(img);
						}
						maps.put(combo.getId(), imgs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The adapter is created in onCreateView, before netData starts the request that leads
			// here.
			adapter.notifyDataSetChanged();
			freedomevaluate_tv_none.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.freedomevaluate_fragment, container, false);
		freedomevaluate_tv_none = (TextView) view.findViewById(R.id.freedomevaluate_tv_none);
		adapter = new EvaluateAdapter(getActivity(), mList, maps);
		((MyListView) view.findViewById(R.id.freedomevaluate_listview)).setAdapter(adapter);
		netData();
		return view;
	}

	private void netData() {
		SharedPreferences sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		List<NameValuePair> date = new ArrayList<NameValuePair>();
		// Type 1 asks EVALUATE for the host activity's order_id extra; any other value asks
		// CombinationEvaluate for the member id, which is 0 when absent.
		if (sp.getInt("evaluate_type", 0) == 1) {
			date.add(new BasicNameValuePair("method", ConstantValue.EVALUATE));
			date.add(new BasicNameValuePair("id", getActivity().getIntent().getStringExtra("order_id")));
		} else {
			date.add(new BasicNameValuePair("method", ConstantValue.CombinationEvaluate));
			date.add(new BasicNameValuePair("uid", sp.getInt("memberid", 0) + ""));
		}
		// 用过即清，免得之后自由组合详情页的评价也按套餐查
		sp.edit().remove("evaluate_type").commit();
		// City comes from map_city in "map_xy" and is an empty string when unset; v is always sent
		// as "1".
		date.add(new BasicNameValuePair("city", getActivity().getSharedPreferences("map_xy",
				Context.MODE_PRIVATE).getString("map_city", "")));
		date.add(new BasicNameValuePair("v", "1"));
		new HttpClientUtils(_handler).post(date);
	}
}
