/*
 * Shows the details of one rental car, received as a serialized CarModel under the "car" extra,
 * and lets a logged-in user favorite it, pick a use date and add it to a server-side cart.
 * onCreate runs init first, which binds views and prepares preferences, lists and the image
 * loader, and then Data, which parses the car's picture and comment JSON into the pager and
 * labels. onResume fetches the cart count every time, and that count gates the cart button and its
 * badge. Adding to the cart goes through a calendar popup. The chosen date is compared with the
 * date saved in the "jqrq" preferences, and a different date first asks to clear the cart before
 * adding.
 */
package com.jaltalix.hunchelaila.activity.marrycar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCar;
import com.jaltalix.hunchelaila.adapter.MyCarAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.bean.CarParticularsCommentMolde;
import com.jaltalix.hunchelaila.bean.CarParticularsPicModel;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情
 */

public class CarParticulars extends BaseActivity implements View.OnClickListener,
		CalendarView.CallBack {
	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
	private ProgressDialogActivity dialog;
	/**
	 * Built in Data for every car and reused by both favorite requests; onClick refreshes its
	 * memberid and access_token from preferences before each favorite call.
	 */
	private RequestParams rq;
	/**
	 * Set only in Data from the launching intent; almost every handler in the activity reads it,
	 * so Data must run before any click can arrive.
	 */
	private CarModel car;
	private ViewPager viewPager;// 广告
	/**
	 * Holds the four fixed indicator views carparticulasv_dot0 to dot3, whatever the number of
	 * pictures.
	 */
	private List<View> dots;
	private List<ImageView> imageViews;
	private ScheduledExecutorService scheduledExecutorService;
	private int currentItem = 0; // 当前图片的索引号
	private ImageView carparticulars_main_shoucang;// 收藏
	private ImageView carparticulars_main_gouwuche;// 购物车
	private LinearLayout carparticulars_rili;
	private LinearLayout carparticulars_main_cardidian;
	private RelativeLayout carparticulars_yhpl_gdpl;
	private RelativeLayout carparticulars_rela;//拨打电话
	private SharedPreferences sp = null;
	/**
	 * Starts false, so the first tap on the favorite icon always sends an add request; only the
	 * favorite request callbacks change it.
	 */
	private boolean isCollected;//是否收藏
	/**
	 * Preferences file "jqrq"; its key "is_jqrq" keeps the last use date added to the cart, which
	 * the date popup pre-selects and compares against.
	 */
	private SharedPreferences jqrq_sp=null;
	private TextView carparticulars_car_price;// 价格
	private TextView car_particulars_dayprice;// 日租价格
	private TextView carparticulars_licheng;// 里程
	private TextView carparticulars_tvchaochu;// 超出时间
	private TextView carparticulars_tvchaochugongli;// 超出公里
	private TextView carparticulars_tvcarhead;// 车头
	private TextView carparticulars_tvchepaihao;//车牌号
	private TextView carparticulars_tvtc;// 天窗
	private TextView carparticulars_tvpl;// 排量
	private TextView carparticulars_tvcarage;// 车辆年限
	private TextView carparticulars_tvcllx;//车辆类型
	private TextView carparticulars_tvcarcolor;// 车身颜色
	private TextView carparticulars_tvkzrs;// 可载乘客
	private TextView carparticulars_tvxcj;// 新车价
	private TextView carparticulars_main_tv_clms;// 车辆备注
	private TextView carparticulars_main_tv_dd;// 车辆停放地址
	private TextView advancedserch_activity_tvName;// 车名
	private TextView car_returnname;// 返回
	private TextView carparticulars_num;//有效评价数
	/**
	 * Inflated content of whichever popup was built last; popupWindow and popupWindowCalendar both
	 * assign it.
	 */
	private View view = null;
	private PopupWindow popupWindow= null;// 日历
	private PopupWindow popupWindowCalend= null;// 弹出日历，是否确定加入购物车
	/**
	 * Three calendar pages created lazily by popupWindow; the confirm handler gathers the selected
	 * dates from all of them.
	 */
	private CalendarView[] views;
	private LinearLayout advancedserch_activity_return;
	private RatingBar carparticulars_yhpl_ratingBar1;// 评论总评
	private RatingBar carparticulars_yhpl_ratingBar2;// 评论1
	private RatingBar carparticulars_yhpl_ratingBar3;// 评论2
	private ViewPager viewPagers;
	private CustomDate mClickDate;
	private TextView carparticulars_yhplx;// 用户平均星级
	private TextView carparticulars_yhplx_tvname;// 评论1用户名
	private TextView carparticulars_yhplx_tvtianshu;// 评论1时间
	private TextView carparticulars_yhplx_tvname1;// 评论2用户名
	private TextView carparticulars_yhplx_tvtianshu1;// 评论2时间
	private TextView carparticulars_yhpl_nr1;// 评论1内容
	private TextView carparticulars_yhpl_nr2;// 评论2内容

	private TextView carparticulars_yhplx2;// 评论2星级
	private TextView carparticulars_yhplx1;// 评论1星级
	private TextView carparticulars_main_tvuser_name;// 店名
	private TextView carparticulars_main_tvjdl;// 接单率

	private List<CarParticularsPicModel> mList;
	private List<CarParticularsCommentMolde> mCommentList;
	private LinearLayout carparticulars_main_linearlayout_pl1;// 评论1布局
	private LinearLayout carparticulars_main_linearlayout_pl2;// 评论2布局
	private TextView carparticulars_main_zanwupingl;// 暂无评论
	private ImageLoader imgaeLoader;
    private  ScrollView carparticulars_scrollview;
	private TextView popuwindow_cancel;
	private TextView popuwindow_confirm;
	private TextView advancedsarch_cancel;
	private TextView advancedsarch_confirm;
	private ImageView carparticulars_main_img_head;//头像
	private TextView carparticulars_main_tv_call;
	private LinearLayout carparticulars_main_jrcd;//加入购物车
	private TextView carparticulars_main_number;//购物车数量
	private ArrayList<MyMotorcade> mListmy=null;
	/**
	 * Dates selected across all calendar pages when confirm is tapped; the last entry becomes
	 * jqrqs.
	 */
	private ArrayList<String> mLists=null;
	/**
	 * Becomes true only in setViewPager, and changeDate ignores calendar changes until then.
	 */
	private boolean setadapter;
	private SlidingDrawer mSlidingDrawer;
	private View mContentPager;
	/**
	 * Cart item count from the server; 0 hides the badge and keeps the cart button from opening
	 * the cart.
	 */
	private  int counts=0;
	private TextView showMonthView  ;
	private TextView showYearView ;
	private TextView showWeekView  ;
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	/**
	 * Use date read from preferences when confirm is tapped, meaning the date last added to the
	 * cart.
	 */
	String  jqrq="";
	/**
	 * Date chosen in the current popup; addmy_car sends it as "usedate" and saves it after a
	 * successful add.
	 */
	String  jqrqs="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carparticulars_main);
		// init must come first: Data writes into mList, mCommentList and the bound views, and
		// reads sp and imgaeLoader, all of which init creates.
		init();
		Data();
	}

	// 数据处理
	private void Data() {
		// Reads the CarModel from the intent. Its "pic" string must be a JSON array whose elements
		// are picture objects; each element is read as a string and parsed again. A parse error
		// stops the loop, keeps the pictures already added and still builds the pager.
		Intent mIntent = getIntent();
		car = (CarModel) mIntent.getSerializableExtra("car");
		if (!car.equals("")) {
			try {
				JSONArray array = new JSONArray(car.getPic());
				for (int i = 0; i < array.length(); i++) {
					String json = array.optString(i);
					CarParticularsPicModel mCar = new CarParticularsPicModel();
					JSONObject js = new JSONObject(json);
					mCar.setCg_id(js.optInt("cg_id"));
					mCar.setImg_url(js.optString("img_url"));
					mCar.setType(js.optString("type"));
					mCar.setPic(js.optString("pic"));
					mList.add(mCar);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			picData();

		}
		rq = new RequestParams();
		// The request parameters are only filled when StringUtils.isEmptyInt rejects neither the
		// car id nor the owner's member id. In that case rq stays empty until a favorite click
		// adds the login fields.
		if (!StringUtils.isEmptyInt(car.getCar_id())&&!StringUtils.isEmptyInt(car.getMemberid_id())) {
			rq.put("carid", car.getCar_id()+"");
			rq.put("memberid", sp.getInt("memberid", 0) + "");
			rq.put("access_token",
					sp.getString("access_token", ""));
		}

	}

	// 广告
	private void picData() {
		// 将图片装载到数组中
		imageViews = new ArrayList<ImageView>();
		// Builds one full-size, center-cropped ImageView per parsed picture and loads it
		// asynchronously with a car placeholder. The adapter below gets both the models and these
		// views, in the same order.
		for (int i = 0; i < mList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgaeLoader.displayImage(mList.get(i).getImg_url(),imageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			imageViews.add(imageView);
		}
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.carparticulasv_dot0));
		dots.add(findViewById(R.id.carparticulasv_dot1));
		dots.add(findViewById(R.id.carparticulasv_dot2));
		dots.add(findViewById(R.id.carparticulasv_dot3));
		viewPager = (ViewPager) findViewById(R.id.vp);
		MyCarAdapter adapter = new MyCarAdapter(mList, imageViews);
		viewPager.setAdapter(adapter);
		// The page listener gets the current index and the four dot views so it can move the
		// highlighted indicator as pages change.
		viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem,dots));
		// While a finger is down or moving on the pager, the enclosing ScrollView is told not to
		// intercept, so horizontal swipes reach the pager. Lifting the finger hands vertical
		// scrolling back. Returning false lets the pager handle the event itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					carparticulars_scrollview.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					carparticulars_scrollview.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					carparticulars_scrollview.requestDisallowInterceptTouchEvent(true);
					break;
				}
				return false;
			}
		});
		// Each field below is written only when StringUtils reports it non-empty; otherwise the
		// label keeps its layout text.
		if (!StringUtils.isEmpty(car.getCar_name())) {
			advancedserch_activity_tvName.setText(car.getCar_name()+"  "+car.getRegistered_year());
		}
		if (!StringUtils.isEmptyInt(car.getRent())) {
			carparticulars_car_price.setText(car.getRent()+"");
		}
		if(!StringUtils.isEmptyInt(car.getDay_rent())){
			car_particulars_dayprice.setText("￥" + car.getDay_rent() + "/全天");
		}
		if (!StringUtils.isEmptyInt(car.getBasic_time())&&!StringUtils.isEmptyInt(car.getBasic_miles())) {
			carparticulars_licheng.setText(car.getBasic_time()
					+ "小时" + car.getBasic_miles() + "公里");
		}
		if (!StringUtils.isEmptyInt(car.getOut_time_price())) {
			carparticulars_tvchaochu.setText("超出时间:￥"
					+ car.getOut_time_price() + "/小时");
		}
		if (!StringUtils.isEmptyInt(car.getOut_miles_price())) {
			carparticulars_tvchaochugongli.setText("超出公里数:￥"
					+ car.getOut_miles_price() + "/公里");
		}
		if (!StringUtils.isEmpty(car.getNumber())) {
			carparticulars_tvchepaihao.setText(car.getNumber()+"");
		}
		
		if (!StringUtils.isEmpty(car.getSkylight_name())) {
			carparticulars_tvtc.setText(car.getSkylight_name() );
		}
		if (!StringUtils.isEmpty(car.getDisplacement())) {
			carparticulars_tvpl.setText(car.getDisplacement() + "L");
		}
		// Vehicle age is the current calendar year minus the registration year, so a car
		// registered 5 years before the current year shows "5年".
		if (!StringUtils.isEmptyInt(car.getRegistered_year())) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			carparticulars_tvcarage.setText((year-car.getRegistered_year()) + "年");
		}
		if (!StringUtils.isEmpty(car.getType())) {
			carparticulars_tvcllx.setText(car.getType());
		}
		if (!StringUtils.isEmpty(car.getColor())) {
			carparticulars_tvcarcolor.setText(car.getColor());
		}
		if (!StringUtils.isEmptyInt(car.getSeat())) {
			carparticulars_tvkzrs.setText(car.getSeat()+"" + "人");
		}
		if (!StringUtils.isEmptyInt(car.getRef_price())) {
			carparticulars_tvxcj.setText(car.getMarket_price()+"" + "万");
		}
		if (!StringUtils.isEmpty(car.getAddress())) {
			carparticulars_main_tv_dd.setText( car.getAddress());
		}
		if (!StringUtils.isEmpty(car.getDescription())) {
			carparticulars_main_tv_clms
					.setText(car.getDescription());
		} else {
			carparticulars_main_tv_clms.setText("暂无描述");
		}
		if (!StringUtils.isEmptyInt(car.getEvaluate_num())) {
			carparticulars_num.setText("( "+ car.getEvaluate_num()+ " )");
		}
		if (!StringUtils.isEmptyfloat(car.getEvaluate_totalscore())) {
			carparticulars_yhpl_ratingBar1.setRating(car.getEvaluate_totalscore());
			carparticulars_yhplx.setText(car.getEvaluate_totalscore()+"");
		}
		// The comment block depends on the evaluation count rather than on the parsed list. The
		// JSON array in evaluate_eva is parsed into mCommentList the same way as the pictures, and
		// a parse error keeps the comments already read.
		if (!StringUtils.isEmptyInt(car.getEvaluate_num())) {
			try {
				JSONArray array = new JSONArray(car.getEvaluate_eva());
				for (int i = 0; i < array.length(); i++) {
					CarParticularsCommentMolde comment = new CarParticularsCommentMolde();
					String json = array.optString(i);
					JSONObject js = new JSONObject(json);
					comment.setCreate_time(js.optString("create_time"));
					comment.setContent(js.optString("content"));
					comment.setSex(js.optString("sex"));
					comment.setTotal_score(js.optInt("total_score"));
					comment.setRealname(js.optString("realname"));
					mCommentList.add(comment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			while (mCommentList.size() < 2) {// 评论不足两条（含解析失败）：不显示第二条
				carparticulars_main_linearlayout_pl2.setVisibility(View.GONE);
				mCommentList.add(new CarParticularsCommentMolde());
			}
			// The get(1) calls are safe because of the padding loop above. The second comment's
			// name, time, score and content are only written when the first comment has that
			// field, and a padded empty model shows whatever defaults its getters return.
			if (!StringUtils.isEmpty(mCommentList.get(0).getRealname())) {
				carparticulars_yhplx_tvname.setText(mCommentList.get(0)
						.getRealname());
				carparticulars_yhplx_tvname1.setText(mCommentList.get(1)
						.getRealname());
			}
			if (!StringUtils.isEmpty(mCommentList.get(0).getCreate_time())) {
				carparticulars_yhplx_tvtianshu.setText(mCommentList.get(0)
						.getCreate_time());
				carparticulars_yhplx_tvtianshu1.setText(mCommentList.get(1)
						.getCreate_time());
			}
			if (!StringUtils.isEmptyfloat(mCommentList.get(0).getTotal_score())) {
				carparticulars_yhpl_ratingBar2.setRating(mCommentList.get(0)
						.getTotal_score());
				carparticulars_yhpl_ratingBar3.setRating(mCommentList.get(1)
						.getTotal_score());
				carparticulars_yhplx1.setText(mCommentList.get(0)
						.getTotal_score() + "");
				carparticulars_yhplx2.setText(mCommentList.get(1)
						.getTotal_score() + "");
			}
			if (!StringUtils.isEmpty(mCommentList.get(0).getContent())) {
				carparticulars_yhpl_nr1.setText(mCommentList.get(0).getContent()+"");
				carparticulars_yhpl_nr2.setText(mCommentList.get(1).getContent()+"");
			}
		} else {
			// With no evaluation count, both comment rows and the "more comments" entry are hidden
			// and only the empty-comment notice is shown.
			carparticulars_main_linearlayout_pl1.setVisibility(View.GONE);
			carparticulars_main_linearlayout_pl2.setVisibility(View.GONE);
			carparticulars_yhpl_gdpl.setVisibility(View.GONE);
			carparticulars_main_zanwupingl.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(car.getMemberid_avatar())) {
			imgaeLoader.displayImage(car.getMemberid_avatar(),
					carparticulars_main_img_head,ImageLoaderUtil.getDisplayImageOptions(0, 160));
		}
		if (!StringUtils.isEmpty(car.getMemberid_realname())) {
			carparticulars_main_tvuser_name.setText(car.getMemberid_realname());
		}
		if (!StringUtils.isEmpty(car.getMemberid_orderRate())) {
			carparticulars_main_tvjdl.setText("接单率："
					+ car.getMemberid_orderRate());
		}
	}

	/**
	 * Runs before Data and before any click. It opens the "is_login" and "jqrq" preferences,
	 * creates the progress dialog and empty lists, initializes the shared ImageLoader with a
	 * default configuration, binds every view and registers this activity as the click listener
	 * for eight controls.
	 */
	private void init() {
		mListmy=new ArrayList<MyMotorcade>();
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		jqrq_sp=getSharedPreferences("jqrq", Context.MODE_PRIVATE);
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		mList = new ArrayList<CarParticularsPicModel>();
		mCommentList = new ArrayList<CarParticularsCommentMolde>();
		imgaeLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		imgaeLoader.init(configuration);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_return = (LinearLayout) findViewById(R.id.advancedserch_activity_return);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		carparticulars_main_shoucang = (ImageView) findViewById(R.id.carparticulars_main_shoucang);
		carparticulars_rili = (LinearLayout) findViewById(R.id.carparticulars_rili);
		carparticulars_main_cardidian = (LinearLayout) findViewById(R.id.carparticulars_main_cardidian);
		carparticulars_main_zanwupingl = (TextView) findViewById(R.id.carparticulars_main_zanwupingl);
		carparticulars_main_linearlayout_pl1 = (LinearLayout) findViewById(R.id.carparticulars_main_linearlayout_pl1);
		carparticulars_main_linearlayout_pl2 = (LinearLayout) findViewById(R.id.carparticulars_main_linearlayout_pl2);
		carparticulars_yhpl_gdpl = (RelativeLayout) findViewById(R.id.carparticulars_yhpl_gdpl);
		carparticulars_rela = (RelativeLayout) findViewById(R.id.carparticulars_rela_call);
		carparticulars_car_price = (TextView) findViewById(R.id.carparticulars_car_price);
		car_particulars_dayprice = (TextView) findViewById(R.id.car_particulars_dayprice);
		carparticulars_licheng = (TextView) findViewById(R.id.carparticulars_licheng);
		carparticulars_tvchaochu = (TextView) findViewById(R.id.carparticulars_tvchaochu);
		carparticulars_tvchaochugongli = (TextView) findViewById(R.id.carparticulars_tvchaochugongli);
		carparticulars_tvcarhead = (TextView) findViewById(R.id.carparticulars_tvcarhead);
		carparticulars_tvchepaihao= (TextView) findViewById(R.id.carparticulars_tvchepaihao);
		carparticulars_tvtc = (TextView) findViewById(R.id.carparticulars_tvtc);
		carparticulars_tvpl = (TextView) findViewById(R.id.carparticulars_tvpl);
		carparticulars_tvcarage = (TextView) findViewById(R.id.carparticulars_tvcarage);
		carparticulars_tvcllx= (TextView) findViewById(R.id.carparticulars_tvcllx);
		carparticulars_tvcarcolor = (TextView) findViewById(R.id.carparticulars_tvcarcolor);
		carparticulars_tvkzrs = (TextView) findViewById(R.id.carparticulars_tvkzrs);
		carparticulars_tvxcj = (TextView) findViewById(R.id.carparticulars_tvxcj);
		carparticulars_main_tv_clms = (TextView) findViewById(R.id.carparticulars_main_tv_clm);
		carparticulars_main_tv_dd = (TextView) findViewById(R.id.carparticulars_main_tv_dd);
		carparticulars_num = (TextView) findViewById(R.id.carparticulars_num);
		carparticulars_main_img_head = (ImageView) findViewById(R.id.carparticulars_main_img_head);// 头像
		carparticulars_main_tvjdl = (TextView) findViewById(R.id.carparticulars_main_tvjdl);
		carparticulars_yhpl_ratingBar1 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar1);
		carparticulars_yhpl_ratingBar2 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar2);
		carparticulars_yhpl_ratingBar3 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar3);
		carparticulars_scrollview = (ScrollView) findViewById(R.id.carparticulars_scrollview);
		carparticulars_yhplx = (TextView) findViewById(R.id.carparticulars_yhplx);
		carparticulars_yhplx_tvname = (TextView) findViewById(R.id.carparticulars_yhplx_tvname);
		carparticulars_yhplx_tvtianshu = (TextView) findViewById(R.id.carparticulars_yhplx_tvtianshu);
		carparticulars_yhplx_tvname1 = (TextView) findViewById(R.id.carparticulars_yhplx_tvname1);
		carparticulars_yhplx_tvtianshu1 = (TextView) findViewById(R.id.carparticulars_yhplx_tvtianshu1);
		carparticulars_yhpl_nr1 = (TextView) findViewById(R.id.carparticulars_yhpl_nr1);
		carparticulars_yhpl_nr2 = (TextView) findViewById(R.id.carparticulars_yhpl_nr2);
		carparticulars_yhplx2 = (TextView) findViewById(R.id.carparticulars_yhplx2);
		carparticulars_yhplx1 = (TextView) findViewById(R.id.carparticulars_yhplx1);

		carparticulars_main_tvuser_name = (TextView) findViewById(R.id.carparticulars_main_tvuser_name);
		carparticulars_main_tv_call=(TextView) findViewById(R.id.carparticulars_main_tv_call);
		carparticulars_main_gouwuche= (ImageView) findViewById(R.id.carparticulars_main_gouwuche);
		carparticulars_main_jrcd= (LinearLayout) findViewById(R.id.carparticulars_main_jrcd);
		carparticulars_main_number=(TextView) findViewById(R.id.carparticulars_main_number);
		carparticulars_main_shoucang.setOnClickListener(this);
		carparticulars_rili.setOnClickListener(this);
		advancedserch_activity_return.setOnClickListener(this);
		carparticulars_main_cardidian.setOnClickListener(this);
		carparticulars_yhpl_gdpl.setOnClickListener(this);
		carparticulars_rela.setOnClickListener(this);
		carparticulars_main_gouwuche.setOnClickListener(this);
		carparticulars_main_jrcd.setOnClickListener(this);

				initDataView();

	}
		/**
		 * Fills date_view with seven cells for today and the next six days, each showing the day
		 * of the month and a weekday character. It steps by 86,400,000 ms per day, so i = 2 gives
		 * now plus 172,800,000 ms. Width 0 with weight 1 makes the seven cells share the row
		 * equally.
		 */
		private void initDataView() {
			LinearLayout dataview = (LinearLayout) this.findViewById(R.id.date_view);
  	        long day = 24L*60L*60L*1000L;
	        long currentTime =System.currentTimeMillis();
	        Date d = new Date(currentTime);
	        for(int i=0 ;i<7;i++){
	        	d.setTime(day*i+currentTime);
	        	// Date.getDay returns 0 for Sunday through 6 for Saturday, which is the range
	        	// showDay expects.
	        	int week = d.getDay();
	        	int mday =d.getDate();
	        	View view = View.inflate(this.getApplication(), R.layout.view_date_item, null);
	        	TextView date_day = (TextView) view.findViewById(R.id.item_date_day);
	        	TextView date_weekday = (TextView) view.findViewById(R.id.item_date_weekday);
	        	
	        	  date_day.setText(mday+"");
	        	  date_weekday.setText(showDay(week)+"");

	            dataview.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

	        }
	        
			
		}
		/**
		 * Maps Date.getDay's 0 to 6 to one Chinese weekday character starting from Sunday. Any
		 * other value yields an empty string.
		 */
		private String showDay(int i){
			String d="";
			switch (i) {
			case 0:
				d="日";
				break;
			case 1:
				d="一";
				break;
			case 2:
				d="二";
				break;
			case 3:
				d="三";
				break;
			case 4:
				d="四";
				break;
			case 5:
				d="五";
				break;
			case 6:
				d="六";
				break;
			default:
				break;
			} 
			return  d;
			
			
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carparticulars_main_shoucang:// 收藏
			// Favorite needs a login flag in "is_login". The memberid and token are re-read at tap
			// time, so a login made after Data ran is still used. isCollected picks between add
			// (1) and delete (2). Without a login, the user is sent to RegisterActivity.
			if (sp.getBoolean("login", false)) {
				rq.put("memberid", sp.getInt("memberid", 0) + "");
				rq.put("access_token", sp.getString("access_token", ""));
				if (isCollected) {//取消收藏
					netcollect(2,rq);
				} else {//收藏
					netcollect(1,rq);
				}
			} else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}
			break;
// **========================购物车==========================**//	
		case R.id.carparticulars_main_gouwuche:
			if (sp.getBoolean("login", false)) {
				// counts comes from the cart request in onResume or from a successful add, so the
				// cart only opens once the server has reported at least one item.
				if (counts>0) {
					ActivityTools.goNextActivity(this, JourneyShoppingCar.class);
				}else {
					showToast("您还没选择车辆");
				}
			}else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}
			
		break;
// **========================加入购物车==========================**//		
		case R.id.carparticulars_main_jrcd:
			if (sp.getBoolean("login", false)) {
				popupWindow();	
			}else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}
	
		break;
		case R.id.carparticulars_rili:// 日历
			Bundle mBundle = new Bundle();
			// The calendar screen gets the car's raw schedule string under the key "clendar".
			mBundle.putString("clendar", car.getSchedule());// 时间
			ActivityTools.goNextActivity(this, CalendarActivity.class, mBundle);
			break;
		case R.id.carparticulars_main_cardidian:// 取车地点
			// The map screen is only opened when both coordinates are non-empty; latitude goes
			// under "x" and longitude under "y", with the address as "location".
			if(!StringUtils.isEmptydouble(car.getLatitude())&&!StringUtils.isEmptydouble(car.getLongtitude())){
			Bundle bundle = new Bundle();
			bundle.putDouble("x", car.getLatitude());//纬度
			bundle.putDouble("y", car.getLongtitude());//经度
			bundle.putString("location", car.getAddress());//地址
			ActivityTools.goNextActivity(this, CarSiteActivity.class, bundle);
			}
			break;
		case R.id.carparticulars_yhpl_gdpl:// 更多评论
			Bundle bundle = new Bundle();
			bundle.putInt("car_id", car.getCar_id());
			ActivityTools.goNextActivity(this, CarCommentActivity.class, bundle);
			break;
// **========================车辆拨打电话==========================**//
		case R.id.carparticulars_rela_call:
			// The number dialed is whatever text the call label currently shows, trimmed.
			String phone=carparticulars_main_tv_call.getText().toString().trim();
			callPhone(phone);
			break;
		case R.id.advancedserch_activity_return:// 返回
			finish();
			break;

		default:
			break;
		}
	}
// **========================车辆收藏==========================**//
	private void netcollect(int i, RequestParams rq) {
		// Mode 1 adds the favorite with a POST and mode 2 removes it with a GET, both using the
		// shared rq. Each request shows the progress dialog on start and dismisses it on finish,
		// success or failure. Only success changes isCollected and the icon. Any other mode sends
		// nothing.
		switch (i) {
		// 收藏
		case 1:
			NearHttpClient.post(this,"https://www.service.example/Api/Favorite/add/",
					rq, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							dialog.dismiss();
							showToast("请检查网络");
						}

						@Override
						public void onStart() {
							super.onStart();
							dialog.show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							dialog.dismiss();
							// Any successful response counts as collected; the response body is
							// not inspected.
							isCollected = true;
							carparticulars_main_shoucang .setImageResource(R.drawable.img_bg_sccgs);
							showToast("收藏成功");
						}

					});
			break;
		// 已收藏,取消收藏
		case 2:
			NearHttpClient.get("https://www.service.example/Api/Favorite/del/", rq,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							dialog.dismiss();
							ActivityTools.toastShow(getApplicationContext(), "请检查网络");		
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}

						@Override
						public void onStart() {
							super.onStart();
							dialog.show();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							dialog.dismiss();
							carparticulars_main_shoucang .setImageResource(R.drawable.img_bg_shoucangs);
							showToast("收藏已取消");
							isCollected = false;
						}

					});
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * Runs on first show and on every return to this screen, so the cart badge and counts stay in
	 * step with changes made elsewhere, such as on the cart screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆详情");
		MobclickAgent.onResume(this);
		initData();
	}
// **========================加入購物車網絡請求==========================**//
	 protected void emptyCar() {
		 // Asks the server to clear the member's cart before this car is added for a new date. It
		 // sends the flush URL through NearHttpClientGetData and also through a direct GET. Only
		 // the direct GET's success calls addmy_car, so the add follows the flush, and a failed
		 // flush shows the error toast and adds nothing.
		 RequestParams rq = new RequestParams();
		 rq.put("carid", car.getCar_id()+"");
		 rq.put("memberid", sp.getInt("memberid",0)+"");
		 rq.put("access_token", sp.getString("access_token", ""));
			NearHttpClientGetData("https://www.service.example/Api/cart/flush",rq);// 清空历史车辆
			NearHttpClient.get("https://www.service.example/Api/cart/flush", rq,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							showToast();

						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							addmy_car();
						}
					});
		
			
	}
	 /**
	  * Requests the member's cart with only memberid and access_token from preferences; the
	  * response handling lives in NearHttpClientGetCar.
	  */
	 private void initData() {
			RequestParams rq = new RequestParams();
			rq.put("memberid", sp.getInt("memberid", 0) + "");
			rq.put("access_token",sp.getString("access_token", ""));
			NearHttpClientGetCar("https://www.service.example/Api/cart", rq);
		}

		// 獲取購物車
		protected void NearHttpClientGetCar(String url, RequestParams rq) {
			// Shows the loading indicator and GETs the cart. On success it reads the "counts"
			// field into counts and refreshes the badge. An empty body or invalid JSON leaves
			// counts unchanged, and a missing field makes optInt return 0.
			ceartDialog();
			NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					dismissLoading();
					showToast();

				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissLoading();

				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dismissLoading();
					if (!content.equals("")) {
						try {
							JSONObject object = new JSONObject(content);
							String status = object.optString("status");
							counts=object.optInt("counts");
							countShow();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}

			});
		}
		/**
		 * The badge shows the count when it is non-zero and is hidden when it is 0.
		 */
		private void countShow() {
			if (counts!=0) {
				carparticulars_main_number.setText(counts+"");
				carparticulars_main_number.setVisibility(View.VISIBLE);
			}else {
				 carparticulars_main_number.setVisibility(View.GONE);
			}
			
		}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆详情");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The date popup and its three calendar pages are built only on the first call and reused
	 * after that. Every call reapplies the window settings, shows the popup at the bottom and
	 * re-installs both button listeners, replacing the earlier ones.
	 */
	private void popupWindow() {
		if (popupWindow == null) {
			view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.popuwindow_carparticulars, null);
			advancedsarch_cancel = (TextView) view
					.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view
					.findViewById(R.id.advancedsarch_confirm);
			viewPagers =(ViewPager) view.findViewById(R.id.viewpager);
			showMonthView =(TextView) view.findViewById(R.id.show_month_view);
			showYearView = (TextView) view.findViewById(R.id.show_year_view);
			showWeekView =(TextView) view.findViewById(R.id.show_week_view);	
			//日历控件
			 views = builder.createMassCalendarViews(this, 3,this);
             mContentPager = findViewById(R.id.contentPager);
             for (int i = 0; i < views.length; i++) {
 				// Restricts every calendar page to selecting whole days.
 				views[i].setClickOnlyDay(true);
 			}
             popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT);
				//设置日期
				setViewPager();
				
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		// Setting a background drawable is what makes an outside touch dismiss a PopupWindow on
		// older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		@SuppressWarnings("deprecation")
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(view,Gravity.BOTTOM, 0, 0);
		
		
		// If a date was added before, it is pre-selected on every calendar page so the user sees
		// the date already in the cart.
		if (!jqrq_sp.getString("is_jqrq", "").equals("")) {
			 ArrayList<String> mList=new ArrayList<String>();
			 mList.add(jqrq_sp.getString("is_jqrq", ""));
			 for (int i = 0; i < views.length; i++) {
				 views[i].setSettingData(mList);
	 			}
		}
		advancedsarch_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLists=new ArrayList<String>();
				mLists.clear();
				// Gathers the selected dates from all three pages in page order, and the last one
				// becomes jqrqs. For example, if the pages hold [d1] and [d2], jqrqs is d2.
				for (int i = 0; i < views.length; i++) {
					views[i].setClickOnlyDay(true);//只能点天
					 mLists.addAll(views[i].getSettingData());
	 			}
				if (mLists.size()>0) {
					//上次添加
					 jqrq=jqrq_sp.getString("is_jqrq","");
					 jqrqs=mLists.get(mLists.size()-1);
					// A stored date equal to jqrqs adds the car directly. A different stored date
					// opens the confirmation popup, whose confirm clears the cart and then adds.
					// With no stored date, jqrqs is saved first and the car is added. With no
					// selection, the popup just closes.
					if (!jqrq.equals("")) {
						if (jqrq.equals(jqrqs)) {
							addmy_car();
						}else {
							popupWindowCalendar();
						}			
					}else {
						SharedPreferences.Editor editor=jqrq_sp.edit();
					    editor.putString("is_jqrq", jqrqs);
					    editor.commit();
					    addmy_car();
					}
				}else {
					popupWindow.dismiss();
				}
			
			}
		});

		advancedsarch_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					popupWindow.dismiss();
					
				}
				
		});
		
	}
		//加入购物车
 private void addmy_car() {
	    // POSTs the car, member, token and jqrqs as "usedate". Only a response whose "status" is
	    // "yes" updates counts from the "count" field and saves jqrqs as the stored date. The date
	    // popup is dismissed right after the request is sent, without waiting for the reply, so
	    // popupWindow must already exist; every caller path starts from it.
	    RequestParams rq = new RequestParams();
		rq.put("carid", car.getCar_id()+"");
		rq.put("memberid", sp.getInt("memberid",0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("usedate",jqrqs);
		ceartDialog();
		NearHttpClient.post(this,"https://www.service.example/Api/cart/add",rq, new AsyncHttpResponseHandler(){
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
				if (!content.equals("")) {
					try {
						JSONObject json = new JSONObject(content);
						String status=json.optString("status");
						if (status.equals("yes")) {
							counts=json.optInt("count");
							countShow();		
						    SharedPreferences.Editor editor=jqrq_sp.edit();
						    editor.putString("is_jqrq", jqrqs);
						    editor.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}				
			}	
		});	
		popupWindow.dismiss();

	}
		/**
		 * Builds the confirmation popup once and reuses it. Cancel only closes it. Confirm calls
		 * emptyCar, which flushes the cart and then adds the car with the new date, and then
		 * closes it.
		 */
		private void popupWindowCalendar() {
		if (popupWindowCalend == null) {
			view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.popuwindow_calendar, null);
			popuwindow_cancel = (TextView) view
					.findViewById(R.id.popuwindow_cancel);
			popuwindow_confirm = (TextView) view
					.findViewById(R.id.popuwindow_confirm);
			popupWindowCalend = new PopupWindow(view,LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT);		
		}
	
		popupWindowCalend.setFocusable(true);
		popupWindowCalend.setOutsideTouchable(true);
		popupWindowCalend.setAnimationStyle(R.style.AnimationPreview);
		popupWindowCalend.setBackgroundDrawable(new BitmapDrawable());
		@SuppressWarnings("deprecation")
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindowCalend.getWidth() / 2;
		popupWindowCalend.showAtLocation(view,Gravity.CENTER_VERTICAL, 0, 0);
		
		popuwindow_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						popupWindowCalend.dismiss();
				}
				
		});
		popuwindow_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					emptyCar();
					popupWindowCalend.dismiss();
				}
				
		});
		
	}
	/**
	 * Wraps the three calendar pages in a pager adapter and sets setadapter, after which
	 * changeDate starts updating the month and week labels.
	 */
	private void setViewPager() {
		// 设置ViewPager适配器
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPagers.setAdapter(viewPagerAdapter);
		setadapter=true;
		viewPagers.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}

	/**
	 * The cell height reported by the calendar views is ignored.
	 */
	@Override  //设置高度
	public void onMesureCellHeight(int cellSpace) {

	}
	@Override
	   public void clickDate(CustomDate date) {
			mClickDate = date;		
		  }
	@Override
	 public void changeDate(CustomDate date) {
	// Calendar pages may report a date before setViewPager has attached the adapter; the
	// setadapter flag skips those early calls.
	if (setadapter) {
		setShowDateViewText(date.year, date.month);

	}
		}
	/**
	 * The month label gets the month with "月", for example 3 becomes "3月". The weekday label uses
	 * DateUtil.getWeekDay() minus one as an index into DateUtil.weekName, not the given year and
	 * month; the year argument is not used.
	 */
	public  void setShowDateViewText(int year, int month) {
			showMonthView .setText(month + "月");
			showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
		}
	/**
	 * Advances the banner index by one and wraps it, so with 4 images, index 3 becomes 0.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// imageViews must be non-empty here, because a remainder by zero would throw; the
				// update is synchronized on viewPager.
				currentItem = (currentItem + 1) % imageViews.size();
			}
		}

	}
		
	}
