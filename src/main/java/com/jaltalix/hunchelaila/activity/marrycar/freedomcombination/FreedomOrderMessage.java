/*
 * Gathers the remaining details for a combined car package order and posts them to the order
 * service. onCreate reads the chosen order from the intent extras and the included hours and
 * kilometres from the "is_login" preferences, then binds the views. Two sliders turn the chosen
 * duration and distance into overtime and excess kilometres, which set the surcharge and total.
 * Addresses picked on other screens live in the "site" preferences, and onResume shows them. The
 * confirm button checks the fields and calls submitData, and a successful reply clears "site" so
 * the next order starts empty.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.map.YeelNieebPathMap;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.view.DurationTimePickDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由组合订单信息
 * 
 */
public class FreedomOrderMessage extends BaseActivity implements View.OnClickListener {
	private TextView freedom_tv_cstime;// 超时
	private TextView freedom_ordtv_p;// 超时价格
	private TextView freedom_ortv_mils;// 超公里
	private RelativeLayout freedom_map;// 集合地
	private EditText freedom_order_phname;
	private TextView freedom_order_tv;// 完成订单
	private EditText freedom_order_ph;
	private TextView freedom_or_data;// 套餐时间
	private TextView freedom_tv_ycsd;// 套餐时间
	private SharedPreferences sp;
	private SharedPreferences sp_xy;
	/**
	 * Included hours for use_type 1, read as an int from the "hour" preference and held as a
	 * double so it can be compared with the slider's hour value.
	 */
	private double wu;
	/**
	 * Included kilometres for use_type 1, read from the "km" preference.
	 */
	private int gl;
	private Bundle mBundle;
	private TextView freedom_order_tvmap;
	private RelativeLayout freedom_date;
	private TextView freedom_order_tvdate;
	private RelativeLayout freedom_ed_contract;
	private TextView marryfreedom_tv_confirm;
	private EditText freedom_ed_binfo;
	private TextView freedom_tv_time;
	private TextView freedom_tv_gl;
	private SeekBar seekBar_gl;
	private SeekBar seekBar;// 用时
	/**
	 * Hours chosen on the duration slider; it stays 0 until the slider is first released.
	 */
	private double hour = 0;
	private int kilometre = 0;
	private String City = "";
	private String Citys = "";
	private int year, monthOfYear, dayOfMonth, hourOfDay, minute;
	private TextView gathersite;
	private TextView addess;
	private TextView ridiculousmap_way_poistion;
	private TextView tv_car_end;
	private String rounts = "";
	/**
	 * Public and static so code outside this activity can post to it; each call to initHandler
	 * replaces it with a handler bound to the newest instance.
	 */
	public static Handler mHandler = null;
	private String f_brand_names = "";
	private String h_brand_names = "";
	private TextView h_brand_name;
	private TextView f_brand_name;
	private TextView h_color;
	private TextView f_color;
	private TextView tv_price;
	private TextView price;
	private Freedomorder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freedom_order);
		ExitApplication.getInstance().addActivity(this);
		init();
		initHandler();
	}

	private void init() {
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		sp_xy = getSharedPreferences("site", Context.MODE_PRIVATE);
		wu = sp.getInt("hour", 0);
		gl = sp.getInt("km", 0);
		// The launching intent must carry extras holding an "order_info" Freedomorder, because
		// every later price and submit step reads order.
		mBundle = getIntent().getExtras();
		order = (Freedomorder) mBundle.getSerializable("order_info");
		h_brand_names = mBundle.getString("h_brand_name");
		f_brand_names = mBundle.getString("f_brand_name");
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar_gl = (SeekBar) findViewById(R.id.seekBar_gl);
		freedom_tv_time = (TextView) findViewById(R.id.freedom_tv_time);
		freedom_tv_gl = (TextView) findViewById(R.id.freedom_tv_gl);
		marryfreedom_tv_confirm = (TextView) findViewById(R.id.marryfreedom_tv_confirm);
		freedom_date = (RelativeLayout) findViewById(R.id.freedom_date);
		freedom_order_tvdate = (TextView) findViewById(R.id.freedom_order_tvdate);
		freedom_order_tvmap = (TextView) findViewById(R.id.freedom_order_tvmap);
		addess = (TextView) findViewById(R.id.addess);
		freedom_order_phname = (EditText) findViewById(R.id.freedom_order_phname);
		freedom_ed_contract = (RelativeLayout) findViewById(R.id.freedom_context);
		freedom_order_ph = (EditText) findViewById(R.id.freedom_order_ph);
		freedom_ed_binfo = (EditText) findViewById(R.id.freedom_ed_binfo);
		freedom_tv_cstime = (TextView) findViewById(R.id.freedom_tv_cstime);
		freedom_ordtv_p = (TextView) findViewById(R.id.freedom_ordtv_p);
		freedom_ortv_mils = (TextView) findViewById(R.id.freedom_ortv_mils);
		freedom_map = (RelativeLayout) findViewById(R.id.freedom_map);
		freedom_or_data = (TextView) findViewById(R.id.freedom_or_data);
		freedom_tv_ycsd = (TextView) findViewById(R.id.freedom_tv_ycsd);
		freedom_order_tv = (TextView) findViewById(R.id.freedom_order_tv);
		freedom_or_data.setText(order.getUse_date());
		gathersite = (TextView) findViewById(R.id.gathersite);
		ridiculousmap_way_poistion = (TextView) findViewById(R.id.ridiculousmap_way_poistion);
		tv_car_end = (TextView) findViewById(R.id.tv_car_end);
		h_brand_name = (TextView) findViewById(R.id.h_brand_name);
		h_color = (TextView) findViewById(R.id.h_color);
		f_brand_name = (TextView) findViewById(R.id.f_brand_name);
		f_color = (TextView) findViewById(R.id.f_color);
		tv_price = (TextView) findViewById(R.id.tv_price);
		price = (TextView) findViewById(R.id.price);
		// Shows the included package with the hours floored to a whole number, for example 8 and
		// 80 give "8小时80公里".
		freedom_tv_ycsd.setText(((int) Math.floor(wu)) + "小时" + gl + "公里");
		seekBar.setOnSeekBarChangeListener(listener);
		seekBar_gl.setOnSeekBarChangeListener(listtenergl);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setMiddleTitleText("填写信息").setLeftText("返回").setLeftTextOrImageListener(listeners);
		marryfreedom_tv_confirm.setOnClickListener(this);
		freedom_date.setOnClickListener(this);
		freedom_map.setOnClickListener(this);
		freedom_order_tv.setOnClickListener(this);
		freedom_ed_contract.setOnClickListener(this);
		h_brand_name.setText(h_brand_names + " " + mBundle.getString("h_model"));
		// The head car counts as 0 when its colour is "无" and as 1 otherwise.
		if (mBundle.getString("h_color").equals("无")) {
			h_color.setText(mBundle.getString("h_color") + " x " + 0);
		} else {
			h_color.setText(mBundle.getString("h_color") + " x " + 1);
		}
		f_brand_name.setText(f_brand_names + " " + mBundle.getString("f_model"));
		// The number of follow cars comes straight from the "follow_number" extra.
		f_color.setText(mBundle.getString("f_color") + " x " + mBundle.getInt("follow_number"));
		price.setText("合计  " + order.getPrice() + "元");
		tv_price.setText(order.getPrice() + "元");
	}

	private View.OnClickListener listeners = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Going back clears the "site" preferences so that addresses picked for this order do
			// not carry over into the next one.
			sp_xy.edit().clear().commit();
			finish();
		}
	};

	@Override
	protected void onResume() {
		// Runs every time the screen comes back into view, so values written to "site" while
		// another screen was open are shown here.
		super.onResume();
		// The route end is shown or hidden together with the gathering place and is never shown
		// alone.
		if (!sp_xy.getString("gathersite", "").equals("")) {
			gathersite.setVisibility(View.VISIBLE);
			tv_car_end.setVisibility(View.VISIBLE);
			gathersite.setText("集合地点：" + sp_xy.getString("gathersite", ""));
			tv_car_end.setText("用车终点：" + sp_xy.getString("car_end", ""));
		} else {
			gathersite.setVisibility(View.GONE);
			tv_car_end.setVisibility(View.GONE);
		}

		if (!sp_xy.getString("way_points", "").equals("")) {
			ridiculousmap_way_poistion.setVisibility(View.VISIBLE);
			ridiculousmap_way_poistion.setText("途  经  点：" + sp_xy.getString("way_points", ""));
		} else {
			ridiculousmap_way_poistion.setVisibility(View.GONE);
		}

		// An empty contract address leaves the label's current text in place.
		if (!sp_xy.getString("info_remobk", "").equals("")) {
			addess.setText(sp_xy.getString("info_remobk", ""));
		}
	}

	/**
	 * Overtime hours. Both slider listeners read this field, so a surcharge worked out from either
	 * slider uses the last value set by the other.
	 */
	double cs_time = 0;
	/**
	 * Fixed number of included hours for use_type 2.
	 */
	double ten = 10;
	private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Each slider step is half an hour, floored to a whole hour: progress 17 gives 8.5,
			// then 8.0, which is shown as "8.0".
			hour = Math.floor(seekBar.getProgress() * 0.5);
			freedom_tv_time.setText(hour + "");
			// use_type 1 measures overtime against the stored package hours and use_type 2 against
			// 10. Any other type leaves cs_time unchanged.
			if (order.getUse_type() == 1) {
				if (hour > wu) {
					cs_time = hour - wu;
				} else {
					cs_time = 0;
				}
			} else if (order.getUse_type() == 2) {
				if (hour > ten) {
					cs_time = hour - ten;
				} else {
					cs_time = 0;
				}
			}
			freedom_tv_cstime.setText("超时：" + (int) Math.floor(cs_time) + "小时");
			// The surcharge is floor(cs_time*2*out_time + gl_text*out_mils/10). For example, 2
			// hours at 50 with 30 km at 20 gives 200 + 60 = 260.
			freedom_ordtv_p.setText((int) Math.floor(cs_time * 2 * order.getOut_time() + gl_text * order.getOut_mils() / 10) + "元");
			// The total adds the same surcharge to the package price. Keep this expression in step
			// with the matching one in the kilometre listener.
			price.setText("合计" + (order.getPrice() + (int) Math.floor(cs_time * 2 * order.getOut_time() + gl_text * order.getOut_mils() / 10)) + "元");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};
	/**
	 * Fixed number of included kilometres for use_type 2.
	 */
	int gls = 120;
	/**
	 * Excess kilometres, shared with the duration listener's surcharge formula.
	 */
	int gl_text = 0;
	private SeekBar.OnSeekBarChangeListener listtenergl = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Each slider step is 10 km. Progress 15 gives 150 km, which for use_type 2 is 30 km
			// over the 120 included.
			kilometre = seekBar.getProgress() * 10;
			freedom_tv_gl.setText(kilometre + "");
			if (order.getUse_type() == 1) {
				if (kilometre > gl) {
					gl_text = kilometre - gl;
				} else {
					gl_text = 0;
				}
			} else if (order.getUse_type() == 2) {
				if (kilometre > gls) {
					gl_text = kilometre - gls;
				} else {
					gl_text = 0;
				}
			}
			freedom_ortv_mils.setText("超公里：" + gl_text + "公里");
			// Recomputes the surcharge and total with the latest cs_time, so whichever slider
			// moved last refreshes both figures.
			freedom_ordtv_p.setText((int) Math.floor(cs_time * 2 * order.getOut_time() + gl_text * order.getOut_mils() / 10) + "元");
			price.setText("合计" + (order.getPrice() + (int) Math.floor(cs_time * 2 * order.getOut_time() + gl_text * order.getOut_mils() / 10)) + "元");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.freedom_date:// 选择打车时间
			popupWindowTime();
			break;
		case R.id.freedom_map:// 选择打车地址
			ActivityTools.goNextActivity(this, YeelNieebPathMap.class);
			break;
		case R.id.freedom_order_tv:// 完成订单
			Utils.callPhone(this);
			break;
		case R.id.freedom_context:
			ActivityTools.goNextActivity(this, ContractAddress.class);
			break;
		case R.id.marryfreedom_tv_confirm:
			// The first check that fails shows its toast and nothing is sent. The name, phone and
			// remarks are not checked and may be empty.
			String time = freedom_order_tvdate.getText().toString().trim();// 打车时间
			String gather_address = sp_xy.getString("gathersite", "");
			String car_end = sp_xy.getString("car_end", "");
			String about_hour = freedom_tv_time.getText().toString().trim();
			String about_km = freedom_tv_gl.getText().toString().trim();
			String name = freedom_order_phname.getText().toString().trim();
			String ph = freedom_order_ph.getText().toString().trim();
			String contract_address = sp_xy.getString("info_remobk", "");
			String info_remarks = freedom_ed_binfo.getText().toString().trim();
			if (time.equals("")) {
				showToast("请选择集合时间");
			} else if (gather_address.equals("")) {
				showToast("请选择集合地点");
			} else if (car_end.equals("")) {
				showToast("请填写用车终点");
			} else if (about_hour.equals("0") || about_hour.equals("0.0")) {
				showToast("请选择大约用时");
			} else if (about_km.equals("0")) {
				showToast("请选择公里数");
			} else if (contract_address.equals("")) {
				showToast("请填写合同邮寄地址");
			} else {
				// The gathering place and route end are read again from the preferences.
				// approach_point goes as an empty string and the type as "new".
				submitData(order.getPackage_id(), order.getUid(), order.getUse_date(), order.getUse_type() + "",
						order.getCity(), time, sp_xy.getString("gathersite", ""),
						sp_xy.getString("way_points", ""), "", sp_xy.getString("car_end", ""),
						about_hour, about_km, name, ph, contract_address, info_remarks, "new",order.getHea_car_id()
						,order.getHea_car_count(),order.getFoo_car_id(),order.getFoo_car_count());
			}
			break;
		default:
			break;
		}
	}

	public void initHandler() {
		// Message 1 carries text in obj. Text longer than 10 characters is cut to its first 9, so
		// a 12-character name shows 9 characters, while one of exactly 10 is shown whole.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					City = msg.obj.toString();
					if (City.length() > 10) {
						Citys = City.substring(0, 9);
						freedom_order_tvmap.setText(Citys);
					} else {
						freedom_order_tvmap.setText(City);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 选择时间
	 */
	private void popupWindowTime() {
		// The picker opens at the current hour and minute. These also overwrite the activity's
		// hourOfDay and minute fields.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		DurationTimePickDialog timePickerDialog = null;
		timePickerDialog = new DurationTimePickDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Only a zero minute is padded, so 14:00 shows as "14:00" rather than "14:0".
				if (minute == 0) {
					freedom_order_tvdate.setText(hourOfDay + ":" + "00");
				} else {
					freedom_order_tvdate.setText(hourOfDay + ":" + minute);
				}
			}
		}, hourOfDay, minute, true,10);
		timePickerDialog.show();
	}

	/**
	 * 提交数据
	 */
	public void submitData(String package_id, String uid, String date, String use_type, String city, String gather_time,
			String gather_address, String way_points, String approach_point, String car_end, String about_hour,
			String about_km, String emergency_name, String emergency_mobile, String contract_address,
			String info_remarks, String type,String hea_car_id,String hea_car_count,String foo_car_id,String foo_car_count) {
		// The request carries the parameters under their server field names, except that use_type
		// is always sent as "3".
		RequestParams req = new RequestParams();
		req.put("package_id", package_id);
		req.put("uid", uid);
		req.put("use_date", date);
		req.put("use_type", "3");
		req.put("city", city);
		req.put("gather_time", gather_time);
		req.put("gather_address", gather_address);
		req.put("way_points", way_points);
		req.put("approach_point", approach_point);
		req.put("car_end", car_end);
		req.put("about_hour", about_hour);
		req.put("about_km", about_km);
		req.put("emergency_name", emergency_name);
		req.put("emergency_mobile", emergency_mobile);
		req.put("contract_address", contract_address);
		req.put("info_remarks", info_remarks);
		req.put("type", type);
		req.put("hea_car_id", hea_car_id);
		req.put("hea_car_count", hea_car_count);
		req.put("foo_car_id", foo_car_id);
		req.put("foo_car_count", foo_car_count);
		// The loading dialog opened here is dismissed in both the failure and success callbacks.
		ceartDialog();
		NearHttpClient.post(getApplicationContext(), "https://v4.api.service.example/v3/PackageOrder/addOrder", req, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String message) {
						super.onFailure(throwable, message);
						// A network failure shows the generic toast and leaves the "site"
						// preferences untouched, so the user can confirm again.
						showToast();
						dismissLoading();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dismissLoading();
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(content);
								// Only a code equal to ConstantValue.CODE counts as success. That
								// opens the success screen and clears "site", and any other code
								// shows the server's message.
								if (json.optInt("code") == ConstantValue.CODE) {
									ActivityTools.goNextActivity(FreedomOrderMessage.this, OrderSubmitSucceed.class);
									sp_xy.edit().clear().commit();
								} else {
									showToast(json.optString("message"));
								}
							} catch (JSONException e) {
								// A body that is not valid JSON, or an empty body, ends with the
								// generic toast.
								e.printStackTrace();
								showToast();
							}
						} else {
							showToast();
						}
					}

				});

	}
}
