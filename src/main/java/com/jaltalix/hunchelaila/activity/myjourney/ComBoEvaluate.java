/*
 * Submits a rating and a text review for one package order. order_sn and city come from the
 * intent, and the order number is shown. The submit button checks for at least one star and some
 * text before sending method, v, uid, order_sn, city, score and content. Success is judged by
 * isCode, after which the screen toasts and closes; otherwise the server message is shown.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价套餐订单：评分和内容提交到 App.Package.addEvaluation
 */
public class ComBoEvaluate extends BaseActivity implements View.OnClickListener {
	private RatingBar comboevaluate_ratingbar;
	private EditText comboevaluate_ed;
	/**
	 * Both are taken as given from the intent and are null if the caller omits them.
	 */
	private String order_sn;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comboevaluate_main);
		ExitApplication.getInstance().addActivity(this);
		order_sn = getIntent().getStringExtra("order_sn");
		city = getIntent().getStringExtra("city");
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("评价")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.comboevaluate_tv_order)).setText("订单号：" + order_sn);
		comboevaluate_ratingbar = (RatingBar) findViewById(R.id.comboevaluate_ratingbar);
		comboevaluate_ed = (EditText) findViewById(R.id.comboevaluate_ed);
		findViewById(R.id.comboevaluate_but).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = comboevaluate_ed.getText().toString().trim();
		// The cast drops fractions, e.g. 3.5 stars sends 3, and 0.5 becomes 0, which the next
		// check rejects.
		int score = (int) comboevaluate_ratingbar.getRating();
		if (score < 1) {
			showToast("请选择评分");
		} else if (content.equals("")) {
			showToast("请填写评价内容");
		} else {
			submitData(score, content);
		}
	}

	private void submitData(int score, String content) {
		RequestParams req = new RequestParams();
		// The endpoint is chosen by the method parameter, so this get call passes no URL.
		req.put("method", ConstantValue.ADDEVALUATION);
		req.put("v", "1");
		// Without a stored memberid, the uid is sent as 0.
		req.put("uid", getSharedPreferences("is_login", Context.MODE_PRIVATE).getInt("memberid", 0) + "");
		req.put("order_sn", order_sn);
		req.put("city", city);
		req.put("score", score + "");
		req.put("content", content);
		ceartDialog();
		NearHttpClient.get(req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String message) {
				super.onFailure(error, message);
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
				// A JSONException from unparseable text is logged and the screen stays open.
				try {
					JSONObject json = new JSONObject(content);
					// isCode is given the raw text; json is used just for the failure message.
					if (isCode(content)) {
						showToast("评价成功");
						finish();
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
