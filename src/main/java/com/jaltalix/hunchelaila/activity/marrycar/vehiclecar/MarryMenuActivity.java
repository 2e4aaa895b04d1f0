/*
 * Home screen for ordering wedding cars. On creation it loads a banner carousel from the network,
 * starts continuous location, and requests the package lists for the city stored in the "map_xy"
 * preferences. The first location fix that yields a city writes that city and its coordinates into
 * those preferences, then posts message 1 to the static mhandler, which re-reads the city and
 * reloads the lists through netDate. netDate fills mLists and mList and hands both to setData,
 * which shows or hides each list section and wires item taps to detail screens. A single-thread
 * scheduler started in onStart advances the carousel through handler until onStop shuts it down.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarCombo;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarSuitParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryRomanceCombo;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryMotorcadeType;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MarryComboAdapter;
import com.jaltalix.hunchelaila.adapter.MyCarouselbannerAdapter;
import com.jaltalix.hunchelaila.adapter.MyListViewBaseAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.Banner;
import com.jaltalix.hunchelaila.bean.ComBobean;
import com.jaltalix.hunchelaila.bean.Suitbean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.Carouselbanner;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.view.MyListView;
import com.jaltalix.hunchelaila.view.ScrollViewExtend;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so a single onClick switch serves every tappable view registered in
 * init.
 */
public class MarryMenuActivity extends BaseActivity implements OnClickListener {
	private TextView marrymmenu_main,marrymenucar_activity_maptitle_csname;
	private LinearLayout marraycar_activity_linear_map;
	private ImageView menu_main_iv_romancecombo, menu_main_iv_freedomgroup,// 首页的控件
			menu_main_iv_onekeyordercar,menu_iv_lyyc,marrycar_activity_sousuo,                                                            
			marrymenucar_activity_maptitle_img;
	private RelativeLayout my_car_meun_relative_langm;// 流浪婚车的
	private View activity_main_fragment0;
	private RelativeLayout my_car_meun_relative;
	private MyListViewBaseAdapter suitAdapter;
	private MarryComboAdapter adapter;
	private ViewPager viewPager;
	private LinearLayout lin;
	private List<View> dots;
	/**
	 * Index of the banner page to show. ScrollTask writes it on the scheduler thread and handler
	 * reads it on the main thread; it wraps modulo the number of banner images.
	 */
	private int currentItem = 0;
	/**
	 * Created anew in each onStart and shut down in each onStop, so each visible period has its
	 * own executor.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private List<Banner> mLists_pic;
	private List<ImageView> imageViews;
	private ImageLoader imageLoader;
	private TextView marrymmenu_mains;
	/**
	 * Cleared and refilled from the "da" array on each successful netDate response; it backs the
	 * lower list and its item taps.
	 */
	private List<ComBobean> mList = new ArrayList<ComBobean>();// 套餐
	private MyListView marrycarcombo_listview, marrycarlm_listview;
	/**
	 * sp is "map_xy" (city, coordinates, the "frist" and "cityboolean" flags); share is "is_login"
	 * (the login flag and the last chosen order id).
	 */
	private SharedPreferences sp = null,share = null;
	private Editor edit;
	private ScrollViewExtend scrollview;
	/**
	 * Static so it can be posted to from outside the instance; message 1 refreshes the title and
	 * reloads the lists. It stays null until initHandler runs at the end of onCreate.
	 */
	public static Handler mhandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrymenu_main);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("map_xy", MODE_PRIVATE);
		edit = sp.edit();
		// The banner request goes out first; init then binds views, starts location and requests
		// the lists; the handler is created last.
		viewPage();// 广播图
		init();
		initHandler();
		
	}

	private void init() {
		share = getSharedPreferences("is_login", MODE_PRIVATE);
		marrymenucar_activity_maptitle_csname = (TextView) findViewById(R.id.marrymenucar_activity_maptitle_csname);
		marraycar_activity_linear_map = (LinearLayout) findViewById(R.id.marraymenucar_activity_linear_map);
		marrymenucar_activity_maptitle_img = (ImageView) findViewById(R.id.marrymenucar_activity_maptitle_img);
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marrycarcombo_listview = (MyListView) findViewById(R.id.marrycarcombo_activity_listview);
		marrycar_activity_sousuo.setVisibility(View.GONE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_car_map);
		marrymmenu_main = (TextView) findViewById(R.id.marrymmenu_main);// 套餐文字
		marrymmenu_mains = (TextView) findViewById(R.id.marrymmenu_mains);// 流浪婚车
		menu_main_iv_romancecombo = (ImageView) findViewById(R.id.menu_main_iv_romancecombo);// 首页的浪漫套餐
		menu_main_iv_freedomgroup = (ImageView) findViewById(R.id.menu_main_iv_freedomgroup);// 自由组队
		menu_main_iv_onekeyordercar = (ImageView) findViewById(R.id.menu_main_iv_onekeyordercar);// 一键叫车
		my_car_meun_relative = (RelativeLayout) findViewById(R.id.my_car_meun_relative);
		menu_iv_lyyc = (ImageView) findViewById(R.id.menu_iv_lyyc);// 流浪婚车
		marrycarlm_listview = (MyListView) findViewById(R.id.marrycarlm_listview);// 流浪婚车listview
		marrycarlm_listview.setFocusable(false);
		scrollview = (ScrollViewExtend) findViewById(R.id.scrollview);
		marraycar_activity_linear_map.setOnClickListener(this);
		marrymenucar_activity_maptitle_csname.setOnClickListener(this);
		marrymenucar_activity_maptitle_img.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		// The footer is inflated from its own layout, and its my_car_meun_relative replaces the
		// reference found earlier in the activity layout, so the listener set below goes to the
		// footer's row, which opens the full package list.
		View mView_listview = LayoutInflater.from(this).inflate(R.layout.my_car_meun, null);
		my_car_meun_relative = (RelativeLayout) mView_listview.findViewById(R.id.my_car_meun_relative);
		activity_main_fragment0 = findViewById(R.id.activity_main_fragment0);
		marrycarlm_listview.addFooterView(mView_listview);
		my_car_meun_relative.setOnClickListener(this);
		menu_main_iv_romancecombo.setOnClickListener(this);
		menu_main_iv_freedomgroup.setOnClickListener(this);
		menu_main_iv_onekeyordercar.setOnClickListener(this);
		menu_iv_lyyc.setOnClickListener(this);
		locationMap();
		// The title shows the stored city only when one was saved; netDate still runs either way,
		// with an empty string when nothing is stored.
		if(!sp.getString("map_city", "").equals("")){
			marrymenucar_activity_maptitle_csname.setText(sp.getString("map_city", ""));// 设置城市
		}
		netDate(sp.getString("map_city", ""));
	}

/***
 * 点击事件 
 */
	@Override
	public void onClick(View v) {
		// The area, the city name and the arrow all open the city picker through cityMap; the
		// romance button first checks availability with netUsitData, while the footer row opens
		// the package list directly.
		switch (v.getId()) {
		case R.id.marrycar_activity_sousuo:
			ActivityTools.goNextActivity(MarryMenuActivity.this, MarryCarMapActivity.class);
			break;
		case R.id.marraymenucar_activity_linear_map:// 点击地图
			cityMap();
			break;
		case R.id.marrymenucar_activity_maptitle_csname:// 点击城市
			cityMap();
			break;
		case R.id.marrymenucar_activity_maptitle_img:// 点击城市
			cityMap();
			break;
		case R.id.menu_main_iv_freedomgroup:// 点击自由组队
			MobclickAgent.onEvent(this, "freedom");
			ActivityTools.goNextActivity(MarryMenuActivity.this, MarryMotorcadeType.class);
			break;
		case R.id.menu_main_iv_romancecombo:// 点击浪漫套餐
			MobclickAgent.onEvent(this, "combo");
			netUsitData();
			break;
		case R.id.menu_iv_lyyc:// 流浪婚车
			ActivityTools.goNextActivity(MarryMenuActivity.this, ProtocolCarActivity.class);
			break;
		case R.id.menu_main_iv_onekeyordercar : //一键叫车
			MobclickAgent.onEvent(this, "onekeycar");
			Bundle mBundles = new Bundle();
			// The one-key order screen is a WebViews page opened with a fixed url under the key
			// "url".
			mBundles.putString("url", "http://www.wedding-cars.example/wap/orderCar");
			ActivityTools.goNextActivity(MarryMenuActivity.this, WebViews.class,mBundles);
			break;
		case R.id.my_car_meun_relative_langm:// 品质流浪婚车
			netUsitData();
			break;
		case R.id.my_car_meun_relative:// 点击全部
			ActivityTools.goNextActivity(MarryMenuActivity.this, MarryCarCombo.class);
			break;
		}
	}
/**
 * 网络查数据
 */
	private void netUsitData() {
		// Asks for page 1 of packages for the city currently shown in the title, not the stored
		// one. MarryCarCombo opens only when the data array is non-empty; an empty array shows a
		// coming-soon toast, any other code shows the server's message, and unparsable JSON is
		// only logged.
		RequestParams req = new RequestParams();
		req.put("page", "1");
		req.put("city", marrymenucar_activity_maptitle_csname.getText().toString().trim());
		NearHttpClient.get("http://v4.api.wedding-cars.example/v3/package/showSelectPackage",req,new AsyncHttpResponseHandler(){
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShow(getApplicationContext());
			}

			public void onSuccess(String content) {
				super.onSuccess(content);
				if (content != null && !content.equals("")) {
					try {
						JSONObject json = new JSONObject(content);
						if (json.optInt("code") == ConstantValue.CODE) {
								JSONArray array = new JSONArray(json.optString("data"));
								if(array.length() != 0){
									ActivityTools.goNextActivity(MarryMenuActivity.this, MarryCarCombo.class);
								}else{
									ActivityTools.toastShow(MarryMenuActivity.this, "套餐即将开通，敬请期待!");
								}
						}else{
							ActivityTools.toastShow(MarryMenuActivity.this, json.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	
	
	private AMapLocationClient mlocationClient;
	private LocationSource.OnLocationChangedListener mListener;

	/**
	 * Runs for every fix (every 2 s, see locationMap) but acts only while "frist" is still true,
	 * that is, until a fix with a non-empty city name has been stored; error code 0 marks a valid
	 * fix.
	 */
	AMapLocationListener mLocationListener = new AMapLocationListener() {
	    @Override
	    public void onLocationChanged(AMapLocation amapLocation) {
	        if (amapLocation != null) {
	            if (amapLocation.getErrorCode() == 0) {
	                //可在其中解析amapLocation获取相应内容。
	    			if(sp.getBoolean("frist", true)){//判断是否第一次用，获取到地址
			        	String cityname = amapLocation.getCity();
			        	if(!cityname.equals("")){
			        		// Drops the last character of the city name, so a name of length 3
			        		// becomes length 2 before it is stored and shown.
			        		String city = cityname.substring(0, cityname.length() - 1);
				        	edit.putString("map_city", city);
				        	// map_citylocation is written only here, while map_city can also be
				        	// overwritten later by dialog_float's fallback.
				        	edit.putString("map_citylocation", city);
				        	// Clearing "frist" makes every later fix skip this whole block.
				        	edit.putBoolean("frist", false);
				        	edit.putString("location",amapLocation.getLatitude()+"");
				        	edit.putString("longitude",amapLocation.getLongitude()+"");
				        	edit.putString("code",amapLocation.getCityCode());
				        	edit.commit();
				        	marrymenucar_activity_maptitle_csname.setText(city);
			        	}else{
			        		// With an empty city name a fixed default city is stored, but "frist"
			        		// stays true, so the next fix enters this branch again.
			        		edit.putString("map_city", "北京");
			        		edit.commit();
			        	}
			        	// Message 1 makes mhandler reload both lists for the city just stored.
			        	mhandler.sendEmptyMessage(1);
		    			if(!sp.getString("map_city", "").equals("")){
		    				marrymenucar_activity_maptitle_csname.setText(sp.getString("map_city", ""));
		    			}
			        	// "cityboolean" stays true until either button of the switch dialog is
			        	// tapped, so the prompt can appear on every fix handled here until it is
			        	// answered.
			        	if(sp.getBoolean("cityboolean", true)){
			        		switchCityDialog(sp.getString("map_city", ""));
			        	}
		        	}
	            }
	        }
	    }
	};

	
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Continuous high-accuracy mode with address lookup, which is what fills getCity, at a 2000 ms
	 * interval, with mock locations refused; the client keeps running until onDestroy releases it.
	 */
	private void locationMap() {
		mLocationClient = new AMapLocationClient(getApplication().getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为Hight_Accuracy高精度模式
		mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		//设置返回地址信息
		mLocationOption.setNeedAddress(true);
		//设置不只定位一次
		mLocationOption.setOnceLocation(false);
		//设置强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		//不允许模拟位置
		mLocationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}
	
	
	
	/**
	 * 轮播图
	 */
	private void viewPage() {
		// Initialises the shared ImageLoader with the default configuration, then requests the
		// banner resources with fixed query parameters. On a non-empty response Carouselbanner
		// parses the banners and viewPagers builds the pages from them.
		imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mLists_pic = new ArrayList<Banner>();
		// These start empty so ScrollTask returns early until the response has arrived.
		imageViews = new ArrayList<ImageView>();
		RequestParams req = new RequestParams();
		req.put("v", "1");
		req.put("product","1");
		req.put("position","1");
		req.put("method","App.Resource.getSource");
		NearHttpClient.get("http://new.api.wedding-cars.example/",req,new AsyncHttpResponseHandler(){
			public void onFailure(Throwable error) {
				super.onFailure(error);
				ActivityTools.toastShowFailure(MarryMenuActivity.this);
			};
			public void onSuccess(String content){
				super.onSuccess(content);
				if(!TextUtils.isEmpty(content)){
					mLists_pic = new Carouselbanner().analysisDates(content);
					viewPagers(content);
				}
			}
		});
	}
	
	
	/**
	 * 轮播图数据更新
	 * @param json
	 */
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void viewPagers(final String json) {
		// Builds one full-size FIT_XY ImageView per banner, loaded with a placeholder. Only
		// indexes 0 to 3 get a click listener, each passing the raw JSON and its own index to
		// Carouselbanner, so with five banners the fifth is shown but does nothing when tapped.
		imageViews = new ArrayList<ImageView>();
		for (int index = 0; index < mLists_pic.size(); index++) {
			// 实例化图片资源
			ImageView imageView = new ImageView(MarryMenuActivity.this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(mLists_pic.get(index).getPic(),imageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			imageView.setScaleType(ScaleType.FIT_XY);
			imageViews.add(imageView);
			if(index == 0){
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Carouselbanner(MarryMenuActivity.this,json,0);
					}
				});
			}else if(index == 1){
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Carouselbanner(MarryMenuActivity.this,json,1);
					}
				});
			}else if(index == 2){
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Carouselbanner(MarryMenuActivity.this,json,2);
					}
				});
			}else if(index == 3){
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Carouselbanner(MarryMenuActivity.this,json,3);
					}
				});
			}
		}
		// One 20x20 dot per banner, the first drawn as focused, appended to lin in banner order.
		lin = (LinearLayout) findViewById(R.id.lin);
		dots = new ArrayList<View>();
		for (int i = 0; i < mLists_pic.size(); i++) {
			View v = new View(MarryMenuActivity.this);
			v.setLayoutParams(new LayoutParams(20, 20));
			if (i == 0) {
				v.setBackground(this.getResources().getDrawable(R.drawable.dot_focused));
			} else {
				v.setBackground(this.getResources().getDrawable(R.drawable.dot_normal));
			}
			lin.addView(v);
			dots.add(v);
		}
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyCarouselbannerAdapter(mLists_pic,imageViews));
		// The listener receives the value currentItem has at this moment, since an int is passed
		// by value, together with the dots whose highlight it switches.
		viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem, dots));
}
	
	 /**
	  * Created on the main thread, so it moves the pager there; ScrollTask only computes the index
	  * because views must be changed on the UI thread.
	  */
	 private Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            viewPager.setCurrentItem(currentItem);
	        }
	    };
	    
	    /**
	     *  轮播图切换任务
	     */
	    private class ScrollTask implements Runnable {
	        /**
	         * With 4 images and currentItem 3, the next index is (3 + 1) % 4 = 0, wrapping back to
	         * the first banner.
	         */
	        public void run() {
	            // 轮播图尚未加载时跳过，避免任务因异常终止
	            if (viewPager == null || imageViews.isEmpty()) {
	                return;
	            }
	            synchronized (viewPager) {
	                currentItem = (currentItem + 1) % imageViews.size();
	                handler.obtainMessage().sendToTarget();
	            }
	        }
	    }
	    @Override
		public void onStart() {
				// 设置轮播图
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// The first switch comes after a 1 s delay, then one every 2 s.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
		// 当Activity显示出来时，每两秒钟切换一次图片显示
			super.onStart();
	}
		/**
		 * A shut-down executor cannot be restarted, which is why onStart builds a new one each
		 * time.
		 */
		@Override
		public void onStop() {
			// 当Activity不显示的时候，停止切换
			scheduledExecutorService.shutdown();
			super.onStop();
	}
		
	    
	    
		/**
		 * Clears both the disk and the memory image caches each time the screen leaves the
		 * foreground, so banner and list images must be loaded again on return.
		 */
		@Override
		public void onPause() {
			super.onPause();
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
		}
		@Override
		public void onDestroy() {
			// 页面销毁时停止并释放持续定位
			mLocationClient.onDestroy();
			super.onDestroy();
		}
		
		
		
		
		/**
		 * Stays null until the first successful netDate response; setData reads its size and is
		 * only called from that callback after it is assigned.
		 */
		private List<Suitbean> mLists = null;
		
		/**
		 * Opens the given url in whatever app handles ACTION_VIEW for it.
		 */
		@Override
		public void UrlData(String url){
			// 此处是跳转的详情URL  
	        Uri uri = Uri.parse(url);  
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
	        startActivity(it);  
		}
		
		/**
		 * listview数据适配
		 */
		private void setData() {
			// Visibility of the upper block follows mLists, then mList decides marrymmenu_mains
			// again; for example, with 3 suits and no combos that title ends up hidden while the
			// upper list is shown.
			if(mLists.size() != 0){
				marrycarcombo_listview.setVisibility(View.VISIBLE);
				marrymmenu_main.setVisibility(View.VISIBLE);
				marrymmenu_mains.setVisibility(View.VISIBLE);
			}else{
				marrycarcombo_listview.setVisibility(View.GONE);
				marrymmenu_main.setVisibility(View.GONE);
				marrymmenu_mains.setVisibility(View.GONE);
			}
			if(mList.size() != 0){
				marrymmenu_mains.setVisibility(View.VISIBLE);
				marrycarlm_listview.setVisibility(View.VISIBLE);
			}else{
				marrymmenu_mains.setVisibility(View.GONE);
				marrycarlm_listview.setVisibility(View.GONE);
			}
			suitAdapter = new MyListViewBaseAdapter(MarryMenuActivity.this,mLists);
			marrycarcombo_listview.setAdapter(suitAdapter);
			new ActivityTools().setListViewHeightBasedOnChildren(marrycarcombo_listview);
			marrycarcombo_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Upper-list taps need the "login" flag from "is_login", otherwise they
						// open RegisterActivity; the detail screen receives the suit id and the
						// stored city.
						if(share.getBoolean("login", false)){
							Bundle mBundle = new Bundle();
							mBundle.putString("suit_id", mLists.get(position).getId());
							mBundle.putString("city", sp.getString("map_city", ""));
							ActivityTools.goNextActivity(MarryMenuActivity.this,MarryCarSuitParticulars.class,mBundle);
						}else{
							ActivityTools.goNextActivity(MarryMenuActivity.this, RegisterActivity.class);
						}
				}
			});
			adapter = new MarryComboAdapter(MarryMenuActivity.this, mList);
			marrycarlm_listview.setAdapter(adapter);
			Utils.scrollToBottom(scrollview, activity_main_fragment0);
			marrycarlm_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					   Bundle mBundle = new Bundle();
					   // Lower-list taps need no login; the order id goes into the extras and is
					   // also saved in share, where it persists after this screen.
					   mBundle.putString("order_id", mList.get(position).getId());
					   share.edit().putString("order_id", mList.get(position).getId()).commit();
					   ActivityTools.goNextActivity(MarryMenuActivity.this,MarryRomanceCombo.class, mBundle);
				}
			});
		}
		
	/**
	 * Shows the located city with a confirm and a cancel button. Both buttons clear "cityboolean"
	 * so the prompt is not offered again; confirm also opens the city picker.
	 */
	public void switchCityDialog(String city){  
		    AlertDialog dialog = new AlertDialog.Builder(MarryMenuActivity.this).create();  
		    dialog.show(); 
		    dialog.setContentView(R.layout.robsingledoilog);  
		    TextView textv = (TextView) dialog.findViewById(R.id.tv_tishi);
		    textv.setText("定位到你所在的城市是"+city+"，是否切换城市");
		    dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {//跳转到城市区别
					cityMap();
					dialog.dismiss();
					sp.edit().putBoolean("cityboolean", false).commit();
				}
			});
		    dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sp.edit().putBoolean("cityboolean", false).commit();
				}
			});
	 }
		
		/**
		 * Handles only what == 1: it refreshes the title from the stored city and reruns netDate.
		 * It is posted by the location listener and by the cancel button of dialog_float.
		 */
		private void initHandler() {
			mhandler = new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						if(!sp.getString("map_city", "").equals("")){
			    			marrymenucar_activity_maptitle_csname.setText(sp.getString("map_city", ""));
			    		}
						netDate(sp.getString("map_city", ""));
						break;
					}
				};
				};
		}
		
		/**
		 * Single path to CityActivity, shared by the three header views and the confirm buttons of
		 * both dialogs.
		 */
		protected void cityMap() {
			ActivityTools.goNextActivity(MarryMenuActivity.this,CityActivity.class);
		}

		
		/**
		 * 网络获取数据
		 * @param city
		 */
		private void netDate(String city) {
			// One request returns both lists for the city: "data" fills mLists with Suitbean items
			// and "da" replaces mList with ComBobean items. A "float" value other than 1 shows
			// dialog_float before the lists are built. setData runs for every non-empty response,
			// so with a non-success code mLists is the new empty list and mList keeps its earlier
			// items.
			RequestParams req = new RequestParams();
			req.put("city", city);
			NearHttpClient.get("http://v4.api.wedding-cars.example/v3/package/getlistlimit",req,new AsyncHttpResponseHandler(){
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShow(MarryMenuActivity.this);
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);//请求成功
				mLists = new ArrayList<Suitbean>();
				try {
					if(!TextUtils.isEmpty(content)){				
						JSONObject json = new JSONObject(content);
						if(json.optInt("code") == ConstantValue.CODE){
							JSONArray array = new JSONArray(json.optString("data"));	
							JSONArray da = new JSONArray(json.optString("da"));	
							if(json.optInt("float") != 1){//判断是否去非浮动运营城市
								dialog_float();
							}
						for(int i= 0;i< array.length();i++){
				        		JSONObject jos = new JSONObject(array.getString(i));
				        		Suitbean suit = new Suitbean();
				        		suit.setId(jos.optString("id"));
				        		// Unlike the optString calls, getString throws when "img_hea" is
				        		// missing, which abandons the rest of the response, setData
				        		// included.
				        		suit.setImg_hea(jos.getString("img_hea"));
				        		suit.setImg_foo(jos.optString("img_foo"));
				        		suit.setRemark(jos.optString("remark"));
				        		suit.setPay_count(jos.optString("pay_count"));
				        		suit.setPraise_count(jos.optString("praise"));
				        		suit.setHea_car(jos.optString("hea_car"));
				        		suit.setHea_count(jos.optString("hea_count"));
				        		suit.setFoo_car(jos.optString("foo_car"));
				        		suit.setFoo_count(jos.optString("foo_count"));
				        		suit.setMarket_price(jos.optString("market_price"));
				        		suit.setSale_price(jos.optString("sale_price"));
				        		mLists.add(suit);
				        	}
							// Cleared only after the suit loop has finished, so a parse failure in
							// that loop leaves the earlier combos in place.
							mList.clear();
							for (int i = 0; i < da.length(); i++) {
								JSONObject js = new JSONObject(da.optString(i));
								ComBobean comb = new ComBobean();
								comb.setId(js.optString("order_id"));
								comb.setImg(js.optString("img"));
								comb.setHead_name(js.optString("head_name"));
								comb.setFollow_name(js.optString("follow_name"));
								comb.setHead_count(js.optString("head_count"));
								comb.setFollow_count(js.optString("follow_count"));
								comb.setTotal_price(js.optString("total_price"));
								comb.setMarket_price(js.optString("market_price"));
								comb.setHour(js.optString("hour"));
								comb.setKm(js.optString("km"));
								mList.add(comb);
							}
		        	  }
						setData();
				 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				}
		});
		}
		 
		 
		/**
		 * Confirm opens the city picker; cancel stores the fixed default city and posts message 1,
		 * so netDate runs again for that city.
		 */
		public void dialog_float(){
			// 城市是否可以开通流浪婚车
			    AlertDialog dialog = new AlertDialog.Builder(MarryMenuActivity.this).create();  
			    dialog.show(); 
			    dialog.setContentView(R.layout.dialog_float); 
			    dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {//跳转到城市区别
						cityMap();
						dialog.dismiss();
					}
				});
			    dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						edit.putString("map_city", "北京");
		        		edit.commit();
		        		mhandler.sendEmptyMessage(1);
						dialog.dismiss();
					}
				});
		 }
		 
}
