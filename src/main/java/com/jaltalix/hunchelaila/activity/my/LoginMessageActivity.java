/*
 * Collects the profile for a new account after its phone number has been verified: name, password
 * entered twice, gender, and a city picked from province and city wheels in a bottom popup. The
 * mobile number arrives in the "account" extra and is posted, together with the validated fields,
 * as a registration request. A "200" code marks the user as logged in in the "is_login"
 * preferences. It then passes the account and password to RegisterActivity and finishes this
 * screen. The wheels keep the current province and city names in step through onChanged, and the
 * confirm button copies the chosen city into the read-only city field.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.widget.OnWheelChangedListener;
import com.jaltalix.hunchelaila.widget.WheelView_City;
import com.jaltalix.hunchelaila.widget.adapters.ArrayWheelAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMessageActivity extends BaseActivity implements OnWheelChangedListener {
	private TextView advancedserch_activity_tvName, car_returnname;
	/**
	 * Filled from the inputs each time the next button is clicked, then read by netData when it
	 * builds the request.
	 */
	private String name, password, city;
	private EditText et_account_tvname, et_account_psd, et_account_psds, et_city;
	private RadioGroup loginmessage_radio_sex;
	private RadioButton loginmessage_radiobut, loginmessage_radio_nv;
	private Button login_btn_next_register;
	/**
	 * Gender defaults to "m" until the radio group reports a change; only the two known buttons
	 * alter it.
	 */
	private String account, sex = "m";// 性别
	private SharedPreferences sp = null;
	private ProgressDialogActivity dialog;
	private TextView login_main_tv;
	private TextView popuwindow_cancel, popuwindow_confirm;// 弹出窗口的取消和确定
	private WheelView_City mViewProvince;
	private WheelView_City mViewCity;
	/**
	 * The popup is built on first use and reused afterwards; view holds its inflated layout, which
	 * later lookups need.
	 */
	private PopupWindow popupWindow = null;
	private View view = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginmessage_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册填写基本信息页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册填写基本信息页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		account = getIntent().getExtras().getString("account");
		dialog = new ProgressDialogActivity(LoginMessageActivity.this);
		dialog.setMessage();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		loginmessage_radio_sex = (RadioGroup) findViewById(R.id.loginmessage_radio_sex);
		loginmessage_radiobut = (RadioButton) findViewById(R.id.loginmessage_radiobut);
		loginmessage_radio_nv = (RadioButton) findViewById(R.id.loginmessage_radio_nv);
		login_btn_next_register = (Button) findViewById(R.id.login_btn_next_register);
		et_account_tvname = (EditText) findViewById(R.id.et_account_tvname);
		et_account_psd = (EditText) findViewById(R.id.et_account_psd);
		et_account_psds = (EditText) findViewById(R.id.et_account_psds);
		login_main_tv = (TextView) findViewById(R.id.login_main_tv);
		et_city = (EditText) findViewById(R.id.et_city);
		// With no key listener the keyboard cannot edit this field, so its text changes only
		// through showSelectedResult.
		et_city.setKeyListener(null);

		advancedserch_activity_tvName.setText("注册");
		login_main_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTools.goNextActivity(LoginMessageActivity.this, UserAgreement.class);
			}
		});
		et_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideEdittext(LoginMessageActivity.this, et_city);
				popupWindow();
			}
		});
		login_btn_next_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = et_account_tvname.getText().toString().trim();
				password = et_account_psd.getText().toString().trim();
				String passwords = et_account_psds.getText().toString().trim();
				city = et_city.getText().toString().trim();

				// Checks run in this order: city, empty name, name length, verify(name), password
				// length, then the password match. The first failure shows its toast and stops.
				// For example, the name "张三" with the password "abc12" passes the name checks and
				// stops at the six-character rule.
				if (city.equals("")) {
					showToast("请选择所在城市");
				} else if (name.equals("")) {
					showToast("姓名不能为空！");
				} else if (name.length() > 4) {
					showToast("名字必须小于4位！");
				} else if (verify(name)) {
					if (password.equals("") || password.length() < 6) {
						showToast("密码至少6位！");
					} else {
						if (password.equals(passwords)) {
							netData();
						} else {
							showToast("密码不一致！");
						}

					}
				} else {
					showToast("请输入您的真实名字！");
				}
			}
		});
		loginmessage_radio_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == loginmessage_radiobut.getId()) {
					sex = "m";
				} else if (checkedId == loginmessage_radio_nv.getId()) {
					sex = "f";
				}
			}
		});
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void popupWindow() {
		// Inflation happens only on the first call, but the settings, view lookups, listeners and
		// wheel data below run again on every open.
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.popuwindow_city, null);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		// A non-null background together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		// The popup is anchored to the bottom of the window with zero offsets.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		popuwindow_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
		popuwindow_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
		mViewProvince = (WheelView_City) view.findViewById(R.id.id_province);
		mViewCity = (WheelView_City) view.findViewById(R.id.id_city);
		setUpListener();
		setUpData();
		popuwindow_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectedResult();
				popupWindow.dismiss();
			}
		});
		popuwindow_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private void updateAreas() {
		// Looks up the city wheel's current index in the city array for the current province. This
		// requires updateCities to have set mCurrentProviceName first.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
	}

	private void updateCities() {
		// Maps the province index to a name and then to its city array. A missing list becomes one
		// empty entry so the wheel is never given null, and the city wheel is reset to 0 so its
		// index stays inside the new list.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	private void showSelectedResult() {
		// Drops the last character of the chosen city name, so a three-character name becomes two.
		// The name needs at least one character, since substring(0, -1) throws.
		et_city.setText(mCurrentCityName.substring(0, mCurrentCityName.length() - 1));
	}

	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// Fills the city wheel and the current names for whichever province is selected when the
		// popup opens.
		updateCities();
		updateAreas();
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView_City wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}

	/**
	 * 注册接口
	 */
	private void netData() {
		// The progress dialog shown here is dismissed in both the failure and the success
		// callbacks.
		dialog.show();
		RequestParams rq = new RequestParams();
		rq.put("mobile", account);
		rq.put("passwd", password);
		rq.put("gender", sex);
		rq.put("realname", name);
		rq.put("city", city);
		// The method and version fields name the registration call in the request body, the same
		// scheme the voice-code request uses.
		rq.put("method", "app.passport.register");
		rq.put("v", "1");
		NearHttpClient.post(LoginMessageActivity.this, "https://new.api.app-service.example/", rq, new AsyncHttpResponseHandler() {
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
						// Success means the string "200" in the "code" field. Any other value,
						// including a missing one, shows the server's message and keeps the form
						// open.
						if (js.optString("code").equals("200")) {
							// commit() writes the flag synchronously, before the next screen
							// opens.
							sp.edit().putBoolean("login_type", true).commit();
							Bundle bundle = new Bundle();
							bundle.putString("account", account);
							bundle.putString("passwd", password);
							ActivityTools.goNextActivity(LoginMessageActivity.this, RegisterActivity.class, bundle);
							LoginMessageActivity.this.finish();
						} else {
							showToast(js.optString("message"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
