/*
 * Loads a set made of a head car (car_type "1") and follow cars ("2") from the server and shows
 * each car's price and overtime fees. The user picks a date in a pop-up calendar and changes the
 * follow-car count, and the resulting order goes to the booking screen. Control starts in onCreate
 * with netData, whose reply fills mList, runs init and initView, fetches the date price rules
 * through netDatafd and draws the set with setDatas. The shared fields price, fds, loade and
 * date_price, and the lists mList, mListdate, mListdate_frist and mLists, carry state between the
 * click handlers, the calendar confirm listener and the network callbacks. Per-date totals in
 * mListdate depend on loade, so they are rebuilt whenever it changes. Removing a car through
 * cleanCar clears every list and reloads through netData.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryComBoFreedom;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MoreEvaluation;
import com.jaltalix.hunchelaila.bean.DatePercent;
import com.jaltalix.hunchelaila.bean.FreedomBean;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CalendarView.CallBack so the calendar pages inside the pop-up report clicked and
 * shown dates back here; the same object is also the click listener for the views wired in init
 * and initView.
 */
@SuppressLint("ResourceAsColor") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MarryFreedomParticulars extends BaseActivity implements
		OnClickListener, CalendarView.CallBack {
	private TextView freedom_out_miles_price, freedom_tv_getype_ycsd,
			freedom_tv_type_ycsd, freedom_tv_outime;
	private Button button01, button02, button03;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private Button marrymakeuppay_buttuichu, marrymakeuppay_buttuichu_with;
	private TextView car_returnname, advancedserch_activity_tvName,
			marrycarsuitparticulars_tv_yd;
	private RelativeLayout date_item_ock, relativeLayout;
	private TextView combo_date_item, freedomparticulars_dialog, combo_main_hour,
			combo_main_km;

	private TextView marryfreedomparticulars_tv_nocarhorder,
			marryfreedomparticulars_tv_nocarwitth;
	private LinearLayout marryfreedompartion_headercar, marryfreedompartion_with;
	private ImageView marrycarsuitparticulars_Iv_heacars,
			marrycarsuitparticulars_Iv_heacar;
	private TextView marryfreedomparticularss_tv_carname,
			marryfreedomparticularss_tv_carcolor,
			marryfreedomparticularss_tv_with_carname,
			marryfreedomparticularss_tv_carnumber;
	private RelativeLayout marryfreedomparticulars_rl_heard,
			marryfreedomparticulars_rl_withs;
	private ImageView marrycar_activity_sousuo;
	private LinearLayout marryfreedomparticulars_lin;
	private TextView carparticulars_num, marryfreedompartion_but_up,
			marryfreedompartion_but_subtract;
	private RatingBar carparticulars_yhpl_ratingBar1;
	private TextView carparticulars_yhplx;
	private ImageView car_fenxiang;
	/**
	 * boolevalu is true when the loaded set reports a non-"0" evaluation count and gates the
	 * more-evaluations link; bool picks use_type 2 over 1 in the booking order.
	 */
	private boolean boolevalu, bool;
	private int hour = 0, km = 0;

	/**
	 * Follow-car count. The two stepper buttons keep it between 1 and 20, and cleanCar resets it
	 * to 1. It multiplies every follow-car price and overtime rate, and the count box shows it.
	 */
	int loade = 1;
	private EditText marryfreedompartion_edit_num;
	private TextView marrycarsuitparticulars_tv_carprices;
	/**
	 * sps is the is_login store (memberid, hour, km and the order keys); sp is the map_xy store,
	 * read here only for map_city.
	 */
	private SharedPreferences sp = null, sps = null;
	private SharedPreferences.Editor edit;
	/**
	 * Cars of the loaded set, appended by netData in reply order and told apart only by car_type
	 * "1" (head) or "2" (follow). Callers clear it before each reload, or cars would repeat.
	 */
	private List<FreedomBean> mList = new ArrayList<FreedomBean>();
	private ImageLoader imageLoader = null;
	/**
	 * Per-date totals derived from the date rules. Each entry's percent field holds a whole price
	 * as a string, not a percentage. netDatafd builds it, and date_subtractprice and date_addprice
	 * rebuild it for the current loade.
	 */
	private List<DatePercent> mListdate = new ArrayList<DatePercent>();
	/**
	 * Raw date rules as received: date, percent string, hea_price and foo_price. The confirm
	 * listener and cleanCar match picked dates against these, and the rebuild methods derive
	 * mListdate from them.
	 */
	private List<DatePercent> mListdate_frist = new ArrayList<DatePercent>();
	/**
	 * fds is the percent of the matched date rule, 0 when none matched; yjprice is the set price
	 * from the last load; genprice is the follow car's total, set in setDatas.
	 */
	public int fds = 0, yjprice = 0, genprice = 0;
	/**
	 * Overtime rates summed over the cars, with the follow rates multiplied by loade; the time
	 * rate is always shown doubled.
	 */
	private int out_time_price = 0, out_miles_price = 0;
	/**
	 * Kept as an int but only divided into a float percent, so 20 / divide gives 0.2 rather than
	 * 0.
	 */
	private int divide = 100;
	/**
	 * Scratch head-car share; price_z below is the follow-car share. Several methods leave values
	 * in both, so callers zero them before rebuilding mListdate.
	 */
	float data_percent = 0f;
	/**
	 * Displayed total. Every price path writes it and then the carprices view, and the booking
	 * order takes it as is.
	 */
	private int price = 0;
	float price_z = 0f;
	/**
	 * Fallback total for a date without a rule. dateprice computes it, as does the same logic in
	 * popupWindow, and it is handed to the calendar pages.
	 */
	private int date_price = 0;
	/** 弹出 popuwindow **/
	private TextView advancedsarch_cancel, advancedsarch_confirm;
	/**
	 * Creates the month pages used by the calendar pop-up.
	 */
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	private ViewPager viewPagers;
	/**
	 * Calendar pages created on the first popupWindow call; null until then.
	 */
	private CalendarView[] views;
	private CustomDate mClickDate;

	/** 当前的年 **/
	private int year;
	/** 当前的月 **/
	private int monthOfYear;
	/** 当前的日期 **/
	private int dayOfMonth;

	private TextView showYearView;
	private TextView showMonthView;
	private TextView showWeekView;
	/**
	 * Created lazily by popupWindow() and reused on later calls, so the calendar pages keep their
	 * selections between shows.
	 */
	private PopupWindow popupWindow = null, popupWindowCalend = null;
	private View view = null, contentPager;
	private SlidingDrawer mSlidingDrawer;
	/**
	 * Dates picked in the calendar, refilled on each confirm. Empty means no date is chosen, which
	 * makes booking open the calendar first.
	 */
	ArrayList<String> mLists = null;

	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marryfreedomparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		mLists = new ArrayList<String>();
		// Views are found and listeners set only after the load succeeds (netData calls init and
		// initView), so until then taps do nothing.
		netData("");
	}

	/**
	 * Binds views and wires clicks. It runs from each successful netData reply, so it runs again
	 * after every cleanCar reload and resets the count box to the current loade.
	 */
	private void init() {
		// year, monthOfYear and dayOfMonth hold today's date; Calendar.MONTH is zero-based, so
		// January is 0.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a shared instance, and init is called on every load with the default
		// configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		marryfreedomparticulars_tv_nocarhorder = (TextView) findViewById(R.id.marryfreedomparticulars_tv_nocarhorder);
		marryfreedomparticulars_tv_nocarwitth = (TextView) findViewById(R.id.marryfreedomparticulars_tv_nocarwitth);
		marryfreedompartion_headercar = (LinearLayout) findViewById(R.id.marryfreedompartion_headercar);
		marryfreedompartion_with = (LinearLayout) findViewById(R.id.marryfreedompartion_with);
		marrycarsuitparticulars_Iv_heacars = (ImageView) findViewById(R.id.marrycarsuitparticulars_Iv_heacars);
		marrycarsuitparticulars_Iv_heacar = (ImageView) findViewById(R.id.marrycarsuitparticulars_Iv_heacar);
		marryfreedomparticularss_tv_carname = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carname);
		marryfreedomparticularss_tv_carcolor = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carcolor);
		marryfreedomparticularss_tv_with_carname = (TextView) findViewById(R.id.marryfreedomparticularss_tv_with_carname);
		marryfreedomparticularss_tv_carnumber = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carnumber);
		marryfreedomparticulars_rl_heard = (RelativeLayout) findViewById(R.id.marryfreedomparticulars_rl_heard);
		marryfreedomparticulars_rl_withs = (RelativeLayout) findViewById(R.id.marryfreedomparticulars_rl_withs);
		marrymakeuppay_buttuichu = (Button) findViewById(R.id.marrymakeuppay_buttuichu);
		marrymakeuppay_buttuichu_with = (Button) findViewById(R.id.marrymakeuppay_buttuichu_with);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrycarsuitparticulars_tv_yd = (TextView) findViewById(R.id.marrycarsuitparticulars_tv_yd);
		date_item_ock = (RelativeLayout) findViewById(R.id.date_item_ock);
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marryfreedomparticulars_lin = (LinearLayout) findViewById(R.id.marryfreedomparticulars_lin);

		// The search icon gets another image here and, in onClick, opens a web page through
		// UrlData.
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);
		marryfreedompartion_but_up = (TextView) findViewById(R.id.marryfreedompartion_but_up);
		marryfreedompartion_but_subtract = (TextView) findViewById(R.id.marryfreedompartion_but_subtract);
		marryfreedompartion_edit_num = (EditText) findViewById(R.id.marryfreedompartion_edit_num);

		freedom_tv_outime = (TextView) findViewById(R.id.freedom_tv_outime);
		freedom_out_miles_price = (TextView) findViewById(R.id.freedom_out_miles_price);
		freedom_tv_getype_ycsd = (TextView) findViewById(R.id.freedom_tv_getype_ycsd);
		combo_date_item = (TextView) findViewById(R.id.combo_date_item);

		freedomparticulars_dialog = (TextView) findViewById(R.id.freedomparticulars_dialog);
		combo_main_hour = (TextView) findViewById(R.id.combo_main_hour);
		combo_main_km = (TextView) findViewById(R.id.combo_main_km);
		freedom_tv_type_ycsd = (TextView) findViewById(R.id.freedom_tv_type_ycsd);
		car_fenxiang = (ImageView) findViewById(R.id.car_fenxiang);
		advancedserch_activity_tvName.setText("自选婚车详情");
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

		car_fenxiang.setImageResource(R.drawable.img_combo_phone);
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		marryfreedompartion_but_up.setOnClickListener(this);
		marryfreedompartion_but_subtract.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarhorder.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarwitth.setOnClickListener(this);
		marryfreedomparticulars_rl_heard.setOnClickListener(this);
		marryfreedomparticulars_rl_withs.setOnClickListener(this);
		marrymakeuppay_buttuichu.setOnClickListener(this);
		marrymakeuppay_buttuichu_with.setOnClickListener(this);
		marrycarsuitparticulars_tv_yd.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		date_item_ock.setOnClickListener(this);
		marryfreedompartion_edit_num.setText("" + loade);

		freedomparticulars_dialog.setOnClickListener(this);
		car_fenxiang.setOnClickListener(this);
		marrycarsuitparticulars_Iv_heacars.setOnClickListener(this);
		marrycarsuitparticulars_Iv_heacar.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);

	}

	/**
	 * Selects the first tab (white text on red) and puts MarryCostexplain in the fragment area.
	 * button03 is looked up in netData, not here, so this must run after netData has found it.
	 */
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {

		button01 = (Button) findViewById(R.id.button01);
		button02 = (Button) findViewById(R.id.button02);

		button01.setTextColor(getResources().getColorStateList(R.color.white));
		button02.setTextColor(getResources().getColorStateList(R.color.gray));
		button03.setTextColor(getResources().getColorStateList(R.color.gray));

		button01.setBackgroundColor(Color.RED);
		button02.setBackgroundColor(Color.WHITE);
		button03.setBackgroundColor(Color.WHITE);

		// A new transaction each time; replace drops whatever fragment was in
		// marryfreedom_fragment.
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.marryfreedom_fragment, new MarryCostexplain());
		ft.commit();

		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);

	}

	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_item_ock:
			popupWindow();
			break;
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrycar_activity_sousuo:
			// Opens a fixed support page through UrlData from BaseActivity.
			UrlData("https://static.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID");
			break;
		case R.id.car_fenxiang:
			// Dials the fixed service number through Utils.callPhone.
			Utils.callPhone(ConstantValue.PHONE_KF, this);
			break;
		// Opens the car detail screen with the head car's id; the loop starts one screen for each
		// matching car.
		case R.id.marrycarsuitparticulars_Iv_heacars:// 头车详情
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("1")) {
					Bundle mBundles = new Bundle();
					mBundles.putString("id", mList.get(i).getId());
					mBundles.putString("car_type", "头车");
					mBundles.putString("type", "2");
					ActivityTools.goNextActivity(MarryFreedomParticulars.this,
							MarryFreedomCarParticulars.class, mBundles);
				}

			}
			break;

		// Drops the head car on the server through cleanCar, whose reply reloads everything.
		// Meanwhile the head card is hidden and the pick-head row is shown.
		case R.id.marryfreedomparticulars_tv_nocarhorder:// 我没有车头车
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("1")) {
					cleanCar(sps.getInt("memberid", 0) + "", mList.get(i)
							.getId(), mList.get(i).getCar_type(), i);
					marryfreedompartion_headercar.setVisibility(View.GONE);
					marryfreedomparticulars_rl_heard.setVisibility(View.VISIBLE);
					// out_miles_price is multiplied by loade inside the loop and out_time_price
					// after it, so both end as the matching car's rate times loade. Example: a
					// time rate of 100 with loade 2 gives 200, shown as 400 per hour because the
					// time rate is doubled.
					out_time_price = mList.get(i).getOut_time_price();
					out_miles_price = loade * mList.get(i).getOut_miles_price();
				}

			}
			out_time_price = loade * out_time_price;
			freedom_tv_outime.setText(out_time_price * 2 + "元 /小时");
			freedom_out_miles_price.setText(out_miles_price + "元 /10公里");
			break;
		// These three cases only signal MarryMotorcadeType and then close this screen.
		case R.id.marrymakeuppay_buttuichu:
			intent_heard();
			finish();
			break;
		case R.id.marryfreedomparticulars_rl_heard:// 我选车头车
			intent_heard();
			finish();
			break;
		case R.id.marryfreedomparticulars_rl_withs:// 我选车跟车
			intent_genc();
			finish();
			break;

		case R.id.marrycarsuitparticulars_Iv_heacar:// 跟车详情
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("2")) {
					Bundle mBundles = new Bundle();
					mBundles.putString("id", mList.get(i).getId());
					mBundles.putString("car_type", "跟车");
					mBundles.putString("type", "2");
					ActivityTools.goNextActivity(MarryFreedomParticulars.this,
							MarryFreedomCarParticulars.class, mBundles);
				}

			}
			break;

		// Same as the head case above, for the follow car: cleanCar drops it and the pick-follow
		// row replaces the follow card.
		case R.id.marryfreedomparticulars_tv_nocarwitth:// 我没有车跟车
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("2")) {
					cleanCar(sps.getInt("memberid", 0) + "", mList.get(i)
							.getId(), mList.get(i).getCar_type(), i);
					marryfreedompartion_with.setVisibility(View.GONE);
					marryfreedomparticulars_rl_withs.setVisibility(View.VISIBLE);
					out_time_price = mList.get(i).getOut_time_price();
					out_miles_price = loade * mList.get(i).getOut_miles_price();
				}

			}
			out_time_price = loade * out_time_price;
			freedom_tv_outime.setText(out_time_price * 2 + "元 /小时");
			freedom_out_miles_price.setText(out_miles_price + "元 /10公里");
			break;

		// Despite its name, this button lowers the follow count. 1 is the floor, and at 1 the
		// toast points the user to removing the follow car instead.
		case R.id.marryfreedompartion_but_up:
			if (loade <= 1) { // 必须选择一辆跟车
				showToast("请点击不选跟车");
				return;
			} else {
				// data_percent and price_z are zeroed because date_subtractprice sums them, and
				// with one car it sets only one of them.
				out_time_price = 0;
				out_miles_price = 0;
				data_percent = 0f;
				price_z = 0f;
				loade--;
				// The head branch assigns and the follow branch adds, so both count only when the
				// head car comes before the follow car in mList. Example: head 100 per hour and
				// follow 50 with loade 2 gives 200, shown as 400.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						out_time_price = mList.get(i).getOut_time_price();
						out_miles_price = mList.get(i).getOut_miles_price();
					}
					if (mList.get(i).getCar_type().equals("2")) {
						out_time_price = out_time_price
								+ (loade * mList.get(i).getOut_time_price());
						out_miles_price = out_miles_price
								+ (loade * mList.get(i).getOut_miles_price());
					}

				}
				freedom_tv_outime.setText(out_time_price * 2 + "元 /小时");
				freedom_out_miles_price.setText(out_miles_price + "元 /10公里");
				// Order matters: mListdate is rebuilt for the new loade, dateprice then refreshes
				// the fallback, and setshowPrice picks the shown total from both.
				mListdate.clear();
				date_subtractprice();
				dateprice();
				setshowPrice();
				marryfreedompartion_edit_num.setText(loade + "");
			}
			break;
		// This button raises the follow count, up to 20.
		case R.id.marryfreedompartion_but_subtract:
			if (loade >= 20) {
				showToast("跟车不能超过20");
				return;
			} else {
				out_time_price = 0;
				out_miles_price = 0;
				data_percent = 0f;
				price_z = 0f;
				loade++;
				marryfreedompartion_edit_num.setText(loade + "");
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						out_time_price = mList.get(i).getOut_time_price();
						out_miles_price = mList.get(i).getOut_miles_price();
					}
					if (mList.get(i).getCar_type().equals("2")) {
						out_time_price = out_time_price
								+ (loade * mList.get(i).getOut_time_price());
						out_miles_price = out_miles_price
								+ (loade * mList.get(i).getOut_miles_price());
					}

				}
				// date_addprice clears mListdate itself, rebuilds it and also recomputes the
				// fallback and the shown price.
				freedom_tv_outime.setText(out_time_price * 2 + "元 /小时");
				freedom_out_miles_price.setText(out_miles_price + "元 /10公里");
				/** 日期 **/
				date_addprice();
			}
			break;
		case R.id.marrymakeuppay_buttuichu_with:
			intent_genc();
			finish();
			break;
		// Opens the evaluation list only when the load reported evaluations.
		case R.id.relativeLayout:// 更多用户评价
			if (boolevalu) {
				Bundle mBundl = new Bundle();
				mBundl.putInt("type", 2);
				ActivityTools.goNextActivity(MarryFreedomParticulars.this,
						MoreEvaluation.class, mBundl);
			}

			break;
		/** 基本套餐内容说明 */
		case R.id.button01:
			// Tab state lives only in the colors, and each tap creates a new fragment instance.
			button01.setTextColor(getResources().getColorStateList(R.color.white));
			button02.setTextColor(getResources().getColorStateList(R.color.gray));
			button03.setTextColor(getResources().getColorStateList(R.color.gray));
			button01.setBackgroundColor(Color.RED);
			button02.setBackgroundColor(Color.WHITE);
			button03.setBackgroundColor(Color.WHITE);
			getIntentFragment(new MarryCostexplain());
			break;
		/** 其他费用说明 */
		case R.id.button02:
			button01.setTextColor(getResources().getColorStateList(R.color.gray));
			button02.setTextColor(getResources().getColorStateList(R.color.white));
			button03.setTextColor(getResources().getColorStateList(R.color.gray));
			button01.setBackgroundColor(Color.WHITE);
			button02.setBackgroundColor(Color.RED);
			button03.setBackgroundColor(Color.WHITE);
			getIntentFragment(new MarryElseCost());
			break;
		/** 用户评价 */
		case R.id.button03:
			button01.setTextColor(getResources().getColorStateList(R.color.gray));
			button02.setTextColor(getResources().getColorStateList(R.color.gray));
			button03.setTextColor(getResources().getColorStateList(R.color.white));
			button01.setBackgroundColor(Color.WHITE);
			button02.setBackgroundColor(Color.WHITE);
			button03.setBackgroundColor(Color.RED);
			getIntentFragment(new FreedomEvaluate());
			break;

		// Booking. Without a picked date this opens the calendar instead.
		case R.id.marrycarsuitparticulars_tv_yd:
			if (mLists.size() == 0) {
				popupWindow();
				return;
			} else {
				Bundle mBundle = new Bundle();
				Freedomorder order = new Freedomorder();
				order.setUid(sps.getInt("memberid", 0) + "");
				order.setCity(sp.getString("map_city", ""));
				// Only the last picked date ends up in the order, since each pass overwrites
				// use_date.
				for (int i = 0; i < mLists.size(); i++) {
					order.setUse_date(mLists.get(i));
				}

				if (bool) {
					order.setUse_type(2);
				} else {
					order.setUse_type(1);
				}
				// An empty set stops booking with a toast.
				if (mList.size() == 0) {
					showToast("您还没有选择车辆，请先选择车辆");
					return;
				}
				// With one car the loop runs once, and each if/else pair fills both the h_ and f_
				// keys. The missing type gets "无", an empty model and follow_number 0, so the next
				// screen finds every key.
				if (mList.size() == 1) {
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("1")) {
							order.setHea_car_id(mList.get(i).getId());
							order.setHea_car_count("1");
							mBundle.putString("h_brand_name", mList.get(i)
									.getBrand_id() + mList.get(i).getSeries_id());
							mBundle.putString("h_model", mList.get(i).getModel());
							mBundle.putString("h_color", mList.get(i).getColor());
						} else {
							mBundle.putString("h_brand_name", "无");
							mBundle.putString("h_model", "");
							mBundle.putString("h_color", "无");
						}
						if (mList.get(i).getCar_type().equals("2")) {
							order.setFoo_car_id(mList.get(i).getId());
							order.setFoo_car_count(loade + "");
							mBundle.putString("f_brand_name", mList.get(i)
									.getBrand_id() + mList.get(i).getSeries_id());
							mBundle.putString("f_model", mList.get(i).getModel());
							mBundle.putString("f_color", mList.get(i).getColor());
							mBundle.putInt("follow_number", loade);
						} else {
							mBundle.putString("f_brand_name", "无");
							mBundle.putString("f_model", "");
							mBundle.putString("f_color", "无");

							mBundle.putInt("follow_number", 0);

						}
					}
				} else {
					// With two cars only the present types are written, each from the car with
					// that car_type.
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("1")) {
							order.setHea_car_id(mList.get(i).getId());
							order.setHea_car_count("1");
							mBundle.putString("h_brand_name", mList.get(i)
									.getBrand_id() + mList.get(i).getSeries_id());
							mBundle.putString("h_model", mList.get(i).getModel());
							mBundle.putString("h_color", mList.get(i).getColor());
						}
						if (mList.get(i).getCar_type().equals("2")) {
							order.setFoo_car_id(mList.get(i).getId());
							order.setFoo_car_count(loade + "");
							mBundle.putString("f_brand_name", mList.get(i)
									.getBrand_id() + mList.get(i).getSeries_id());
							mBundle.putString("f_model", mList.get(i).getModel());
							mBundle.putString("f_color", mList.get(i).getColor());
							mBundle.putInt("follow_number", loade);
						}
					}
				}

				// The order carries the overtime rates and the total as last computed, so it
				// reflects loade and the picked date.
				order.setOut_time(out_time_price);
				order.setOut_mils(out_miles_price);
				order.setPrice(price);

				mBundle.putSerializable("order_info", order);
				ActivityTools.goNextActivity(MarryFreedomParticulars.this,
						FreedomOrderMessage.class, mBundle);
			}

			break;
		case R.id.freedomparticulars_dialog:
			Utils.callPhone(MarryFreedomParticulars.this);
			break;

		default:
			break;
		}
	}

	/**
	 * Swaps the given fragment into marryfreedom_fragment with a new transaction.
	 */
	private void getIntentFragment(Fragment fragment) {
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.marryfreedom_fragment, fragment);
		ft.commit();
	}

	/**
	 * Shows the car rows, prices and overtime fees for the loaded set. With one car, its row and a
	 * row for adding the other type are shown. The overtime fields are zeroed here, then summed
	 * over the cars.
	 */
	private void setDatas() {
		marrycarsuitparticulars_tv_carprices.setText("￥" + price);
		// With one head car, the follow card is hidden and the add-follow row shown; with one
		// follow car it is the other way round. Two cars show both cards and hide both add rows.
		if (mList.size() == 1) {
			if (mList.get(0).getCar_type().equals("1")) {
				marryfreedompartion_with.setVisibility(View.GONE);
				marryfreedompartion_headercar.setVisibility(View.VISIBLE);
				marryfreedomparticulars_rl_withs.setVisibility(View.VISIBLE);
			} else if (mList.get(0).getCar_type().equals("2")) {
				marryfreedompartion_headercar.setVisibility(View.GONE);
				marryfreedompartion_with.setVisibility(View.VISIBLE);
				marryfreedomparticulars_rl_withs.setVisibility(View.GONE);
				marryfreedomparticulars_rl_heard.setVisibility(View.VISIBLE);

			}
		} else {
			marryfreedompartion_headercar.setVisibility(View.VISIBLE);
			marryfreedomparticulars_rl_heard.setVisibility(View.GONE);
			marryfreedompartion_with.setVisibility(View.VISIBLE);
			marryfreedomparticulars_rl_withs.setVisibility(View.GONE);
		}

		out_time_price = 0;
		out_miles_price = 0;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("1")) {
				out_time_price = out_time_price + mList.get(i).getOut_time_price();
				out_miles_price = out_miles_price
						+ mList.get(i).getOut_miles_price();
				marryfreedomparticularss_tv_carname
						.setText(mList.get(i).getBrand_id()
								+ " "
								+ mList.get(i).getSeries_id()
								+ " "
								+ mList.get(i).getModel()
								+ " "
								+ mList.get(i).getColor()
								+ "(头车)");
				imageLoader
						.displayImage(
								mList.get(i).getImg(),
								marrycarsuitparticulars_Iv_heacars,
								ImageLoaderUtil
										.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carcolor.setText("￥"
						+ mList.get(i).getTotal_price() + "/起");
				freedom_tv_type_ycsd.setText("(" + mList.get(i).getHour()
						+ "小时" + mList.get(i).getKm() + "公里)");
				// When both cars are present, the later one in mList writes combo_main_hour and
				// combo_main_km last.
				combo_main_hour.setText(mList.get(i).getHour() + "小时");
				combo_main_km.setText(mList.get(i).getKm() + "公里");

			}

			if (mList.get(i).getCar_type().equals("2")) {
				marryfreedomparticularss_tv_with_carname.setText(mList.get(i)
						.getBrand_id()
						+ " "
						+ mList.get(i).getSeries_id()
						+ " "
						+ mList.get(i).getModel()
						+ " "
						+ mList.get(i).getColor() + "(跟车)");
				imageLoader.displayImage(mList.get(i).getImg(),
						marrycarsuitparticulars_Iv_heacar,
						ImageLoaderUtil
								.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carnumber.setText("￥"
						+ mList.get(i).getTotal_price() + "/起");
				// genprice keeps this follow total for the one-head-car fallback in the calendar
				// confirm.
				genprice = mList.get(i).getTotal_price();
				out_time_price = out_time_price
						+ (loade * mList.get(i).getOut_time_price());
				out_miles_price = out_miles_price
						+ (loade * mList.get(i).getOut_miles_price());

				freedom_tv_getype_ycsd.setText("(" + mList.get(i).getHour()
						+ "小时" + mList.get(i).getKm() + "公里)");
				combo_main_hour.setText("(" + mList.get(i).getHour() + "小时");
				combo_main_km.setText(mList.get(i).getKm() + "公里");
			}

		}
		// The time rate is shown doubled; for example, head 100 plus follow 50 with loade 1 shows
		// 300 per hour.
		freedom_tv_outime.setText(out_time_price * 2 + "元 /小时");
		freedom_out_miles_price.setText(out_miles_price + "元 /10公里");

	}

	/**
	 * Shows the calendar pop-up and builds it on first use. It then pushes the current per-date
	 * totals and the fallback into every page, and sets the confirm handler that turns the picked
	 * date into a price.
	 */
	private void popupWindow() {
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.popuwindow_carparticulars,
					null);
			advancedsarch_cancel = (TextView) view
					.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view
					.findViewById(R.id.advancedsarch_confirm);
			viewPagers = (ViewPager) view.findViewById(R.id.viewpager);
			showMonthView = (TextView) view.findViewById(R.id.show_month_view);
			showYearView = (TextView) view.findViewById(R.id.show_year_view);
			showWeekView = (TextView) view.findViewById(R.id.show_week_view);
			// Creates 24 month pages with this activity as their callback.
			views = builder.createMassCalendarViews(this, 24, this);
			contentPager = view.findViewById(R.id.contentPager);
			for (int i = 0; i < views.length; i++) {
				views[i].setClickOnlyDay(true);
				views[i].setBoolbkd(true);
			}
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// setViewPager sets setadapter, after which changeDate updates the year and month
			// header.
			setViewPager();
		}
		// These settings are reapplied on each show; the empty BitmapDrawable background lets
		// touches outside dismiss the window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xpos = wm.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Same fallback computation as dateprice. With fds 0 and a picked date, it is the head
		// total plus loade times the follow total, e.g. 1000 + 2 × 500 = 2000; without a date it
		// is the current price.
		if (fds == 0) {
			if (mLists.size() != 0) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						data_percent = mList.get(i).getTotal_price();
					} else if (mList.get(i).getCar_type().equals("2")) {
						price_z = loade * mList.get(i).getTotal_price();
					}
					date_price = (int) (Math.floor(price_z + data_percent));
				}

			} else {
				date_price = price;
			}

		} else {
			if (mList.size() == 1) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						date_price = mList.get(i).getTotal_price();
					} else if (mList.get(i).getCar_type().equals("2")) {
						date_price = loade * mList.get(i).getTotal_price();
					}

				}
			} else if (mList.size() == 2) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						data_percent = mList.get(i).getTotal_price();
					} else if (mList.get(i).getCar_type().equals("2")) {
						price_z = loade * mList.get(i).getTotal_price();
					}
					date_price = (int) (Math.floor(price_z + data_percent));
				}
			}
		}
		// Every page gets the same per-date list and fallback, then redraws.
		for (int i = 0; i < views.length; i++) {
			// 给视图赋值
			views[i].setSettingZFData(mListdate, date_price + "");
			views[i].invalidate();
		}
		// A new listener replaces the old one on each show, and it reads the fields as they are
		// when confirm is tapped.
		advancedsarch_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collects the picked dates from all pages into mLists.
				popupWindow.dismiss();
				mLists.clear();
				for (int i = 0; i < views.length; i++) {
					mLists.addAll(views[i].getSettingDataUpdate());
				}
				// combo_date_item ends up showing the last picked date.
				for (int j = 0; j < mLists.size(); j++) {
					combo_date_item.setText(mLists.get(j));
					// Rules are checked in order. A match sets fds and the price and returns; each
					// miss resets fds to 0 and applies the no-rule price. The result is the first
					// match or, failing that, the fallback.
					for (int k = 0; k < mListdate_frist.size(); k++) {
						DatePercent mDatePercent = mListdate_frist.get(k);
						if (mLists.get(j)
								.equals(BaseActivity
										.StringToDate(mDatePercent.getDate()))) {// 日期数据匹配
							// percent must be an integer string here, or Integer.parseInt throws
							// NumberFormatException.
							fds = Integer.parseInt(mDatePercent.getPercent());
							// Fixed follow price with a percent head price. With two cars,
							// Utils.heaPriceBidPrice combines the head total, fds, the fixed
							// follow price and loade; a lone follow car pays foo_price times
							// loade.
							if (mDatePercent.getHea_price() == 0
									&& mDatePercent.getFoo_price() != 0) {
								for (int i = 0; i < mList.size(); i++) {
									if (mList.size() == 2
											&& mList.get(i).getCar_type()
													.equals("1")) {
										price = Utils.heaPriceBidPrice(mList
												.get(i).getTotal_price(), fds,
												mDatePercent.getFoo_price(),
												loade);
										break;
									} else if (mList.size() == 1
											&& mList.get(i).getCar_type()
													.equals("2")) {
										price = mDatePercent.getFoo_price()
												* loade;
									} else {
										price = mDatePercent.getFoo_price();
									}

								}
								marrycarsuitparticulars_tv_carprices
										.setText("￥" + price);
								return;
							} else if (mDatePercent.getHea_price() != 0
									&& mDatePercent.getFoo_price() == 0) {
								// Fixed head price with a percent follow price, the mirror of the
								// case above, using Utils.bidheaPricefooPrice.
								for (int i = 0; i < mList.size(); i++) {
									if (mList.size() == 2
											&& mList.get(i).getCar_type()
													.equals("2")) {
										price = Utils.bidheaPricefooPrice(
												mDatePercent.getHea_price(),
												fds,
												mList.get(i).getTotal_price(),
												loade);
										break;
									} else {
										price = mDatePercent.getHea_price();
									}
								}
								marrycarsuitparticulars_tv_carprices
										.setText("￥" + price);
								return;
							} else if (mDatePercent.getHea_price() != 0
									&& mDatePercent.getFoo_price() != 0) {
								// Both prices fixed: the follow card shows the date's follow
								// price, and Utils.bidPrice makes the total from both prices and
								// loade.
								marryfreedomparticularss_tv_carnumber
										.setText("￥"
												+ mDatePercent.getFoo_price()
												+ "/起");
								price = Utils.bidPrice(mDatePercent
										.getHea_price(), mDatePercent
										.getFoo_price(), loade);
								marrycarsuitparticulars_tv_carprices
										.setText("￥" + price);
								return;
							} else {
								// Both by percent: each total is raised by fds, and the follow
								// share is multiplied by loade. Example: head 1000, follow 500,
								// fds 10 and loade 2 give 1100 + 550 × 2 = 2200, floored.
								float fls = 0f;
								float fi = 0f;
								for (int l = 0; l < mList.size(); l++) {
									FreedomBean mBean = mList.get(l);
									if (mBean.getCar_type().equals("1")) {// 头车
										fls = mBean.getTotal_price()
												+ (float) mBean
														.getTotal_price()
												* fds / 100.0F;
									} else if (mBean.getCar_type()
											.equals("2")) {// 跟车
										if (loade == 1) {
											fi = mBean.getTotal_price()
													+ (float) mBean
															.getTotal_price()
													* fds / 100.0F;
										} else {
											fi = (mBean.getTotal_price()
													+ (float) mBean
															.getTotal_price()
													* fds / 100.0F)
													* loade;
										}
									}
									price = (int) Math.floor(fls + fi);
									marrycarsuitparticulars_tv_carprices
											.setText("￥" + price);
								}
								return;
							}
						} else {
							// No rule for this date, so the fallback ignores any percent.
							fds = 0;
							if (mList.size() == 1) {
								for (int i = 0; i < mList.size(); i++) {
									// One head car: the stored genprice times loade is added to
									// its total.
									if (mList.get(i).getCar_type().equals("1")) {
										price = genprice * loade
												+ mList.get(i).getTotal_price();
										marrycarsuitparticulars_tv_carprices
												.setText("￥" + price);
									} else if (mList.get(i).getCar_type()
											.equals("2")) {
										price = mList.get(i).getTotal_price()
												* loade;
										marrycarsuitparticulars_tv_carprices
												.setText("￥" + price);
									}

								}
							} else if (mList.size() == 2) {
								// Two cars with loade 1 use the set price from the load. More
								// follow cars sum the totals as above with fds 0; e.g. head 1000
								// and follow 500 with loade 3 give 2500.
								if (loade == 1) {
									price = yjprice;
									marrycarsuitparticulars_tv_carprices
											.setText("￥" + price);
								} else {
									float fls = 0f;
									float fi = 0f;
									for (int l = 0; l < mList.size(); l++) {
										FreedomBean mBean = mList.get(l);
										if (mBean.getCar_type().equals("1")) {// 头车
											fls = mBean.getTotal_price()
													+ (float) mBean
															.getTotal_price()
													* fds / 100.0F;
										} else if (mBean.getCar_type().equals(
												"2")) {// 跟车
											if (loade == 1) {
												fi = mBean.getTotal_price()
														+ (float) mBean
																.getTotal_price()
														* fds / 100.0F;
											} else {
												fi = (mBean.getTotal_price() + (float) mBean
														.getTotal_price()
														* fds / 100.0F)
														* loade;
											}
										}
										price = (int) Math.floor(fls + fi);
										marrycarsuitparticulars_tv_carprices
												.setText("￥" + price);
									}
								}
							}
						}
					}
				}

			}
		});
		advancedsarch_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel leaves mLists and the price as they were.
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Wraps the calendar pages in a pager. The page listener, together with setadapter, lets
	 * changeDate update the header as pages turn.
	 */
	private void setViewPager() {
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(
				views);
		viewPagers.setAdapter(viewPagerAdapter);
		setadapter = true;
		viewPagers.setOnPageChangeListener(new CalendarViewPagerLisenter(
				viewPagerAdapter));
	}

	/**
	 * Left empty because cell height is not used here.
	 */
	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	@Override
	public void clickDate(CustomDate date) {
		// The clicked date is only stored; prices are applied when the pop-up is confirmed.
		mClickDate = date;

	}

	/**
	 * False until setViewPager runs; it keeps changeDate from writing to header views that do not
	 * exist yet.
	 */
	private boolean setadapter;

	@Override
	public void changeDate(CustomDate date) {
		if (setadapter) {
			setShowDateViewText(date.year, date.month);
		}
	}

	/**
	 * The week label comes from DateUtil.getWeekDay(), offset by one into weekName, and not from
	 * the passed year and month.
	 */
	public void setShowDateViewText(int year, int month) {
		showYearView.setText("" + year);
		showMonthView.setText(month + "月");
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
	}

	/**
	 * Creates a combination order on the server with the given date and each car's id, count and
	 * color. On success it stores the order id and code and taocan_type 1 in the is_login store,
	 * then opens MarryComBoFreedom.
	 */
	public void submitData(String date) {
		RequestParams req = new RequestParams();
		req.put("uid", sps.getInt("memberid", 0) + "");
		req.put("use_date", date);
		// hour and km are sent as fixed values, not as the cars' own.
		req.put("hour", "5");
		req.put("km", "60");
		req.put("city", sp.getString("map_city", ""));
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("1")) {
				req.put("hea_car_id", mList.get(i).getId());
				req.put("hea_car_count", "1");
				req.put("hea_car_color", mList.get(i).getColor());
			}
			if (mList.get(i).getCar_type().equals("2")) {
				req.put("foo_car_id", mList.get(i).getId());
				req.put("foo_car_count", loade + "");
				req.put("foo_car_color", mList.get(i).getColor());
			}
		}
		ceartDialog();
		NearHttpClient.get("https://v4.api.weddingcar.example/v3/CombinationOrder/addOrder", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failure shows the default toast and hides the loading dialog.
						showToast();
						dismissLoading();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dismissLoading();
						try {
							JSONObject json = new JSONObject(content);
							// Other codes do nothing beyond hiding the dialog, and a malformed
							// reply is only logged.
							if (json.optInt("code") == ConstantValue.CODE) {
								JSONObject obje = new JSONObject(json
										.optString("data"));
								// All keys are put first and committed together.
								edit = sps.edit();
								edit.putString("taocan_order_id",
										obje.optString("id"));
								SuitOrderMessage mMessage = new SuitOrderMessage();
								mMessage.setOrder_code(obje
										.optString("order_code"));
								mMessage.setUse_date(obje.optString("use_date"));
								mMessage.setType(obje.optString("type"));
								mMessage.setHea_car(obje.optString("hea_car"));
								mMessage.setHea_color(obje
										.optString("hea_color"));
								mMessage.setHea_number(obje
										.optString("hea_number"));
								mMessage.setFoo_car(obje.optString("foo_car"));
								mMessage.setFoo_color(obje
										.optString("foo_color"));
								mMessage.setFoo_number(obje
										.optString("foo_number"));
								mMessage.setPrice(obje.optInt("price"));

								edit.putString("taocan_order_code",
										obje.optString("order_code"));
								edit.putInt("taocan_type", 1);
								edit.commit();

								ActivityTools.goNextActivity(MarryFreedomParticulars.this,
										MarryComBoFreedom.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Loads the car set and its price for the stored city. These views and preferences are looked
	 * up here, not in init(), because the reply handler writes to them before init() runs.
	 * button03 is found here because initView() needs it, combo_date_item because the reply
	 * handler writes to it on any code. ycsd is sent as use_selection; the calls
	 * shown pass an empty string.
	 */
	private void netData(String ycsd) {
		carparticulars_num = (TextView) findViewById(R.id.carparticulars_num);
		carparticulars_yhpl_ratingBar1 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar1);
		carparticulars_yhplx = (TextView) findViewById(R.id.carparticulars_yhplx);
		marrycarsuitparticulars_tv_carprices = (TextView) findViewById(R.id.marrycarsuitparticulars_tv_carprices);
		sps = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		button03 = (Button) findViewById(R.id.button03);
		combo_date_item = (TextView) findViewById(R.id.combo_date_item);
		RequestParams req = new RequestParams();
		// The province parameter is filled from the stored map_city.
		req.put("uid", sps.getInt("memberid", 0) + "");
		req.put("province", sp.getString("map_city", ""));
		req.put("use_selection", ycsd);
		ceartDialog();
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/combination/getdetails", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissLoading();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!TextUtils.isEmpty(content)) {
							dismissLoading();
							try {
								JSONObject json = new JSONObject(content);
								if (json.optInt("code") == ConstantValue.CODE) {
									JSONObject ob = new JSONObject(json
											.optString("data"));
									JSONArray array = new JSONArray(ob
											.optString("data"));

									// Entries are appended, so mList must be cleared before a
									// reload or cars would repeat.
									for (int i = 0; i < array.length(); i++) {
										FreedomBean mFreedomBean = new FreedomBean();
										JSONObject js = new JSONObject(array
												.optString(i));
										mFreedomBean.setId(js.optString("id"));
										mFreedomBean.setProvince(js
												.optString("province"));
										mFreedomBean.setBrand_id(js
												.optString("brand_id"));
										mFreedomBean.setSeries_id(js
												.optString("series_id"));
										mFreedomBean.setCar_type(js
												.optString("car_type"));
										mFreedomBean.setColor(js
												.optString("color"));
										mFreedomBean.setModel(js
												.optString("model"));
										mFreedomBean.setHour(js.optInt("hour"));
										// km is read with getInt, which throws JSONException when
										// the key is missing. That ends the parse and skips init
										// and everything after it.
										mFreedomBean.setKm(js.getInt("km"));

										// Each car writes its hour and km to is_login, so the last
										// car's values remain.
										SharedPreferences.Editor ed = sps.edit();
										ed.putInt("hour", js.optInt("hour"));
										ed.putInt("km", js.getInt("km"));
										ed.commit();

										mFreedomBean.setTotal_price(js
												.optInt("total_price"));
										mFreedomBean.setCar_genre(js
												.optString("car_genre"));
										mFreedomBean.setImg(js
												.optString("img"));
										mFreedomBean.setOut_time_price(js
												.optInt("out_time_price"));
										mFreedomBean.setOut_miles_price(js
												.optInt("out_miles_price"));

										mList.add(mFreedomBean);
									}

									// price is the shown total; yjprice keeps the same value for
									// the two-car fallback in the calendar confirm.
									price = ob.optInt("price");
									yjprice = ob.optInt("price");
									carparticulars_yhpl_ratingBar1
											.setRating(ob
													.optInt("score"));
									carparticulars_yhplx.setText(ob
											.optInt("score") + "分");
									carparticulars_num.setText("("
											+ ob.optString("evaluation") + ")");

									// An evaluation count of "0" turns the more-evaluations link
									// off.
									if (ob.optString("evaluation").equals("0")) {
										boolevalu = false;
									} else {
										boolevalu = true;
									}
									// Order matters. init binds the views, initView builds the
									// tabs, the date lists are emptied before netDatafd refills
									// them asynchronously, and setDatas draws the cars from mList.
									init();
									combo_date_item.setText("请选择日期");
									initView();
									mListdate.clear();
									mListdate_frist.clear();
									netDatafd();
									setDatas();

								} else {
									// Any other code shows no set: the price reads 0 and the date
									// data is dropped, while mList keeps whatever it had.
									combo_date_item.setText("请选择日期");
									date_price = 0;
									marrycarsuitparticulars_tv_carprices
											.setText("￥0");
									mListdate.clear();
									mListdate_frist.clear();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Asks the server to drop the head car (car_type "1") or follow car ("2") and subtracts that
	 * car's share from the shown price. It then reloads everything through netData. i is the
	 * removed car's index in mList, so the subtracted share is read from that position.
	 */
	public void cleanCar(String uid, String combination_id, String car_type,
			final int i) {
		RequestParams req = new RequestParams();
		req.put("uid", uid);
		req.put("combination_id", combination_id);
		req.put("car_type", car_type);
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/combination/clean_car", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(content);
								// Other codes leave the screen unchanged.
								if (json.optInt("code") == ConstantValue.CODE) {
									if (car_type.equals("1")) {// 头车
										// Removing the head car resets the follow count to 1.
										loade = 1;
										marryfreedompartion_edit_num
												.setText("" + loade);
										// Without date rules the chosen date changes nothing, so
										// the share is taken as with no date.
										if (mLists.size() != 0 && mListdate_frist.size() != 0) {
											// Every inner branch returns, so only the first picked
											// date is compared with the first rule. A match
											// subtracts that share, and a miss only reloads.
											for (int j = 0; j < mLists.size(); j++) {
												for (int s = 0; s < mListdate_frist
														.size(); s++) {
													DatePercent mDatePercent = mListdate_frist
															.get(s);
													if (mLists
															.get(j)
															.equals(BaseActivity
																	.StringToDate(mDatePercent
																			.getDate()))) {// 日期数据匹配
														if (mDatePercent
																.getHea_price() != 0) {
															// A fixed head price for the date is taken off as
															// is.
															price = price
																	- mDatePercent
																			.getHea_price();
															marrycarsuitparticulars_tv_carprices
																	.setText("￥"
																			+ price);
															// Lists are cleared so that netData's append does
															// not duplicate cars.
															mList.clear();
															mLists.clear();
															mListdate.clear();
															mListdate_frist
																	.clear();
															netData("");
															return;
														} else {
															// Otherwise the share is the car's total raised by
															// fds and floored. Example: a total of 1000 with fds
															// 15 removes 1150.
															int pric = mList
																	.get(i)
																	.getTotal_price();
															float f = pric
																	+ (float) pric
																	* fds / 100.0F;
															if (fds == 0) {
																price = price
																		- pric;
															} else {
																price = price
																		- (int) Math
																				.floor(f);
															}

															marrycarsuitparticulars_tv_carprices
																	.setText("￥"
																			+ price);
															mList.clear();
															mLists.clear();
															mListdate.clear();
															mListdate_frist
																	.clear();
															netData("");
															return;
														}

													} else {
														mList.clear();
														mLists.clear();
														mListdate.clear();
														mListdate_frist.clear();
														netData("");
														return;

													}
												}
											}
										} else {
											// Example: price 3000 with a head total of 1000 and
											// fds 0 leaves 2000.
											int pric = mList.get(i)
													.getTotal_price();
											float f = pric + (float) pric
													* fds / 100.0F;
											if (fds == 0) {
												price = price - pric;
											} else {
												price = price
														- (int) Math.floor(f);
											}

											marrycarsuitparticulars_tv_carprices
													.setText("￥" + price);
											mList.clear();
											mLists.clear();
											mListdate.clear();
											mListdate_frist.clear();
											netData("");
										}

									} else if (car_type.equals("2")) {// 跟车
										// The same single comparison as for the head car; here a
										// match with a fixed follow price removes foo_price times
										// loade.
										if (mLists.size() != 0 && mListdate_frist.size() != 0) {
											for (int j = 0; j < mLists.size(); j++) {
												for (int s = 0; s < mListdate_frist
														.size(); s++) {
													DatePercent mDatePercent = mListdate_frist
															.get(s);
													if (mLists
															.get(j)
															.equals(BaseActivity
																	.StringToDate(mDatePercent
																			.getDate()))) {// 日期数据匹配
														if (mDatePercent
																.getFoo_price() != 0) {
															price = price
																	- (mDatePercent
																			.getFoo_price() * loade);
															marrycarsuitparticulars_tv_carprices
																	.setText("￥"
																			+ price);
															mList.clear();
															mLists.clear();
															mListdate.clear();
															mListdate_frist
																	.clear();
															netData("");
															return;
														} else {
															// Example: total 500, fds 20 and loade 2 make f 600,
															// so 1200 is removed.
															int pric = mList
																	.get(i)
																	.getTotal_price();
															float f = pric
																	+ (float) pric
																	* fds / 100.0F;
															if (fds == 0) {
																price = price
																		- (loade * pric);
															} else {
																price = price
																		- (loade * (int) Math
																				.floor(f));
															}
															loade = 1;
															genprice = 0;
															marrycarsuitparticulars_tv_carprices
																	.setText("￥"
																			+ price);
															mList.clear();
															mLists.clear();
															mListdate.clear();
															mListdate_frist
																	.clear();
															netData("");
															return;
														}
													} else {
														// A miss removes every follow car's share at the
														// current loade, then resets the count, genprice and
														// the date text.
														for (int a = 0; a < mList
																.size(); a++) {
															if (mList.get(a)
																	.getCar_type()
																	.equals("2")) {
																int pric = mList
																		.get(a)
																		.getTotal_price();
																float f = pric
																		+ (float) pric
																		* fds / 100.0F;
																if (fds == 0) {
																	price = price
																			- (loade * pric);
																} else {
																	price = price
																			- (loade * (int) Math
																					.floor(f));
																}
																loade = 1;
																genprice = 0;
																marrycarsuitparticulars_tv_carprices
																		.setText("￥"
																				+ price);
																mList.clear();
																mLists.clear();
																mListdate
																		.clear();
																mListdate_frist
																		.clear();
																netData("");
															}
														}
														combo_date_item
																.setText("请选择日期");
														return;
													}
												}
											}
										} else {
											// No date is selected (or no date rules came), so the
											// follow share is its total, raised by fds when fds is
											// not 0, times loade.
											for (int j = 0; j < mList.size(); j++) {
												if (mList.get(j).getCar_type()
														.equals("2")) {
													int pric = mList.get(j)
															.getTotal_price();
													float f = pric + (float) pric
															* fds / 100.0F;
													if (fds == 0) {
														price = price
																- (loade * pric);
													} else {
														price = price
																- (loade * (int) Math
																		.floor(f));
													}

													// genprice is cleared since the follow car is gone.
													genprice = 0;
													mList.clear();
													mLists.clear();
													mListdate.clear();
													mListdate_frist.clear();
													netData("");

												}

											}
										}
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Fetches the date price rules for the set's car ids and the city. Each rule yields two
	 * entries: the raw rule in mListdate_frist and its total at the current loade in mListdate.
	 */
	private void netDatafd() {
		RequestParams req = new RequestParams();
		req.put("city", sp.getString("map_city", ""));
		req.put("uid", sps.getInt("memberid", 0) + "");
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("1")) {
				req.put("hea_id", mList.get(i).getId());
			} else if (mList.get(i).getCar_type().equals("2")) {
				req.put("foo_id", mList.get(i).getId());
			}
		}
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/Package/getDatePrice", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failure shows the default toast and leaves both date lists empty.
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject js = new JSONObject(content.trim());
								if (js.optInt("code") == ConstantValue.CODE) {
									JSONArray array = new JSONArray(js
											.optString("data"));
									for (int i = 0; i < array.length(); i++) {
										// Shares are zeroed for each rule so that one date's value
										// does not carry into the next.
										data_percent = 0f;
										price_z = 0f;
										JSONObject json = new JSONObject(array
												.getString(i));
										DatePercent mdatePercent = new DatePercent();
										DatePercent msatePercent = new DatePercent();
										msatePercent.setDate(json
												.optString("date"));
										mdatePercent.setDate(json
												.optString("date"));
										msatePercent.setPercent(json
												.optString("percent"));
										int hea = json.optInt("hea_price");
										int foo = json.optInt("foo_price");
										mdatePercent.setHea_price(hea);
										mdatePercent.setFoo_price(foo);
										msatePercent.setHea_price(hea);
										msatePercent.setFoo_price(foo);
										// percent must parse as an integer. A non-numeric value
										// throws NumberFormatException, which the JSONException
										// catch does not handle.
										float percent = Integer.parseInt(json
												.optString("percent"));

										// Cases by which fixed prices are non-zero: follow fixed
										// only, head fixed only, both fixed, or neither (both by
										// percent).
										if (hea == 0 && foo != 0) { // 百分比
											for (int j = 0; j < mList.size(); j++) {
												// With one car the else branch runs and stores foo
												// itself.
												if (mList.size() == 2
														&& mList.get(j)
																.getCar_type()
																.equals("1")) {
													mdatePercent
															.setPercent(Utils
																	.heaPriceBidPrice(
																			mList.get(
																					j)
																					.getTotal_price(),
																			percent,
																			foo,
																			loade)
																	+ "");
													break;
												} else {
													mdatePercent.setPercent(foo
															+ "");
												}
											}
										} else if (hea != 0 && foo == 0) {// 百分比
											for (int j = 0; j < mList.size(); j++) {
												// With one car the else branch stores hea itself.
												if (mList.size() == 2
														&& mList.get(j)
																.getCar_type()
																.equals("2")) {
													mdatePercent
															.setPercent(Utils
																	.bidheaPricefooPrice(
																			hea,
																			percent,
																			mList.get(
																					j)
																					.getTotal_price(),
																			loade)
																	+ "");
													break;
												} else {
													mdatePercent.setPercent(hea
															+ "");
												}
											}
										} else if (hea != 0 && foo != 0) {// 固定价格
											// Both fixed: Utils.bidPrice combines them with loade.
											mdatePercent.setPercent(Utils
													.bidPrice(hea, foo, loade)
													+ "");
										} else {
											// With one car the share lands in data_percent
											// whatever its type, so loade is not applied. Example:
											// a lone 800 total at 25 percent gives 1000.
											if (mList.size() == 1) {
												for (int j = 0; j < mList
														.size(); j++) {
													data_percent = mList.get(j)
															.getTotal_price()
															+ mList.get(j)
																	.getTotal_price()
															* (percent / divide);
												}
											} else if (mList.size() == 2) {
												// Two cars: mList's first entry is treated as head
												// and the second as follow. Example: 1000 and 500 at
												// 20 percent with loade 3 give 1200 + 600 × 3 =
												// 3000.
												data_percent = mList.get(0)
														.getTotal_price()
														+ mList.get(0)
																.getTotal_price()
														* (percent / divide);
												price_z = (mList.get(1)
														.getTotal_price() + mList
														.get(1).getTotal_price()
														* (percent / divide))
														* loade;
											}
											mdatePercent
													.setPercent((int) Math
															.floor(price_z
																	+ data_percent)
															+ "");
										}
										mListdate.add(mdatePercent);
										mListdate_frist.add(msatePercent);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Posts message 1 to MarryMotorcadeType's static handler; onClick then finishes this screen.
	 */
	public void intent_heard() {
		MarryMotorcadeType.mhandler.sendEmptyMessage(1);
	}

	/**
	 * Posts message 2 to the same handler, for the follow car.
	 */
	public void intent_genc() {
		MarryMotorcadeType.mhandler.sendEmptyMessage(2);
	}

	/**
	 * Appends to mListdate a total for each raw rule at the current loade. onClick clears the list
	 * first and zeroes data_percent and price_z, which this method reads when only one car is
	 * present.
	 */
	public void date_subtractprice() {
		for (int s = 0; s < mListdate_frist.size(); s++) {
			DatePercent mDatePercent = mListdate_frist.get(s);
			DatePercent mElseDatePercent = new DatePercent();
			if (mDatePercent.getHea_price() == 0
					&& mDatePercent.getFoo_price() != 0) {
				// Reads mList.get(0) without a size check, so mList must hold a car whenever rules
				// exist.
				if (mList.get(0).getCar_type().equals("1")) {
					mElseDatePercent.setPercent(Utils.heaPriceBidPrice(
							mList.get(0).getTotal_price(), Float
									.parseFloat(mDatePercent.getPercent()),
							mDatePercent.getFoo_price(), loade)
							+ "");
				} else if (mList.size() == 1
						&& mDatePercent.getFoo_price() != 0) {
					mElseDatePercent.setPercent(mDatePercent.getFoo_price()
							* loade + "");
				} else if (mList.size() == 2
						&& mDatePercent.getFoo_price() != 0) {
					// Reached when the first car is not the head car: head total plus its floored
					// percent, plus foo_price times loade. Example: head 1000, percent 10, foo 400
					// and loade 2 give 1000 + 100 + 800 = 1900.
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("1")) {
							int pric = mList.get(i).getTotal_price();
							mElseDatePercent.setPercent((pric + (int) Math
									.floor(mList.get(i).getTotal_price()
											* Float.parseFloat(mDatePercent
													.getPercent()) / 100.0F)
									+ mDatePercent.getFoo_price() * loade)
									+ "");

						}

					}

				}
			} else if (mDatePercent.getHea_price() != 0
					&& mDatePercent.getFoo_price() == 0) {

				// Uses the follow car in mList; a set without one leaves this entry's total unset.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("2")) {
						mElseDatePercent.setPercent(Utils.bidheaPricefooPrice(
								mDatePercent.getHea_price(), Float
										.parseFloat(mDatePercent.getPercent()),
								mList.get(i).getTotal_price(), loade)
								+ "");
					}
				}

			} else if (mDatePercent.getHea_price() != 0
					&& mDatePercent.getFoo_price() != 0) {
				// Both prices are fixed.
				mElseDatePercent.setPercent(Utils.bidPrice(
						mDatePercent.getHea_price(), mDatePercent
								.getFoo_price(), loade)
						+ "");
			} else if (mDatePercent.getHea_price() == 0
					&& mDatePercent.getFoo_price() == 0) {// 如果日期百分比写为主副车同是百分比时
				// Percent on both cars. A lone head car fills data_percent, a lone follow car
				// fills price_z times loade, and two cars fill both.
				float percent = Integer.parseInt(mDatePercent.getPercent());
				if (mList.size() == 1) {
					if (mList.get(0).getCar_type().equals("1")) {
						data_percent = mList.get(0).getTotal_price()
								+ mList.get(0).getTotal_price()
								* (percent / divide);
					} else if (mList.get(0).getCar_type().equals("2")) {
						price_z = (mList.get(0).getTotal_price() + mList.get(0)
								.getTotal_price() * (percent / divide))
								* loade;
					}

				} else if (mList.size() == 2) {
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("1")) {
							data_percent = mList.get(i).getTotal_price()
									+ mList.get(i).getTotal_price()
									* (percent / divide);
						} else if (mList.get(i).getCar_type().equals("2")) {
							price_z = (mList.get(i).getTotal_price() + mList
									.get(i).getTotal_price()
									* (percent / divide))
									* loade;
						}

					}
				}
				// Floored sum; for example, 1200 + 1800.4 gives 3000.
				mElseDatePercent.setPercent((int) Math.floor(price_z
						+ data_percent)
						+ "");

			}
			// Each entry keeps its rule's date so that picked dates can be matched to it.
			mElseDatePercent.setDate(mDatePercent.getDate());
			mListdate.add(mElseDatePercent);
		}

	}

	/**
	 * Rebuilds mListdate like date_subtractprice but clears it first, then refreshes the fallback
	 * and the shown total after the follow count rises.
	 */
	public void date_addprice() {
		mListdate.clear();
		for (int s = 0; s < mListdate_frist.size(); s++) {
			DatePercent mDatePercent = mListdate_frist.get(s);
			DatePercent mElseDatePercent = new DatePercent();
			if (mDatePercent.getHea_price() == 0
					&& mDatePercent.getFoo_price() != 0) {
				if (mList.get(0).getCar_type().equals("1")) {
					mElseDatePercent.setPercent(Utils.heaPriceBidPrice(
							mList.get(0).getTotal_price(), Float
									.parseFloat(mDatePercent.getPercent()),
							mDatePercent.getFoo_price(), loade)
							+ "");
				} else if (mList.size() == 1
						&& mDatePercent.getFoo_price() != 0) {
					mElseDatePercent.setPercent(mDatePercent.getFoo_price()
							* loade + "");
				} else if (mList.size() == 2
						&& mDatePercent.getFoo_price() != 0) {
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("1")) {
							int pric = mList.get(i).getTotal_price();
							mElseDatePercent.setPercent((pric + (int) Math
									.floor(mList.get(i).getTotal_price()
											* Float.parseFloat(mDatePercent
													.getPercent()) / 100.0F)
									+ mDatePercent.getFoo_price() * loade)
									+ "");

						}

					}

				}
			} else if (mDatePercent.getHea_price() != 0
					&& mDatePercent.getFoo_price() == 0) {

				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("2")) {
						mElseDatePercent.setPercent(Utils.bidheaPricefooPrice(
								mDatePercent.getHea_price(), Float
										.parseFloat(mDatePercent.getPercent()),
								mList.get(i).getTotal_price(), loade)
								+ "");
					}
				}

			} else if (mDatePercent.getHea_price() != 0
					&& mDatePercent.getFoo_price() != 0) {
				mElseDatePercent.setPercent(Utils.bidPrice(mDatePercent
						.getHea_price(), mDatePercent.getFoo_price(), loade)
						+ "");
			} else if (mDatePercent.getHea_price() == 0
					&& mDatePercent.getFoo_price() == 0) {// 如果日期百分比写为主副车同是百分比时
				// Here data_percent and price_z hold what onClick zeroed, so a one-car set adds
				// nothing for the missing type.
				float percent = Integer.parseInt(mDatePercent.getPercent());
				if (mList.size() == 1) {
					if (mList.get(0).getCar_type().equals("1")) {
						data_percent = mList.get(0).getTotal_price()
								+ mList.get(0).getTotal_price()
								* (percent / divide);
					} else if (mList.get(0).getCar_type().equals("2")) {
						price_z = (mList.get(0).getTotal_price() + mList.get(0)
								.getTotal_price() * (percent / divide))
								* loade;
					}

				} else if (mList.size() == 2) {
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("1")) {
							data_percent = mList.get(i).getTotal_price()
									+ mList.get(i).getTotal_price()
									* (percent / divide);
						} else if (mList.get(i).getCar_type().equals("2")) {
							price_z = (mList.get(i).getTotal_price() + mList
									.get(i).getTotal_price()
									* (percent / divide))
									* loade;
						}

					}
				}
				mElseDatePercent.setPercent((int) Math.floor(price_z
						+ data_percent)
						+ "");

			}

			mElseDatePercent.setDate(mDatePercent.getDate());
			mListdate.add(mElseDatePercent);
		}
		dateprice();
		// With a picked date, the matching entry's total becomes the price. If the last entry
		// still fails to match, the fallback date_price is used.
		if (mLists.size() != 0) {
			for (int i = 0; i < mLists.size(); i++) {
				for (int k = 0; k < mListdate.size(); k++) {
					DatePercent mDatePercent = mListdate.get(k);
					if (mLists.get(i).equals(
							StringToDate(mDatePercent.getDate()))) {
						// 日期数据匹配
						price = Integer.parseInt(mDatePercent.getPercent());
						marrycarsuitparticulars_tv_carprices.setText("￥"
								+ price);
						return;
					} else if (k == mListdate.size() - 1
							&& !mLists.get(i).equals(
									StringToDate(mDatePercent.getDate()))) {
						Log.e("log", date_price + "");
						price = date_price;
						marrycarsuitparticulars_tv_carprices.setText("￥"
								+ price);
					}
				}
			}
		} else {
			// Without a date, one more follow car is added to the price: its total raised by fds,
			// floored. Example: 2000 plus a 500 follow car with fds 0 gives 2500.
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("2")) {
					int pric = mList.get(i).getTotal_price();
					float f = price + pric + (float) pric * fds / 100.0F;
					price = (int) Math.floor(f);
					marrycarsuitparticulars_tv_carprices.setText("￥" + price);
				}

			}
		}

	}

	/**
	 * Sets date_price, the total for a date without a rule. With fds 0 and a picked date it is the
	 * head total plus loade times the follow total, and with fds 0 and no date it is the current
	 * price. Otherwise it is the single car's share or the two-car sum.
	 */
	private void dateprice() {
		if (fds == 0) {
			if (mLists.size() != 0) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						data_percent = mList.get(i).getTotal_price();
					} else if (mList.get(i).getCar_type().equals("2")) {
						price_z = loade * mList.get(i).getTotal_price();
					}
					// Computed inside the loop, so the value after the last car counts. Example:
					// head 1000 and follow 500 with loade 3 give 2500.
					date_price = (int) (Math.floor(price_z + data_percent));
				}

			} else {
				date_price = price;
			}

		} else {
			if (mList.size() == 1) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						date_price = mList.get(i).getTotal_price();
					} else if (mList.get(i).getCar_type().equals("2")) {
						date_price = loade * mList.get(i).getTotal_price();
					}

				}
			} else if (mList.size() == 2) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("1")) {
						data_percent = mList.get(i).getTotal_price();
					} else if (mList.get(i).getCar_type().equals("2")) {
						price_z = loade * mList.get(i).getTotal_price();
					}
					date_price = (int) (Math.floor(price_z + data_percent));
				}
			}
		}
	}

	/**
	 * Sets the shown total after the follow count drops. With a picked date it takes the matching
	 * entry from mListdate, or the fallback date_price; without a date it takes one follow total
	 * off.
	 */
	public void setshowPrice() {
		if (mLists.size() != 0) {
			for (int i = 0; i < mLists.size(); i++) {
				for (int k = 0; k < mListdate.size(); k++) {
					DatePercent mDatePercent = mListdate.get(k);
					if (mLists.get(i).equals(
							StringToDate(mDatePercent.getDate()))) {
						// 日期数据匹配
						price = Integer.parseInt(mDatePercent.getPercent());
						marrycarsuitparticulars_tv_carprices.setText("￥"
								+ price);
						return;
					} else if (k == mListdate.size() - 1
							&& !mLists.get(i).equals(
									StringToDate(mDatePercent.getDate()))) {
						price = date_price;
						marrycarsuitparticulars_tv_carprices.setText("￥"
								+ price);
					}
				}
			}
		} else {
			for (int i = 0; i < mList.size(); i++) {
				// Two cars: one plain follow total is removed, e.g. 3000 minus 500 gives 2500.
				if (mList.size() == 2 && mList.get(i).getCar_type().equals("2")) {
					price = price - mList.get(i).getTotal_price();
					marrycarsuitparticulars_tv_carprices.setText("￥" + price);
				} else if (mList.size() == 1
						&& mList.get(i).getCar_type().equals("2")) {
					// Only a follow car: its total raised by fds is removed and the result
					// floored. Example: 1500 minus 500 at fds 20 gives 900.
					int pric = mList.get(i).getTotal_price();
					float f = price - (pric + (float) pric * fds / 100.0F);
					price = (int) Math.floor(f);
					marrycarsuitparticulars_tv_carprices.setText("￥" + price);
				}

			}
		}
	}
}
