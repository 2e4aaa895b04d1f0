/*
 * Shows one wedding-car package, lets the user pick a date and a follow-car count, and hands the
 * resulting order to FreedomOrderMessage. onCreate calls netData, whose success handler fills
 * mList (head car first, follow car second), sets price, yjprice and loade, then runs init,
 * initView, netDatafd, setDatas, configImageLoader and initialize in that order. netDatafd loads
 * per-date prices into mListdate_frist (raw server values) and mListdate (totals drawn in the
 * calendar). The plus and minus clicks and the calendar confirm listener all rewrite the shared
 * price, fds, loade and mListdate, and the booking click reads them.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomEvaluate;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryCostexplain;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryElseCost;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryFreedomCarParticulars;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.ADInfo;
import com.jaltalix.hunchelaila.bean.DatePercent;
import com.jaltalix.hunchelaila.bean.FreedomBean;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.CycleViewPager;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.ViewFactory;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenters;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapters;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浪漫套餐
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MarryRomanceCombo extends Activity implements OnClickListener, CallBack {
	/**
	 * Title-bar views: the back label finishes the screen and the title is set to the package kind
	 * in init.
	 */
	private TextView car_returnname,advancedserch_activity_tvName,marrycarsuitparticulars_tv_yd; // 返回
	/**
	 * marrycar_activity_sousuo opens a customer-service web page, and car_fenxiang starts a phone
	 * call; both are wired in init.
	 */
	private ImageView marrycar_activity_sousuo,
					  marrycarsuitparticulars_Iv_heacar,
					  marrycarsuitparticulars_Iv_heacars,
					  car_fenxiang;
	/**
	 * relativeLayout opens the review list only when hasEvaluation is true; date_item_ock opens
	 * the calendar popup.
	 */
	private RelativeLayout relativeLayout,date_item_ock;
	/**
	 * fm and ft are fetched again for each fragment swap, so neither keeps state between swaps.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * button01 to button03 act as tabs: the pressed one turns red with white text and the others
	 * turn white with gray text.
	 */
	private Button marrymakeuppay_buttuichu_with,
	               marrymakeuppay_buttuichu,
	               button01,button02,button03;
	/**
	 * The two fields named but_up and but_subtract are the minus and plus controls for the
	 * follow-car count; onClick decides which way each one moves loade.
	 */
	private TextView marryfreedomparticulars_tv_nocarhorder, 
	                 marryfreedomparticulars_tv_nocarwitth,
	                 freedom_tv_type_ycsd,                   //预计时间
					 freedom_tv_getype_ycsd,
	                 freedom_tv_outime,
	                 freedom_out_miles_price,
	                 tv_combo_priceshou,
	                 combo_date_item,
	                 combo_top_combo,
	                 marryfreedompartion_but_up,
	                 marryfreedompartion_but_subtract,
	                 marrycarsuitparticulars_tv_carprices;
	/**
	 * Shows loade, the follow-car count, after every change.
	 */
	private EditText marryfreedompartion_edit_num;
	
	private RelativeLayout marryfreedomparticulars_rl_heard,marryfreedomparticulars_rl_withs;
	private TextView  marryfreedomparticularss_tv_carname, marryfreedomparticularss_tv_carcolor,
	                  marryfreedomparticularss_tv_with_carname,marryfreedomparticularss_tv_carnumber,
					  marryfreedomparticularss_tv_carnames;
	
	private LinearLayout marryfreedomparticulars_lin;
	
	
	//评价的控件
	private TextView carparticulars_num,carparticulars_yhplx;

	/**
	 * Set from the whole-number score field of the package response.
	 */
	private RatingBar carparticulars_yhpl_ratingBar1;

	private LinearLayout combo_main_evaluation;
    
    /**
     * Carousel fragment found in the layout by initialize.
     */
    private CycleViewPager cycleViewPager;
    private View mContentPager;
    /**
     * Number of follow cars; netData overwrites it with follow_number, and onClick keeps it
     * between 1 and 20.
     */
    int loade = 1;
    /**
     * Set once the calendar pager has its adapter, so changeDate does not update header views that
     * do not exist yet.
     */
    private boolean  setadapter;
    private SlidingDrawer mSlidingDrawer;
    /** 点击的日期 */
    private CustomDate mClickDate;
    /**
     * Public key for a clicked date; no code shown here reads it.
     */
    public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
    /**
     * Filled with today's values by init; the month is zero-based, as Calendar returns it.
     */
    private int year,monthOfYear,dayOfMonth;
    
    /**
     * Carousel image views handed to the pager, including the two wrap-around copies.
     */
    private List<ImageView> views_lb = new ArrayList<ImageView>();
    /**
     * Index 0 holds the head car and index 1 the follow car, as netData builds them; much code
     * branches on each bean's car type instead of its index.
     */
    private List<FreedomBean> mList = new ArrayList<FreedomBean>();
    /**
     * Picture URLs from the package response, turned into ADInfo entries by initialize.
     */
    private List<String> mList_lb = new ArrayList<String>(); 
    
    private TextView combo_tv_carname,//车名
                     combo_tv_carnumber,//价格
            
                     combo_Carcontext,//套餐描述
                     combo_main_hour,combo_main_km,
                     combo_tv_yisou,
                     combo_tv_like,
                     combo_tv_evaluate;
    /**
     * sp is the "map_xy" preferences file, read for map_city; sps is "is_login", read for login,
     * memberid and evaluate_type.
     */
    private SharedPreferences sp = null;
    private SharedPreferences sps = null;
    private Editor edit;
    private ImageLoader imageLoader = null;
    /**
     * mListdate holds, for each server date, the total price drawn in the calendar for the current
     * loade; mListdate_frist keeps the raw server entries so totals can be rebuilt when loade
     * changes.
     */
    private List<DatePercent> mListdate = new  ArrayList<DatePercent>();
    private List<DatePercent> mListdate_frist = new  ArrayList<DatePercent>();
    /**
     * Carousel entries; cleared on each package response before initialize refills them.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * fds is the surcharge percent of the chosen date, 0 when no server entry matched. yjprice is
     * the package total from the server, and genprice is the follow car's unit total (0 for a
     * package without a follow car).
     */
    public int fds = 0,yjprice = 0,genprice = 0;
    /**
     * Loads the layout, registers the activity with ExitApplication and starts the package
     * request. mLists must exist before any click or calendar code runs, because they read it
     * directly.
     */
    @Override
     protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrromancecombo_main);
		ExitApplication.getInstance().addActivity(this); 
		mLists = new ArrayList<String>();
		imageLoader = ImageLoader.getInstance();
		netData("");
	}
    /**
     * Finds the views, sets the title texts and routes every clickable view to onClick. It runs
     * only after the package response arrives, so no click works before then.
     */
    private void init(){
    	
		 //获取今天是几号 
		  Calendar calendar = Calendar.getInstance(); 
		  //获取年 
		  year = calendar.get(Calendar.YEAR); 
		  //获取月，要加1
		  monthOfYear = calendar.get(Calendar.MONTH); 
		  //获取日 
		  dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); 
		// Starts the image loader with the default configuration so setDatas can display car
		// images; configImageLoader later tries again with a custom configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		marryfreedomparticulars_tv_nocarhorder = (TextView)findViewById(R.id.marryfreedomparticulars_tv_nocarhorder);
		marryfreedomparticulars_tv_nocarwitth = (TextView)findViewById(R.id.marryfreedomparticulars_tv_nocarwitth);
		marrycarsuitparticulars_Iv_heacars = (ImageView)findViewById(R.id.marrycarsuitparticulars_Iv_heacars);
		car_fenxiang = (ImageView)findViewById(R.id.car_fenxiang);
        car_fenxiang.setVisibility(View.VISIBLE);
        car_fenxiang.setImageResource(R.drawable.img_combo_phone);
		marrycarsuitparticulars_Iv_heacar = (ImageView)findViewById(R.id.marrycarsuitparticulars_Iv_heacar);
		marryfreedomparticularss_tv_carname = (TextView)findViewById(R.id.marryfreedomparticularss_tv_carname);
		marryfreedomparticularss_tv_carcolor = (TextView)findViewById(R.id.marryfreedomparticularss_tv_carcolor);
		marryfreedomparticularss_tv_with_carname = (TextView)findViewById(R.id.marryfreedomparticularss_tv_with_carname);
		marryfreedomparticularss_tv_carnumber = (TextView)findViewById(R.id.marryfreedomparticularss_tv_carnumber);
		marryfreedomparticulars_rl_heard = (RelativeLayout)findViewById(R.id.marryfreedomparticulars_rl_heard);
		marryfreedomparticulars_rl_withs = (RelativeLayout)findViewById(R.id.marryfreedomparticulars_rl_withs);
		marrymakeuppay_buttuichu = (Button)findViewById(R.id.marrymakeuppay_buttuichu);
		marrymakeuppay_buttuichu_with = (Button)findViewById(R.id.marrymakeuppay_buttuichu_with);
		car_returnname = (TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView)findViewById(R.id.advancedserch_activity_tvName);
		marrycarsuitparticulars_tv_yd = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_yd);
		marrycarsuitparticulars_tv_carprices = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_carprices);
		date_item_ock = (RelativeLayout)findViewById(R.id.date_item_ock);
		marrycar_activity_sousuo = (ImageView)findViewById(R.id.marrycar_activity_sousuo);
		marryfreedomparticulars_lin = (LinearLayout)findViewById(R.id.marryfreedomparticulars_lin);
		marryfreedompartion_but_up = (TextView)findViewById(R.id.marryfreedompartion_but_up);
		marryfreedompartion_but_subtract = (TextView)findViewById(R.id.marryfreedompartion_but_subtract);
		marryfreedompartion_edit_num = (EditText)findViewById(R.id.marryfreedompartion_edit_num);
		freedom_tv_outime = (TextView)findViewById(R.id.freedom_tv_outime);
		freedom_out_miles_price = (TextView)findViewById(R.id.freedom_out_miles_price);
		combo_date_item = (TextView)findViewById(R.id.combo_date_item);
		tv_combo_priceshou = (TextView)findViewById(R.id.tv_combo_priceshou);
		combo_main_evaluation = (LinearLayout)findViewById(R.id.combo_main_evaluation);
		relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
		advancedserch_activity_tvName.setText("浪漫套餐");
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
		marrycarsuitparticulars_Iv_heacars.setOnClickListener(this);
		marrycarsuitparticulars_Iv_heacar.setOnClickListener(this);
		date_item_ock.setOnClickListener(this);
		tv_combo_priceshou.setOnClickListener(this);
		combo_main_evaluation.setOnClickListener(this);
		car_fenxiang.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
    }
    /**
     * Opens on the first tab: it colours the three tab buttons and puts MarryCostexplain into the
     * fragment slot. button03 must already be found, which netData does before this runs.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView(){
    	button01 = (Button) findViewById(R.id.button01);
		button02 = (Button) findViewById(R.id.button02);
		button01.setTextColor(getResources().getColorStateList(R.color.white));
		button02.setTextColor(getResources().getColorStateList(R.color.gray));
		button03.setTextColor(getResources().getColorStateList(R.color.gray));
		button01.setBackgroundColor(Color.RED);
		button02.setBackgroundColor(Color.WHITE);
		button03.setBackgroundColor(Color.WHITE);
    	
    	
    	// Puts the first tab's fragment in place without waiting for a click.
    	fm = getFragmentManager();
    	ft = fm.beginTransaction();
    	ft.replace(R.id.marryfreedom_fragment, new MarryCostexplain());
    	ft.commit();
    	
    	button01.setOnClickListener(this);
    	button02.setOnClickListener(this);
    	button03.setOnClickListener(this);
    	
	}
    
    /**
     * Empties the shared image loader's disk and memory caches when the screen closes.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
    }
	/**
	 * One handler for every clickable view, switching on the view id. The count and calendar cases
	 * change price, fds, loade and mListdate, which the booking case later puts into the order.
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" }) @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_item_ock://日历
			popupWindow();
			break;
		 case R.id.car_returnname://返回
			  finish();
			 break;
		 case R.id.marrycar_activity_sousuo://询问客服
			Bundle mBundleke = new Bundle();
 			// Opens the WebViews screen with a fixed customer-service page passed under the "url"
 			// key.
 			mBundleke.putString("url", "https://static.meiqia.com/dist/standalone.html?eid=MEIQIA_EID");
 			ActivityTools.goNextActivity(MarryRomanceCombo.this, WebViews.class,mBundleke);
			 break;
		 // car_fenxiang shows a phone icon set in init, and the click passes a fixed number to
		 // Utils.callPhone.
		 case R.id.car_fenxiang:
        	Utils.callPhone(ConstantValue.PHONE_KF, MarryRomanceCombo.this);
        	break;
		 case R.id.combo_main_evaluation://查看更多评论
			Bundle mBundl = new Bundle();
			mBundl.putInt("type", 1);
			// Sends the package id, and type 1, to the review list screen.
			mBundl.putString("id", order_id);
			ActivityTools.goNextActivity(MarryRomanceCombo.this, MoreEvaluation.class,mBundl);
		    break;
		 case R.id.marrycarsuitparticulars_Iv_heacars://头车详情
			Bundle mBundles = new Bundle();
			// The head and follow detail clicks read mList.get(0) and mList.get(1); a package
			// without a follow car has no follow detail.
			mBundles.putString("id", mList.get(0).getId());
			mBundles.putString("type", "2");
			mBundles.putString("car_type", mList.get(0).getCar_type());
			ActivityTools.goNextActivity(MarryRomanceCombo.this, MarryFreedomCarParticulars.class,mBundles);
			 break;
  		case R.id.marrymakeuppay_buttuichu://取消界面
  			 finish();
  			break;
		case R.id.marryfreedomparticulars_rl_heard://取消界面
  			finish();
  			break;
		case R.id.marryfreedomparticulars_rl_withs://取消界面
			finish();
			break;
		case R.id.marrycarsuitparticulars_Iv_heacar:
			// A package with only a head car has no second bean, so the follow-car detail click
			// does nothing.
			if (mList.size() < 2) {
				break;
			}
			Bundle mBundlesg = new Bundle();
			mBundlesg.putString("id", mList.get(1).getId());
			mBundlesg.putString("type", "2");
			mBundlesg.putString("car_type", mList.get(1).getCar_type());
			ActivityTools.goNextActivity(MarryRomanceCombo.this, MarryFreedomCarParticulars.class,mBundlesg);
			break;
		// Removes one follow car, but only while loade is above 1, so the count never drops below
		// 1.
		case R.id.marryfreedompartion_but_up://减跟车
		      if(loade > 1){
		    	  // These totals are rebuilt from scratch below, so they are cleared first.
		    	  out_time_price = 0;
		    	  out_miles_price = 0;
		    	  data_percent = 0;
		    	  price_z = 0;
		    	  loade --;
					// Overtime rates are the head car's rate plus the follow car's rate times
					// loade; for example head 100 and follow 50 at loade 2 give 200.
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("头车")) {
							out_time_price = mList.get(i).getOut_time_price();
							out_miles_price = mList.get(i).getOut_miles_price();
						}
						if (mList.get(i).getCar_type().equals("跟车")) {
							out_time_price += mList.get(i).getOut_time_price() * loade;
							out_miles_price += mList.get(i).getOut_miles_price() * loade ;
						}
					}
					// The hourly figure shown is twice the summed rate, so the example's 200 is
					// shown as 400.
					freedom_tv_outime.setText((out_time_price*2)  + "元 /小时");
					freedom_out_miles_price.setText(out_miles_price + "元 /10公里");
					// Rebuilds every calendar price for the new loade from the raw server entries.
					// Which Utils formula applies depends on whether the head price and the follow
					// price for that date are zero.
					mListdate.clear();
					for(int y = 0;y<mListdate_frist.size();y++){
						DatePercent dates = mListdate_frist.get(y);
						DatePercent date = new DatePercent();
						if (dates.getHea_price() == 0 && dates.getFoo_price() != 0) {
							date.setPercent(Utils.heaPriceBidPrice(
									mList.get(0).getTotal_price(),
									Float.parseFloat(dates.getPercent()),
									dates.getFoo_price(),loade)
									+ "");
						} else if (dates.getHea_price() != 0 && dates.getFoo_price() == 0) {
							date.setPercent(Utils.bidheaPricefooPrice(
									dates.getHea_price(),
									Float.parseFloat(dates.getPercent()),
									genprice,loade)
									+ "");
						} else if (dates.getHea_price() != 0 && dates.getFoo_price() != 0) {
							date.setPercent(Utils.bidPrice( dates.getHea_price(),
									dates.getFoo_price(),loade)+"");
						}else if (dates.getHea_price() == 0 && dates.getFoo_price() == 0) {
							float percent = Integer.parseInt(dates.getPercent());
							price_z = ((float)genprice+(float)genprice*(percent / divide)) * loade;
							data_percent = ((float)mList.get(0).getTotal_price()+(float)mList.get(0).getTotal_price() * (percent / divide));
							date.setPercent("" + (int) Math.floor(data_percent + price_z));
						}
						date.setDate(dates.getDate());
						mListdate.add(date);
					}
					 marryfreedompartion_edit_num.setText(loade + "");//显示加跟车台数
					 // The break at the end of the outer loop means only the first selected date
					 // is checked against the server entries.
					 for(int c = 0;c<mLists.size();c++){
							for (int w = 0; w < mListdate_frist.size(); w++) {
								DatePercent date = mListdate_frist.get(w);
								// Selected dates are stored padded, so each server date is passed
								// through StringToDate before the comparison.
								if (mLists.get(c).equals(StringToDate(date.getDate()))) {
									 // When the matched date has a fixed follow price, removing
									 // one car subtracts exactly that price.
									 if (date.getFoo_price() != 0) {
										 price -= date.getFoo_price();
										 marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
										 break;
										}else{
											 // Otherwise one follow car's total plus fds percent
											 // is subtracted; for example, price 2400, follow
											 // total 500 and fds 20 give 2400 − 600 = 1800.
											 for (int q = 0; q < mList.size(); q++) {
												 if (mList.get(q).getCar_type().equals("跟车")) {
													 int zf = mList.get(q).getTotal_price();
													float fl = price-(zf + fds * (float)zf / 100);
													price = (int)Math.floor(fl);
													marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
												}
											 }
											 break;
										}
									}
								  // Reaching the last entry without a break means no server date
								  // matched, so the follow-car total plus fds percent is
								  // subtracted instead.
								  if (w == mListdate_frist.size() - 1)
								  for (int q = 0; q < mList.size(); q++) {
									 if (mList.get(q).getCar_type().equals("跟车")) {
										 int zf = mList.get(q).getTotal_price();
										float fl = price-(zf + fds * (float)zf / 100);
										price = (int)Math.floor(fl);
										marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
									}
								 } 
							}
							break;
					}
				  // With no date chosen, or no server entries, the same follow-car step applies with
				  // the current fds.
				  if(mLists.size() == 0 || mListdate_frist.size() == 0){
						 for (int k = 0; k < mList.size(); k++) {
							 if (mList.get(k).getCar_type().equals("跟车")) {
								 int zf = mList.get(k).getTotal_price();
								float fl = price-(zf + fds * (float)zf / 100);
								price = (int)Math.floor(fl);
								marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
							}
						 } 
				  }
		      }
		break;
		// Adds one follow car, with the same recalculation as the minus case but adding where that
		// case subtracts.
		case R.id.marryfreedompartion_but_subtract://加跟车
			// mListdate is cleared even when the cap stops the change; it is refilled only when
			// loade goes up.
			mListdate.clear();
			// A count already at 20 shows a toast and is left unchanged.
			if(loade >= 20){
				ActivityTools.toastShow(MarryRomanceCombo.this,"跟车不能超过20");
			}else{
				out_time_price = 0;
		    	out_miles_price = 0;
		    	data_percent = 0;
		    	price_z = 0;
				loade ++;
				marryfreedompartion_edit_num.setText(loade + "");
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("头车")) {
						out_time_price = mList.get(i).getOut_time_price();
						out_miles_price = mList.get(i).getOut_miles_price();
					}
					if (mList.get(i).getCar_type().equals("跟车")) { 
						out_time_price += mList.get(i).getOut_time_price() * loade;
						out_miles_price += mList.get(i).getOut_miles_price() * loade ;
					}
				}
				// Rebuilds the calendar totals for the larger loade using the same four cases as
				// the minus branch.
				for(int s = 0;s<mListdate_frist.size();s++){
					DatePercent dates = mListdate_frist.get(s);
					DatePercent date = new DatePercent();
					if (dates.getHea_price() == 0 && dates.getFoo_price() != 0) {
						date.setPercent(Utils.heaPriceBidPrice(
								mList.get(0).getTotal_price(),
								Float.parseFloat(dates.getPercent()),
								dates.getFoo_price(),loade)
								+ "");
					} else if (dates.getHea_price() != 0 && dates.getFoo_price() == 0) {
						date.setPercent(Utils.bidheaPricefooPrice(
								dates.getHea_price(),
								Float.parseFloat(dates.getPercent()),
								genprice,loade)
								+ "");
					} else if (dates.getHea_price() != 0 && dates.getFoo_price() != 0) {
						date.setPercent(Utils.bidPrice( dates.getHea_price(),
								dates.getFoo_price(),loade)+"");
					} else if (dates.getHea_price() == 0 && dates.getFoo_price() == 0) {
						float percent = Integer.parseInt(dates.getPercent());
						price_z = ((float)genprice+(float)genprice*(percent / divide)) * loade;
						data_percent = ((float)mList.get(0).getTotal_price()+(float)mList.get(0).getTotal_price() * (percent / divide));
						date.setPercent("" + (int) Math.floor(data_percent + price_z));
					}
					date.setDate(dates.getDate());
					mListdate.add(date);
				}
				 // The overtime labels here carry "超时:" and "超公里:" prefixes that the minus branch
				 // and setDatas leave out.
				 freedom_tv_outime.setText("超时:" + (out_time_price*2)  + "元 /小时");
				 freedom_out_miles_price.setText("超公里:" + out_miles_price + "元 /10公里");
				 // As in the minus case, only the first selected date is looked up.
				 for(int x = 0;x<mLists.size();x++){
						for (int q = 0; q < mListdate_frist.size(); q++) {
							DatePercent date = mListdate_frist.get(q);
							if (mLists.get(x).equals(StringToDate(date.getDate()))) {
								 if (date.getFoo_price() != 0) {
									 // A matched date with a fixed follow price adds exactly that
									 // price for the extra car.
									 price += date.getFoo_price();
									 marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
									 break;
									}else{
										 for (int q1 = 0; q1< mList.size(); q1++) {
											 if (mList.get(q1).getCar_type().equals("跟车")) {
												 int zf = mList.get(q1).getTotal_price();
												// With no fixed follow price, the follow total plus
												// fds percent is added; for example, 1800 + (500 +
												// 100) = 2400.
												float fl = price+(zf + fds * (float)zf / 100);
												price = (int)Math.floor(fl);
												marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
											}
										 }
										 break;
									}
								}
							  // No server date matched, so the percent-based step is used.
							  if (q == mListdate_frist.size() - 1)
							  for (int q1 = 0; q1 < mList.size(); q1++) {
								 if (mList.get(q1).getCar_type().equals("跟车")) {
									 int zf = mList.get(q1).getTotal_price();
									float fl = price+(zf + fds * (float)zf / 100);
									price = (int)Math.floor(fl);
									marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
								}
							 } 
						}
						break;
				}
				// Applies the percent-based step when no date is selected or the date list is
				// empty.
				if(mLists.size() == 0 || mListdate_frist.size() == 0){
					 for (int s1 = 0; s1 < mList.size(); s1++) {
						 if (mList.get(s1).getCar_type().equals("跟车")) {
							 int zf = mList.get(s1).getTotal_price();
							float fl = price+(zf + fds * (float)zf / 100);
							price = (int)Math.floor(fl);
							marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
						}
					 } 
			  }
				
			}
			
			break;
		case R.id.marrymakeuppay_buttuichu_with://取消界面
			finish();
			break;
		// Calls the Utils.callPhone overload that takes only a context.
		case R.id.tv_combo_priceshou:
			Utils.callPhone(MarryRomanceCombo.this);
			break;
		case R.id.relativeLayout://查看详细
			// Skipped when the package reported "0" evaluations.
			if(hasEvaluation){
				Bundle mBundle = new Bundle();
				mBundle.putInt("type", 1);
				mBundle.putString("id", order_id);
				ActivityTools.goNextActivity(MarryRomanceCombo.this, MoreEvaluation.class,mBundle);
			}
			
			break;
		// Each tab click recolours the three buttons and swaps the fragment below them.
		case R.id.button01://套餐介绍
			button01.setTextColor(getResources().getColorStateList(R.color.white));
			button02.setTextColor(getResources().getColorStateList(R.color.gray));
			button03.setTextColor(getResources().getColorStateList(R.color.gray));
			button01.setBackgroundColor(Color.RED);
			button02.setBackgroundColor(Color.WHITE);
			button03.setBackgroundColor(Color.WHITE);
			getIntentFragment(new MarryCostexplain());
			break;
		case R.id.button02://费用说明
			button01.setTextColor(getResources().getColorStateList(R.color.gray));
			button02.setTextColor(getResources().getColorStateList(R.color.white));
			button03.setTextColor(getResources().getColorStateList(R.color.gray));
			button01.setBackgroundColor(Color.WHITE);
			button02.setBackgroundColor(Color.RED);
			button03.setBackgroundColor(Color.WHITE);
			getIntentFragment(new MarryElseCost());
			break;
		case R.id.button03://评价
			button01.setTextColor(getResources().getColorStateList(R.color.gray));
			button02.setTextColor(getResources().getColorStateList(R.color.gray));
			button03.setTextColor(getResources().getColorStateList(R.color.white));
			button01.setBackgroundColor(Color.WHITE);
			button02.setBackgroundColor(Color.WHITE);
			button03.setBackgroundColor(Color.RED);
			// Writes evaluate_type 1 to the login preferences just before the review fragment is
			// shown.
			sps.edit().putInt("evaluate_type", 1).commit();
			getIntentFragment(new FreedomEvaluate());
			break;
		// Booking needs the stored login flag. Without it the register screen opens, and with no
		// selected date the calendar opens instead of an order.
		case R.id.marrycarsuitparticulars_tv_yd:
			if(sps.getBoolean("login", false)){
				    if(mLists.size() == 0){
						popupWindow();
					}else{
						Bundle order_mBundle = new Bundle();
						Freedomorder order = new Freedomorder();
						order.setPackage_id(order_id);
						order.setUid(sps.getInt("memberid", 0)+"");
						order.setCity(sp.getString("map_city", ""));
						// Each pass overwrites use_date, so the order keeps the last selected
						// date.
						for (int h= 0; h < mLists.size(); h++) {
							order.setUse_date(mLists.get(h));
						}
						 // use_type is 2 when bool is set and 1 otherwise.
						 if(bool){
							 order.setUse_type(2);
						   }else{
							   order.setUse_type(1);
						}
						if(mList.size() == 0){
							ActivityTools.toastShow(MarryRomanceCombo.this,"您还没有选择车辆，请先选择车辆");
						}else{
							 // 没有头车的套餐：头车一栏为“无”（同 MarryFreedomParticulars），有头车时下面覆盖
							 order_mBundle.putString("h_brand_name", "无");
							 order_mBundle.putString("h_model", "");
							 order_mBundle.putString("h_color", "无");
							 // Head fields are filled from the head bean; every other bean is
							 // treated as the follow car and carries loade as its count.
							 for (int j = 0; j < mList.size(); j++) {
									if (mList.get(j).getCar_type().equals("头车")) {
										order.setHea_car_id(mList.get(j).getId());
										order.setHea_car_count("1");
										order_mBundle.putString("h_brand_name", mList.get(j).getH_brand_name());
										order_mBundle.putString("h_model", mList.get(j).getH_model());
										order_mBundle.putString("h_color", mList.get(j).getH_color());
										
									} else {
										order.setFoo_car_id(mList.get(j).getId());
										order.setFoo_car_count(loade+"");
										order_mBundle.putString("f_brand_name", mList.get(j).getH_brand_name());
										order_mBundle.putString("f_model", mList.get(j).getH_model());
										order_mBundle.putString("f_color", mList.get(j).getH_color());
										order_mBundle.putInt("follow_number", loade);
					                }
							 }
							 // The order takes the overtime rates and the price as they stand
							 // after the latest count or date change.
							 order.setOut_time(out_time_price);
							 order.setOut_mils(out_miles_price);
							 order.setPrice(price);
							 order_mBundle.putSerializable("order_info", order);
							 ActivityTools.goNextActivity(MarryRomanceCombo.this, FreedomOrderMessage.class,order_mBundle);
						}
				 }
			}else{
				ActivityTools.goNextActivity(MarryRomanceCombo.this, RegisterActivity.class);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 用fragment加载显示界面
	 * 
	 * @param fragment
	 */
	private void getIntentFragment(Fragment fragment) {
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.marryfreedom_fragment, fragment);
		ft.commit();
	}
	/**   比例 */
	private int divide = 100;
	/**
	 * date_price is the default price popupWindow passes to each calendar view for dates without a
	 * server entry.
	 */
	private int date_price = 0,hour  = 0,km = 0;
	/**
	 * Scratch totals for head and follow cars, shared by onClick and popupWindow and reset before
	 * each use.
	 */
	private float data_percent = 0,price_z = 0;
	
	/**
	 * 初始化轮播图——
	 */
	@SuppressLint("NewApi")
	private void initialize() {
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
						R.id.fragment_cycle_viewpager_content);

		// The view list wraps the images with a copy of the last in front and a copy of the first
		// at the end, so three images give five views. Without images the pager stays empty.
		for (int i = 0; i < mList_lb.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(mList_lb.get(i));
			info.setContent("图片-->" + i);
			infos.add(info);
		}

		// The copies at each end let the pager loop from the last image back to the first.
		if (infos.size() > 0) {
			// 将最后一个ImageView添加进来
			views_lb.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
					.getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views_lb.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
			}
			views_lb.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
		}
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views_lb, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(2500);

		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();

	}

	/**
	 * In cycle mode the position is moved down by one to allow for the leading copy.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}

		}

	};
	// ------------------------------------------日历
	private CalendarView[] views; 
	/** 日历控制 */
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	private PopupWindow popupWindow = null;
	private PopupWindow popupWindowCalend = null;

	private View view = null;
	private TextView showMonthView;
	private TextView advancedsarch_cancel;
	private TextView advancedsarch_confirm;
	private TextView showYearView, showWeekView;
	private ViewPager viewPagers;
	/**
	 * Dates chosen in the calendar, as strings collected from the views.
	 */
	ArrayList<String> mLists = null;
	/**
	 * 初始化日历
	 * */
	private void popupWindow() {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popuwindow_carparticulars, null);
			advancedsarch_cancel = (TextView) view
					.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view
					.findViewById(R.id.advancedsarch_confirm);
			viewPagers = (ViewPager) view.findViewById(R.id.viewpager);
			showMonthView = (TextView) view
					.findViewById(R.id.show_month_view);
			showYearView = (TextView) view.findViewById(R.id.show_year_view);
			showWeekView = (TextView) view.findViewById(R.id.show_week_view);
			// Creates 24 month views with this activity as the callback for clicks and month
			// changes.
			views = builder.createMassCalendarViews(MarryRomanceCombo.this, 24,
					this);
			mContentPager = findViewById(R.id.contentPager);
			// Each view is set to accept single-day clicks and to use the setBoolbkd mode.
			for (int i = 0; i < views.length; i++) {
				views[i].setClickOnlyDay(true);
				views[i].setBoolbkd(true);
			}
			popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				    WindowManager.LayoutParams.WRAP_CONTENT);

			setViewPager();
		}

		// Focusable and outside-touchable with a background, so a touch outside the popup or the
		// back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth(); 
		int xPos = (width / 2 - popupWindow.getWidth() / 2); 
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
	      
		// With fds at 0 and dates chosen, the default price is recomputed as head total plus
		// follow total × loade; for example 1000 + 500 × 2 gives 2000. With no dates, the current
		// price is used.
		if(fds == 0 ){
			if(mLists.size() != 0){
				 for (int s = 0; s < mList.size(); s++) {
						if (mList.get(s).getCar_type().equals("头车")) {
							data_percent = mList.get(s).getTotal_price();
						} else if (mList.get(s).getCar_type().equals("跟车")) {
							price_z =  mList.get(s).getTotal_price()
									* loade;
						}
						date_price = (int) Math.floor(data_percent + price_z);
					}
				}else{
					date_price = price;
				}
			}else{
				for (int s = 0; s < mList.size(); s++) {
					if (mList.get(s).getCar_type().equals("头车")) {
						data_percent = mList.get(s).getTotal_price();
					} else if (mList.get(s).getCar_type().equals("跟车")) {
						price_z =  mList.get(s).getTotal_price()
								* loade;
					}
					date_price = (int) Math.floor(data_percent + price_z);
				}
		}
		// Each month view gets the per-date totals and the default price, then redraws.
		for (int i = 0; i < views.length; i++) {
			views[i].setSettingZFData(mListdate, date_price + "");
			views[i].invalidate();
		}

		// Gathers the selected days from all month views and reprices the package for them.
		advancedsarch_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The previous selection is dropped, so the confirmed set replaces it.
				mLists.clear();
				for (int i = 0; i < views.length; i++) {
					mLists.addAll(views[i]
							.getSettingDataUpdate());
				}
				// Every selected date is written to the label, so the last one stays shown.
				for (int j = 0; j < mLists.size(); j++) {
					combo_date_item.setText(mLists.get(j));
					for (int h = 0; h < mListdate_frist.size(); h++) {
						DatePercent date = mListdate_frist.get(h);
						if (mLists.get(j).equals(StringToDate(date.getDate()))) {
							 // The percent must be a whole number, or parseInt throws.
							 fds = Integer.parseInt(date.getPercent());
							 // The first matching date sets the price through the same Utils
							 // formulas used for the calendar cells, then returns.
							 if(date.getHea_price() == 0 && date.getFoo_price() != 0){
								 marryfreedomparticularss_tv_carnumber.setText("￥"+ date.getFoo_price()+"/起");
								 price = Utils.heaPriceBidPrice(
											mList.get(0).getTotal_price(),
											fds,
											date.getFoo_price(),loade);
									marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
									return;
							 }else if(date.getHea_price() != 0 && date.getFoo_price() == 0){      
								 marryfreedomparticularss_tv_carcolor.setText("￥"+ date.getHea_price()+"/起");
							     price = Utils.bidheaPricefooPrice(
										date.getHea_price(),
										fds,
										genprice,loade);
								marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
								return;
							 }else if(date.getHea_price() != 0 && date.getFoo_price() != 0){
								 marryfreedomparticularss_tv_carcolor.setText("￥"+ date.getHea_price()+"/起");
								 marryfreedomparticularss_tv_carnumber.setText("￥"+date.getFoo_price()+"/起");
								 price = Utils.bidPrice(date.getHea_price(),date.getFoo_price(),loade);
								marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
								return;
							 }else if(date.getHea_price() == 0 && date.getFoo_price() == 0){
								 // Without fixed prices, the head total plus fds percent is added
								 // to the follow total plus fds percent times loade. For example,
								 // head 1000 and fds 10 give 1100, and follow 500 at loade 2 gives
								 // 1100, so the price is 2200.
								 float fi = 0,fl = 0;
								 for (int k = 0; k < mList.size(); k++) {
										FreedomBean fr = mList.get(k);
										if (fr.getCar_type().equals("头车")) {
											int se = fr.getTotal_price();
											fl = se + (fds * (float) se / 100);
										} else if (fr.getCar_type().equals("跟车")) {
											// At loade 1 both branches give the same value.
											if(loade == 1){
												int se= fr.getTotal_price();
												fi = se+ (fds* (float) se/ 100);
											}else{
												int se = fr.getTotal_price();
												fi = (se + (fds * (float) se / 100))*loade;
											}
										}
										price =  (int) Math.floor(fl + fi);
										marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
									}
								return;
							}
							
						}else{
							fds = 0;
							// One car: a head car adds genprice × loade to its own total, and a
							// follow car alone costs its total × loade.
							if(mList.size() == 1){
								for (int m = 0; m < mList.size(); m++) {
									FreedomBean fr = mList.get(m);
									if(fr.getCar_type().equals("头车")){
										price = (genprice*loade) +fr.getTotal_price();
										marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
									}else if(fr.getCar_type().equals("跟车")){
										price = fr.getTotal_price()*loade;
										marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
									}
								}
							}else if(mList.size() == 2){
								 if(loade == 1){
									 price = yjprice;
									 marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
								 }else{
									 float fi = 0,fl = 0;
									 for (int k = 0; k < mList.size(); k++) {
											FreedomBean fr = mList.get(k);
											if (fr.getCar_type().equals("头车")) {
												int se = fr.getTotal_price();
												fl = se + (fds * (float) se / 100);
											} else if (fr.getCar_type().equals("跟车")) {
												if(loade == 1){
													int se= fr.getTotal_price();
													fi = se+ (fds* (float) se/ 100);
												}else{
													int se = fr.getTotal_price();
													fi = (se + (fds * (float) se / 100))*loade;
												}
											}
											price =  (int) Math.floor(fl + fi);
											marrycarsuitparticulars_tv_carprices.setText("￥"+ price);
										}
								 }
							}
							
							
						}
					}
				}

			}
		});

		// Cancel only closes the popup and keeps the previous selection and price.
		advancedsarch_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

	}

	/**
	 * Puts the month views into the popup's ViewPager and sets a page listener built on the same
	 * adapter.
	 */
	private void setViewPager() {

		CustomViewPagerAdapters<CalendarView> viewPagerAdapters = new CustomViewPagerAdapters<CalendarView>(
				views);
		viewPagers.setAdapter(viewPagerAdapters);
		// From here on, changeDate may update the header views found in popupWindow.
		setadapter = true;

		CalendarViewPagerLisenters linsenter = new CalendarViewPagerLisenters(
				viewPagerAdapters);

		viewPagers.setOnPageChangeListener(linsenter);

	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	@Override
	public void clickDate(CustomDate date) {
		mClickDate = date;

	}

	@Override
	public void changeDate(CustomDate date) {
		if (setadapter) {

			setShowDateViewText(date.year, date.month);
		}

	}

	/**
	 * The week text comes from DateUtil.getWeekDay and does not depend on the year and month
	 * passed in.
	 */
	public void setShowDateViewText(int year, int month) {
		showYearView.setText(year + "");
		showMonthView.setText(month + "月");
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
	}
	
	/**
	 * price is the running package total shown at the bottom. It starts from the server total and
	 * is changed by count and date actions, then put into the order.
	 */
	private int out_miles_price = 0,out_time_price = 0,price = 0;
	/**
	 * Chooses use_type 2 over 1 in the booking order.
	 */
	private boolean bool;
	/**
	 * Sends a combination order with a fixed 5 hours and 60 km, plus the head and follow ids,
	 * counts and colours. On success it saves the new order's id and code and opens
	 * MarryComBoFreedom.
	 */
	public void submitData(String data) { 
		RequestParams req = new RequestParams();
		req.put("uid", sps.getInt("memberid", 0)+"");
		req.put("use_date", data);
		req.put("hour", "5");
		req.put("km", "60");
		req.put("city", sp.getString("map_city", ""));
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("头车")) {
				req.put("hea_car_id", mList.get(i).getId());
				req.put("hea_car_count", 1 + "");
				req.put("hea_car_color", mList.get(i).getColor());
			}
			if (mList.get(i).getCar_type().equals("跟车")) {
				req.put("foo_car_id", mList.get(i).getId());
				req.put("foo_car_count", loade + "");
				req.put("foo_car_color", mList.get(i).getColor());

			}
		}
		// Sent as a GET with the same parameter set that the package calls use.
		NearHttpClient.get("https://api.weddingcar.example/v3/CombinationOrder/addOrder", req,new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							// A response code equal to ConstantValue.CODE means success; anything
							// else shows the server's message.
							if (json.optInt("code") == ConstantValue.CODE) {
								JSONObject obje = new JSONObject(json.optString("data"));
								edit = sps.edit();
								edit.putString("taocan_order_id", obje.optString("id"));
								SuitOrderMessage suit = new SuitOrderMessage();
								suit.setOrder_code(obje.optString("order_code"));
								suit.setUse_date(obje.optString("use_date"));
								suit.setType(obje.optString("type"));
								suit.setHea_car(obje.optString("hea_car"));
								suit.setHea_color(obje.optString("hea_color"));
								suit.setHea_number(obje.optString("hea_number"));
								suit.setFoo_car(obje.optString("foo_car"));
								suit.setFoo_color(obje.optString("foo_color"));
								suit.setFoo_number(obje.optString("foo_number"));
								suit.setPrice(obje.optInt("price"));
								
								edit.putString("taocan_order_code", obje.optString("order_code"));
								edit.putInt("taocan_type", 1);
								edit.commit();

								ActivityTools.goNextActivity(MarryRomanceCombo.this, MarryComBoFreedom.class);
							} else {
								ActivityTools.toastShow(getApplicationContext(),json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	//接受字符串  
    public static String StringToDate(String dateStr){  
        String formatStr ="yyyy-MM-dd";  
        String dateFromatStr ="yyyy-M-d";  
        DateFormat sdf = new SimpleDateFormat(dateFromatStr);  
        Date date = null;  
        try {  
            date = sdf.parse(dateStr);  
        } catch (ParseException e) {  
                e.printStackTrace();  
        }  
        SimpleDateFormat s = new SimpleDateFormat(formatStr);  
            String timemil = s.format(date);  
        return timemil;  
    }    
    private ProgressDialogActivity dialog = null;
    private String order_id = "";
    private boolean hasEvaluation;
    /**
     * Fetches the package detail for the order_id extra, fills the header views and mList, then
     * starts the setup chain. The intent must carry extras, or the first line fails.
     */
    private void netData(String ycsd) {
    	order_id = getIntent().getExtras().getString("order_id");
		// Both preference files are opened here, before any other method reads them.
		sps = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		combo_tv_carname = (TextView)findViewById(R.id.combo_tv_carname);//车名
	    combo_tv_carnumber = (TextView)findViewById(R.id.combo_tv_carnumber);//价格
		combo_Carcontext = (TextView)findViewById(R.id.combo_Carcontext);//套餐描述
		combo_main_hour = (TextView)findViewById(R.id.combo_main_hour);
		combo_main_km = (TextView)findViewById(R.id.combo_main_km);
		combo_top_combo = (TextView)findViewById(R.id.combo_top_combo);
		freedom_tv_type_ycsd = (TextView)findViewById(R.id.freedom_tv_type_ycsd);
		freedom_tv_getype_ycsd = (TextView)findViewById(R.id.freedom_tv_getype_ycsd);
		combo_tv_yisou  = (TextView)findViewById(R.id.combo_tv_yisou);
		combo_tv_like = (TextView)findViewById(R.id.combo_tv_like);
		combo_tv_evaluate = (TextView)findViewById(R.id.combo_tv_evaluate);
		// button03 is looked up here rather than in initView, which expects it already set.
		button03 = (Button) findViewById(R.id.button03);
		carparticulars_num = (TextView)findViewById(R.id.carparticulars_num);
		carparticulars_yhpl_ratingBar1 = (RatingBar)findViewById(R.id.carparticulars_yhpl_ratingBar1);
		carparticulars_yhplx = (TextView)findViewById(R.id.carparticulars_yhplx);
		RequestParams req = new RequestParams();
		req.put("id", order_id);
	    // Called with an empty string from onCreate.
	    req.put("use_selection", ycsd);
		// The progress dialog stays until the request succeeds or fails.
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.get("http://api.weddingcar.example/v3/package/getPackageDetail", req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShow(getApplicationContext());
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The picture list and carousel entries are cleared before refilling, so a
				// repeated response does not duplicate images.
				mList_lb.clear();
				infos.clear();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject jsons = new JSONObject(content);
						if (jsons.optInt("code") == ConstantValue.CODE) {
							JSONObject js = new JSONObject(jsons.optString("data"));
							JSONArray array = new JSONArray(js.optString("img"));
							//轮播图
							for (int i = 0; i < array.length(); i++) {
								JSONObject ao = new JSONObject(array.getString(i));
								mList_lb.add(ao.optString("pic"));
							}
							
							combo_tv_carname.setText(js.optString("name"));//车名
						    combo_tv_carnumber.setText("￥"+js.optInt("total_price")+"/起");//价格
							combo_Carcontext.setText(js.optString("content")+"");//套餐描述
							int hour = js.optInt("hour");
							int km = js.optInt("km");
							// The package's hours and km are saved to the login preferences for
							// other screens.
							Editor ed = sps.edit();
							ed.putInt("hour", hour);
							ed.putInt("km", km);
							ed.commit();
							combo_top_combo.setText("("+hour+"小时"+km+"公里)");
							freedom_tv_type_ycsd.setText("("+hour+"小时"+km+"公里)");//预计配送时间
							freedom_tv_getype_ycsd.setText("("+hour+"小时"+km+"公里)");//预计配送时间
							combo_main_hour.setText(hour+"小时");
							combo_main_km.setText(km+"公里");
							combo_tv_yisou.setText(js.optString("sales"));
							combo_tv_like.setText(js.optString("like"));
							combo_tv_evaluate.setText(js.optString("evaluation"));
							// Any evaluation count other than "0" lets the review row open the
							// review list.
							if(js.optString("evaluation").equals("0")){
								hasEvaluation = false;
							}else{
								hasEvaluation = true;
							}
							carparticulars_yhpl_ratingBar1.setRating(js.optInt("score"));
							carparticulars_yhplx.setText(js.optInt("score")+"分");
							carparticulars_num.setText("("+js.optString("evaluation")+")");
							// Index 0 is read with head keys and index 1 with follow keys; index 1
							// also sets loade from follow_number.
							JSONArray ay = new JSONArray(js.optString("res"));
								for (int j = 0; j < ay.length(); j++) {
									JSONObject json = new JSONObject(ay.getString(j));
									FreedomBean bean = new FreedomBean();
									if (j == 0) {
										bean.setId(json.optString("head_id"));
										bean.setBrand_id(json.optString("head_name"));
										bean.setH_brand_name(json.optString("h_brand_name"));
										bean.setH_model(json.optString("h_model"));
										bean.setH_color(json.optString("h_color"));
										bean.setTotal_price(json.optInt("head_price"));
										bean.setOut_time_price(json.optInt("head_out_time_pirce"));
										bean.setOut_miles_price(json.optInt("head_out_miles_price"));
										bean.setImg(json.optString("head_img"));
										bean.setCar_type(json.optString("type"));
									} else if (j == 1) {
										bean.setId(json.optString("follow_id"));
										bean.setBrand_id(json.optString("follow_name"));
										bean.setH_brand_name(json.optString("f_brand_name"));
										bean.setH_model(json.optString("f_model"));
										bean.setH_color(json.optString("f_color"));
										bean.setTotal_price(json.optInt("follow_price"));
										loade = json.optInt("follow_number");
										bean.setCar_type(json.optString("type"));
										bean.setOut_time_price(json.optInt("follow_out_time_pirce"));
										bean.setOut_miles_price(json.optInt("follow_out_miles_price"));
										bean.setImg(json.optString("follow_img"));
									}
									mList.add(bean);
								}
								// price and yjprice both start as the server total; later steps
								// change only price.
								price = js.optInt("total_price");
								yjprice = js.optInt("total_price");
								// The setup chain runs only once the data is in; its order matters
								// because setDatas needs the views that init finds and netDatafd
								// needs mList.
								init();
								initView();
								netDatafd();
								setDatas();
								configImageLoader();
								initialize();
						} else {
							// On a failed code the toast shows the code, not a message.
							ActivityTools.toastShow(getApplicationContext(), jsons.optString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
    /**
     * Fetches per-date prices for this package. hea_id is sent only for a single-car package and
     * foo_id only for a two-car one.
     */
    private void netDatafd() {
		RequestParams req = new RequestParams();
		req.put("city", sp.getString("map_city", ""));
		req.put("uid", sps.getInt("memberid", 0)+"");
		if (mList.size() == 1) {
			req.put("hea_id", mList.get(0).getId());
		}
		if (mList.size() == 2) {
			req.put("foo_id", mList.get(1).getId());
		}
		req.put("package_id",order_id);
		NearHttpClient.get("http://api.weddingcar.example/v3/Package/getDatePrice", req, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShow(getApplicationContext());
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!TextUtils.isEmpty(content)) {
							// The carousel view list is cleared with the date lists whenever this
							// response has content.
							views_lb.clear();
							mListdate.clear();
							mListdate_frist.clear();
							try {
								JSONObject js = new JSONObject(content.trim());
								if (js.optInt("code") == ConstantValue.CODE) {
									JSONArray array = new JSONArray(js.optString("data"));
									// For each date, one copy keeps the raw values and the other
									// holds the calendar total for the current loade.
									for (int i = 0; i < array.length(); i++) {
										JSONObject json = new JSONObject(array.getString(i));
										DatePercent date = new DatePercent();
										DatePercent dates = new DatePercent();
										dates.setDate(json.optString("date"));
										dates.setPercent(json.optString("percent"));
										int hea = json.optInt("hea_price");
										int foo = json.optInt("foo_price");
										dates.setHea_price(hea);
										dates.setFoo_price(foo);
										date.setDate(json.optString("date"));
										// A percent that is not a whole number makes parseInt
										// throw.
										float percent = Integer.parseInt(json.optString("percent"));
										if (hea == 0 && foo != 0) {
											date.setPercent(Utils.heaPriceBidPrice(mList.get(0).getTotal_price(), percent, foo,loade)+"");
									    } else if (hea != 0 && foo == 0) {
											date.setPercent(Utils.bidheaPricefooPrice(hea, percent, genprice,loade)+"");
										} else if (hea != 0 && foo != 0) {
											date.setPercent(Utils.bidPrice(hea, foo,loade)+"");
										} else {
											// With neither fixed price set, the percent is applied
											// to the head total and to genprice × loade.
											date.setPercent(Utils.heafooPrice(mList.get(0).getTotal_price(), genprice, percent,loade)+"");
										}
										date.setHea_price(json.optInt("hea_price"));
									    date.setFoo_price(json.optInt("foo_price"));
										mListdate.add(date);
										mListdate_frist.add(dates);
									}
								} else {
									ActivityTools.toastShow(getApplicationContext(), js.optString("message"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}
	/**
	 * Sets the global image loader configuration: placeholder images for stub, empty and failed
	 * loads, memory and disk caching, and last-in-first-out loading.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.car_placeholder2x)
				.showImageForEmptyUri(R.drawable.car_placeholder2x)
				.showImageOnFail(R.drawable.car_placeholder2x)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);

	}
	/**
	 * 显示头车、跟车信息
	 */
	private void setDatas() {
		marrycarsuitparticulars_tv_carprices.setText("￥"+price+"");
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("头车")) {
				out_time_price += mList.get(i).getOut_time_price();
				out_miles_price += mList.get(i).getOut_miles_price();
				marryfreedomparticularss_tv_carname.setText(mList.get(i).getBrand_id()+" (头车)");
				imageLoader.displayImage(mList.get(i).getImg(),marrycarsuitparticulars_Iv_heacars,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carcolor.setText("￥"+mList.get(i).getTotal_price()+"/起");
			}
			if (mList.get(i).getCar_type().equals("跟车")) {
				marryfreedomparticularss_tv_with_carname.setText(mList.get(i).getBrand_id()+" (跟车)");
				imageLoader.displayImage(mList.get(i).getImg(),marrycarsuitparticulars_Iv_heacar,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carnumber.setText("￥"+mList.get(i).getTotal_price()+"/起");
				// genprice keeps the follow car's total for the date prices and the single-car
				// fallback in the date listener.
				genprice = mList.get(i).getTotal_price();
				out_time_price += mList.get(i).getOut_time_price() * loade;
				out_miles_price += mList.get(i).getOut_miles_price() * loade;
			}
		}
		freedom_tv_outime.setText((out_time_price*2)+ "元 /小时");
		freedom_out_miles_price.setText(out_miles_price+ "元 /10公里");
		marryfreedompartion_edit_num.setText(loade+"");
	}
}
