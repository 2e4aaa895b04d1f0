/*
 * Shows an order's number, payment kind and amount, and starts a WeChat pay request when the
 * button is pressed; the SDK's answer arrives in onResp. Success leads to payCallback, which
 * reports the payment to the server and, if the server accepts it, opens JourneyPaySuccess and
 * closes this screen. Any other result only shows a toast and leaves the screen open.
 */
package com.jaltalix.hunchelaila.marry.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyPaySuccess;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付（微信）：extras order_sn、type、counts（金额）、pay_type（1 订金 / 2 尾款 / 3 全款）。
 * 支付成功后把结果报给后台（CallBack/callback），再打开 JourneyPaySuccess（type 原样传过去）
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private static final String APP_ID = "wx_app_id";
	private IWXAPI api;
	private String order_sn;
	/**
	 * Read once from the intent extras in onCreate and reused unchanged by payCallback.
	 */
	private int type, counts, pay_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_main);
		ExitApplication.getInstance().addActivity(this);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		// The intent must carry extras; ints missing from them read as 0, and a pay_type of 0 is
		// labelled as full payment by the check below.
		Bundle mBundle = getIntent().getExtras();
		order_sn = mBundle.getString("order_sn");
		type = mBundle.getInt("type");
		counts = mBundle.getInt("counts");
		pay_type = mBundle.getInt("pay_type");
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("订单支付")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.wxpay_tv_order)).setText(order_sn);
		((TextView) findViewById(R.id.wxpay_tv_type)).setText(pay_type == 1 ? "订金" : pay_type == 2 ? "尾款" : "全款");
		((TextView) findViewById(R.id.wxpay_tv_price)).setText(counts + "元");
		findViewById(R.id.wxpay_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayReq req = new PayReq();
				req.appId = APP_ID;
				req.extData = order_sn;
				api.sendReq(req);
				// Passes this screen's intent to the SDK with this activity as handler, so any
				// result it finds arrives in onResp or onReq.
				api.handleIntent(getIntent(), WXPayEntryActivity.this);
			}
		});
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK reports to the server; cancel and error codes both fall through to the
		// toast.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			payCallback();
		} else {
			showToast("订单未支付");
		}
	}

	/**
	 * 支付成功，通知后台
	 */
	private void payCallback() {
		RequestParams req = new RequestParams();
		req.put("order_sn", order_sn);
		// Both go as strings; counts is sent as price, the same figure shown on screen in yuan.
		req.put("pay_type", pay_type + "");
		req.put("price", counts + "");
		ceartDialog();
		NearHttpClient.post(getApplicationContext(), ConstantValue.WX, req, new AsyncHttpResponseHandler() {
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
				try {
					JSONObject json = new JSONObject(content);
					// isCode checks the raw content to decide success; the parsed json is used
					// only for the failure message.
					if (isCode(content)) {
						Bundle mBundle = new Bundle();
						mBundle.putInt("type", type);
						// type is forwarded unchanged, and finish() removes this screen so
						// pressing back does not return to the payment page.
						ActivityTools.goNextActivity(WXPayEntryActivity.this, JourneyPaySuccess.class, mBundle);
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
