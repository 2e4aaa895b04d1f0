package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与我相关：别人对我的帖子和回复的回复（社区“N条新信息”进入）
 */
public class MarryWithMeCorrelation extends BaseActivity {
	private ListView marrywithmecorrelation_listview;
	private TextView marrywithmecorrelation_tv_empty;
	/**
	 * Login preferences; memberid is read as an int and becomes 0 when absent.
	 */
	private SharedPreferences sp = null;
	/**
	 * Rows are appended on each successful response; netData runs only once, from onCreate.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrywithmecorrelation_main);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE);
		new TitleBuilder(this).setLeftText("返回").setMiddleTitleText("与我相关")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		marrywithmecorrelation_listview = (ListView) findViewById(R.id.marrywithmecorrelation_listview);
		marrywithmecorrelation_tv_empty = (TextView) findViewById(R.id.marrywithmecorrelation_tv_empty);
		// ListView shows the empty view while no adapter is set or the adapter is empty, so it
		// also covers errors and failures.
		marrywithmecorrelation_listview.setEmptyView(marrywithmecorrelation_tv_empty);
		netData();
	}

	private void netData() {
		ceartDialog();
		RequestParams req = new RequestParams();
		req.put("uid", sp.getInt("memberid", 0) + "");
		NearHttpClient.get(ConstantValue.USERMESSAGEBYID, req, new AsyncHttpResponseHandler() {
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
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					// Any other code shows the server's message instead and leaves the list
					// without an adapter.
					if (json.optInt("code") == ConstantValue.CODE) {
						// Both the array and each element are read as strings and parsed again, so
						// an element may be an object or JSON text.
						JSONArray array = new JSONArray(json.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject js = new JSONObject(array.optString(i));
							Map<String, String> item = new HashMap<String, String>();
							item.put("name", js.optString("respondents_name"));
							item.put("content", js.optString("reply_content"));
							item.put("time", js.optString("create_time"));
							// For example, written_content "你好" is shown as 原文：你好.
							item.put("theme", "原文：" + js.optString("written_content"));
							mList.add(item);
						}
						// Keys and view ids pair by position: name, content, time and theme fill
						// the four item TextViews in that order.
						marrywithmecorrelation_listview.setAdapter(new SimpleAdapter(MarryWithMeCorrelation.this, mList,
								R.layout.marrywithmecorrelation_item, new String[] { "name", "content", "time", "theme" },
								new int[] { R.id.marrywithmecorrelation_item_name, R.id.marrywithmecorrelation_item_content,
										R.id.marrywithmecorrelation_item_time, R.id.marrywithmecorrelation_item_theme }));
						// 已读过，社区列表重新加载第一页（去掉“N条新信息”）
						if (SocialFragment.mhandler != null) {
							// Sent only after the rows parse successfully, never on failure or a
							// wrong code; the null check covers the case where the static handler
							// is not set.
							SocialFragment.mhandler.sendEmptyMessage(1);
						}
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					// Rows parsed before the error stay in mList, but setAdapter is never reached,
					// so the empty view stays visible.
					e.printStackTrace();
				}
			}
		});
	}
}
