/*
 * Runs the phone-verification step shared by registration and password recovery. The mode comes
 * from the "incode" extra: 2 means password recovery, and any other value means registration. The
 * user asks for an SMS code, or a voice code through a dialog, and a successful SMS request starts
 * a 60-second countdown on the send button. A Timer drives the countdown by posting messages to a
 * main-thread handler. Submitting the number and code posts them for checking; on success the
 * activity opens the profile form (registration, carrying the account) or the password change
 * screen, then finishes itself.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_useraccount, et_password_register;
	private Button btn_verificationcode, btn_next_register;
	private TextView car_returnname, advancedserch_activity_tvName,login_main_verification;
	/**
	 * Countdown value shown on the send button. The timer task lowers it on each tick, and the
	 * handler puts it back to 60 when a tick reaches zero.
	 */
	private int time = 60;
	private String account;
	private LinearLayout login_linear;
	private Timer timer;
	private TimerTask task;
	/**
	 * Mode read from the "incode" extra. A value of 2 selects password recovery both in init and
	 * in loginData.
	 */
	private int type = 0;
	private SharedPreferences.Editor ed;
	private ProgressDialogActivity dialog;
	private Random random = new Random();
	private ArrayList<String> list;
	/**
	 * Sent as the SMS "type" parameter, either "register" or "getpasswd", chosen in init from
	 * type.
	 */
	private String types;
	private SharedPreferences sp = null;
	private static final Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		ed = sp.edit();
		dialog = new ProgressDialogActivity(LoginActivity.this);
		dialog.setMessage();
		// getExtras() must return a bundle, so the activity has to be started with extras; a
		// missing "incode" key reads as 0 under Bundle.getInt.
		type = getIntent().getExtras().getInt("incode");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		btn_verificationcode = (Button) findViewById(R.id.btn_sendverificationcode_register);
		et_useraccount = (EditText) findViewById(R.id.et_account_registers);
		et_password_register = (EditText) findViewById(R.id.et_password_register);
		btn_next_register = (Button) findViewById(R.id.btn_next_register);
		login_linear = (LinearLayout) findViewById(R.id.login_linear);
		login_main_verification=(TextView) findViewById(R.id.login_main_verification);
		car_returnname.setText("返回");
		// Every click listener is registered inside this check, so if it fails none of the buttons
		// on the screen respond.
		if (!StringUtils.isEmptyInt(type)) {
			if (type != 2) {
				advancedserch_activity_tvName.setText("注册");
				login_linear.setVisibility(View.VISIBLE);
				types = "register";
			} else {
				advancedserch_activity_tvName.setText("找回密码");
				login_linear.setVisibility(View.GONE);
				types = "getpasswd";
			}
			car_returnname.setOnClickListener(this);
			btn_next_register.setOnClickListener(this);
			btn_verificationcode.setOnClickListener(this);
			login_main_verification.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.login_main_verification:
			showVoiceCodeDialog();
			break;
		case R.id.btn_sendverificationcode_register:
			account = et_useraccount.getText().toString().trim();
			hideEdittext(LoginActivity.this,et_useraccount);
			// The number is validated before anything is sent; an invalid one only shows a toast,
			// and no request or progress dialog follows.
			if (BaseActivity.checkMobile(account)) {
				dialog.show();
				RequestParams rp = new RequestParams();
				rp.put("mobile", account);
				rp.put("type", types);// 短信验证码，用户注册或者修改密码
				NearHttpClient.get("https://v4.api.app-service.example/v3/Utils/sendSms", rp, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, JSONObject response) {
						super.onFailure(throwable, response);
						dialog.dismiss();
						ActivityTools.toastShowFailure(getApplicationContext());

					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						if (!TextUtils.isEmpty(response.toString())) {
							try {
								JSONObject js = new JSONObject(response.toString());
								// Only a "yes" status starts the countdown, with a fresh Timer
								// built by taskTime each time; any other status shows the server's
								// message instead.
								if (js.optString("status").equals("yes")) {
									taskTime();
									// A zero delay makes the first tick fire at once, so the
									// button shows 60 and is disabled immediately, then updates
									// every 1000 ms.
									timer.schedule(task, 0, 1000);
									dialog.dismiss();
								} else {
									dialog.dismiss();
									showToast(js.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}
				});
			} else {
				showToast("请输入正确的手机号");
			}
			break;

		case R.id.btn_next_register:
			account = et_useraccount.getText().toString().trim();
			String code = et_password_register.getText().toString().trim();
			// Account and code are stored before any validation, so even input that is then
			// rejected overwrites the saved values.
			ed.putString("account", account);
			ed.putString("code", code);
			ed.commit();
			if (BaseActivity.checkMobile(account)) {
				// The code is only checked for being non-empty here; the server judges its content
				// in loginData.
				if (!code.equals("")) {
					loginData(account, code);
				} else {
					showToast("请输入验证码");
				}
			} else {
				showToast("请输入正确的手机号码");
			}
			break;

		default:
			break;
		}
	}

	private void loginData(final String account, String code) {
		dialog.show();
		RequestParams rq = new RequestParams();
		rq.put("mobile", account);
		rq.put("code", code);
		NearHttpClient.post(LoginActivity.this, "https://v4.api.app-service.example/v3/Member/checkCode", rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable throwable, String response) {
				super.onFailure(throwable, response);
				dialog.dismiss();
				ActivityTools.toastShowFailure(getApplicationContext());

			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				dialog.dismiss();
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject js = new JSONObject(response);
						String status = js.optString("status");
						String message = js.optString("message");
						// Any status other than "no" counts as success, including a missing one,
						// because optString returns an empty string.
						if (status.equals("no")) {
							ActivityTools.toastShow(getApplicationContext(), "" + message);

						} else {
							et_useraccount.setText("");
							et_password_register.setText("");
							// Registration passes the verified mobile in the "account" extra,
							// which LoginMessageActivity reads in its init; recovery opens
							// ChangePasswordActivity with no extras.
							if (type != 2) {
								Bundle bundle = new Bundle();
								bundle.putString("account", account);
								ActivityTools.goNextActivity(LoginActivity.this, LoginMessageActivity.class, bundle);
								LoginActivity.this.finish();
							} else {
								ActivityTools.goNextActivity(LoginActivity.this, ChangePasswordActivity.class);
								LoginActivity.this.finish();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/*********** 设置计时器 ***************/
	public void taskTime() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// The post-decrement sends the current value and then lowers it. The first message
				// carries 60, the next 59, and so on; the message carrying 0 ends the countdown,
				// so the button stays disabled for about 60 seconds.
				Message message = handler.obtainMessage(1, time--);
				handler.sendMessage(message);
			}
		};
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it binds
	 * to the main thread's Looper. It can therefore update the button, which the timer thread must
	 * not touch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int time = (Integer) msg.obj;
				// A positive value keeps the button disabled and shows the number. Zero restores
				// 60, re-enables the button and cancels the Timer so no more ticks arrive; the
				// next request gets a new Timer from taskTime.
				if (time > 0) {
					btn_verificationcode.setText("" + (time));
					btn_verificationcode.setEnabled(false);
				} else {
					LoginActivity.this.time = 60;
					btn_verificationcode.setText("获取验证码");
					btn_verificationcode.setEnabled(true);
					timer.cancel();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause under the same page name.
		MobclickAgent.onPageStart("注册获取验证码页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册获取验证码页面");
		MobclickAgent.onPause(this);
	}

	public void showVoiceCodeDialog() {
		// This local dialog hides the progress-dialog field. setContentView is called after show()
		// so the custom layout fills the dialog window, and the button lookups below depend on
		// that layout.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.logincode_main);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				account = et_useraccount.getText().toString().trim();
				hideEdittext(LoginActivity.this,et_useraccount);
				// On an invalid number the dialog stays open so the user can correct the field and
				// press OK again.
				if (checkMobile(account)) {
					netdate();
					dialog.dismiss();
				} else {
					showToast("请输入正确的手机号码");
				}
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shared callback for every voice-code request made by netdate.
	 */
	private HttpClientHandle _handler = new HttpClientHandle(LoginActivity.this, true) {
		@Override
		protected void succeed(String json) {
			super.succeed(json);
			try {
				// When isCode accepts the reply, a confirmation toast is shown; otherwise the
				// reply is parsed for its message. An empty reply goes to the else branch, where
				// new JSONObject("") throws a JSONException that is caught and printed.
				if (!TextUtils.isEmpty(json) && BaseActivity.isCode(json)) {
					showToast("语音验证码已发送，请注意接收");
				} else {
					JSONObject jsObj = new JSONObject(json);
					showToast(jsObj.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private void netdate() {
		HttpClientUtils client = new HttpClientUtils(_handler);
		List<NameValuePair> date = new ArrayList<>();
		// Uses the account read in the dialog's OK handler just before this call. The "method" and
		// "v" pairs select the voice-code call on the server.
		date.add(new BasicNameValuePair("mobile", account + ""));
		date.add(new BasicNameValuePair("method", "app.passport.registersmssounds"));
		date.add(new BasicNameValuePair("v", "1"));
		client.post(date);
	}
}
