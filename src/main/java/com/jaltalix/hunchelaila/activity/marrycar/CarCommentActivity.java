package com.jaltalix.hunchelaila.activity.marrycar;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.TenanevaluateAdapter;
import com.jaltalix.hunchelaila.bean.TenantEvaluate;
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
 * 车辆的全部评价：extra "car_id"；评价来自 ConstantValue.CAR_COMMENT，每条有四项评分和内容。
 */
public class CarCommentActivity extends BaseActivity {

	/**
	 * Shared with the adapter: rows are appended here and shown after notifyDataSetChanged.
	 */
	private List<TenantEvaluate> mList;
	private TenanevaluateAdapter adapter;
	private TextView carcomment_tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carcomment_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setMiddleTitleText("全部评价").setLeftText("返回")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		carcomment_tv_empty = (TextView) findViewById(R.id.carcomment_tv_empty);
		mList = new ArrayList<TenantEvaluate>();
		adapter = new TenanevaluateAdapter(this, mList);
		((ListView) findViewById(R.id.carcomment_listview)).setAdapter(adapter);
		// A missing extra gives 0, and the request is still sent with carid "0".
		netData(getIntent().getIntExtra("car_id", 0));
	}

	private void netData(int car_id) {
		RequestParams rq = new RequestParams();
		rq.put("carid", car_id + "");
		// The loading dialog opened here is dismissed in both callbacks, failure and success.
		ceartDialog();
		NearHttpClient.get(ConstantValue.CAR_COMMENT, rq, new AsyncHttpResponseHandler() {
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
					// optJSONArray gives null when "comments" is missing or is not an array. The
					// loop condition treats that as no rows. A body that is not a JSON object
					// throws JSONException and lands in the catch.
					JSONArray array = new JSONObject(content).optJSONArray("comments");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject js = array.getJSONObject(i);
						TenantEvaluate mTenant = new TenantEvaluate();
						mTenant.setCreatetime(js.optString("createtime"));
						mTenant.setMember_realname(js.optString("member_realname"));
						// 评分交给 Float.parseFloat，缺少时按 0 分
						mTenant.setTime_score(js.optString("time_score", "0"));
						mTenant.setClean_score(js.optString("clean_score", "0"));
						mTenant.setDrive_score(js.optString("drive_score", "0"));
						mTenant.setDes_score(js.optString("des_score", "0"));
						mTenant.setContent(js.optString("content"));
						mList.add(mTenant);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				// The empty text is shown only when no review was added, including after a parse
				// error on the first entry.
				carcomment_tv_empty.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
