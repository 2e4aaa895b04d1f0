/*
 * Sets the new password in the password-recovery flow. The confirm button trims both fields,
 * requires at least six characters and a matching repeat, then posts mobile, code and passwd to
 * CHABGEPASSWORD. The server message is toasted in every case, and the screen closes only on the
 * success code.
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
 * 找回密码第二步：验证码通过后（LoginActivity 已把 account、code 写入 is_login）设置新密码，
 * 成功后回到登录页。
 */
public class ChangePasswordActivity extends BaseActivity {
	private EditText changepassword_et_passwd, changepassword_et_passwds;
	private Button changepassword_btn_confirm;
	/**
	 * netData reads this, so init must set it before any click.
	 */
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// ConstantValue.LOGIN names the preference file that holds account and code from the
		// previous step.
		sp = getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE);
		new TitleBuilder(this).setLeftText("返回").setMiddleTitleText("设置新密码")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		changepassword_et_passwd = (EditText) findViewById(R.id.changepassword_et_passwd);
		changepassword_et_passwds = (EditText) findViewById(R.id.changepassword_et_passwds);
		changepassword_btn_confirm = (Button) findViewById(R.id.changepassword_btn_confirm);
		changepassword_btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String passwd = changepassword_et_passwd.getText().toString().trim();
				String passwds = changepassword_et_passwds.getText().toString().trim();
				// The keyboard is hidden on every click, whether or not validation passes.
				hideEdittext(ChangePasswordActivity.this, changepassword_et_passwds);
				// Length counts the trimmed text, so 123456 passes while five characters padded
				// with spaces do not.
				if (passwd.length() < 6) {
					showToast("密码至少6位！");
				} else if (!passwd.equals(passwds)) {
					showToast("密码不一致！");
				} else {
					netData(passwd);
				}
			}
		});
	}

	/**
	 * 修改密码接口
	 */
	private void netData(String passwd) {
		ceartDialog();
		RequestParams rq = new RequestParams();
		// Empty strings are sent if the earlier step did not store account or code.
		rq.put("mobile", sp.getString("account", ""));
		rq.put("code", sp.getString("code", ""));
		rq.put("passwd", passwd);
		NearHttpClient.post(this, ConstantValue.CHABGEPASSWORD, rq, new AsyncHttpResponseHandler() {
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
				// An empty body dismisses the dialog but shows nothing.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject js = new JSONObject(content);
					// The message is shown for both success and failure codes.
					showToast(js.optString("message"));
					// Other codes keep the screen open with the entered passwords, so the user can
					// try again.
					if (js.optInt("code") == ConstantValue.CODE) {
						// 回到登录页
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
