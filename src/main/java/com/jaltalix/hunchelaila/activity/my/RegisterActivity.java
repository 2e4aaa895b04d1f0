/*
 * Logs the user in. The login button trims the phone number and password, checks the number with
 * checkMobile and the password for being non-empty, then posts mobile and passwd to REGISTER. The
 * two text links open LoginActivity with incode 1 or 2. onResume finishes this screen whenever the
 * login flag is already true, which also covers returning from those flows after they logged in.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 密码。成功后写入 is_login（login、memberid、access_token）并关闭，回到原来的页面；
 * 可进入注册（LoginActivity incode=1）和找回密码（LoginActivity incode=2）。
 * 注册完成后（LoginMessageActivity）带 account、passwd 打开，两项已填好。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText register_et_account, register_et_passwd;
	private Button register_btn_login;
	private TextView register_tv_register, register_tv_getpasswd;
	/**
	 * The is_login file, read in onResume and written on a successful login.
	 */
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// sp must be ready before onResume, which runs after onCreate and reads it.
		sp = getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE);
		new TitleBuilder(this).setLeftText("返回").setMiddleTitleText("登录")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		register_et_account = (EditText) findViewById(R.id.register_et_account);
		register_et_passwd = (EditText) findViewById(R.id.register_et_passwd);
		register_btn_login = (Button) findViewById(R.id.register_btn_login);
		register_tv_register = (TextView) findViewById(R.id.register_tv_register);
		register_tv_getpasswd = (TextView) findViewById(R.id.register_tv_getpasswd);
		register_btn_login.setOnClickListener(this);
		register_tv_register.setOnClickListener(this);
		register_tv_getpasswd.setOnClickListener(this);
		// 注册完成后带着账号和密码过来
		Bundle bundle = getIntent().getExtras();
		// Without extras, or with either key missing, the matching field stays as laid out.
		if (bundle != null) {
			if (bundle.getString("account") != null) {
				register_et_account.setText(bundle.getString("account"));
			}
			if (bundle.getString("passwd") != null) {
				register_et_passwd.setText(bundle.getString("passwd"));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在后面打开的登录页（注册之后）已经登录，这一页不再需要
		if (sp.getBoolean("login", false)) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_login:
			// Values are trimmed, so a password made only of spaces counts as empty.
			String account = register_et_account.getText().toString().trim();
			String passwd = register_et_passwd.getText().toString().trim();
			hideEdittext(this, register_et_passwd);
			// checkMobile comes from BaseActivity. The phone number is tested first, so a bad
			// number hides a missing password.
			if (!checkMobile(account)) {
				showToast("请输入正确的手机号");
			} else if (passwd.equals("")) {
				showToast("请输入密码");
			} else {
				login(account, passwd);
			}
			break;
		case R.id.register_tv_register:
			Bundle register = new Bundle();
			register.putInt("incode", 1);
			ActivityTools.goNextActivity(this, LoginActivity.class, register);
			break;
		case R.id.register_tv_getpasswd:
			Bundle getpasswd = new Bundle();
			getpasswd.putInt("incode", 2);
			ActivityTools.goNextActivity(this, LoginActivity.class, getpasswd);
			break;
		}
	}

	/**
	 * 登录接口
	 */
	private void login(String account, String passwd) {
		ceartDialog();
		RequestParams rq = new RequestParams();
		rq.put("mobile", account);
		rq.put("passwd", passwd);
		// The loading dialog opened above is dismissed on both outcomes before anything else.
		NearHttpClient.post(this, ConstantValue.REGISTER, rq, new AsyncHttpResponseHandler() {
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
				// An empty body leaves the user on this screen with no message.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject js = new JSONObject(content);
					if (js.optInt("code") == ConstantValue.CODE) {
						// memberid and access_token become 0 and empty if absent from data, but
						// login is still set to true.
						JSONObject data = new JSONObject(js.optString("data"));
						// commit is synchronous, so the stored login is readable by whichever
						// screen resumes after finish.
						sp.edit().putBoolean("login", true)
								.putInt("memberid", data.optInt("memberid"))
								.putString("access_token", data.optString("access_token"))
								.commit();
						// “我的行程”按登录状态重建
						if (MyJourneyActivity.mHandler != null) {
							MyJourneyActivity.mHandler.sendEmptyMessage(5);
						}
						finish();
					} else {
						// On a failed code the fields stay filled and the server message is shown.
						showToast(js.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
