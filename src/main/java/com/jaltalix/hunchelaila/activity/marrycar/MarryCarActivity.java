/*
 * Shows cars for rent two ways: as a paged pull-to-refresh list and as map markers. Price, type
 * and sort spinners, an advanced search, a city choice and a rotating ad banner sit alongside.
 * Every query sends the same filter fields and the x/y position to one car-list endpoint. Map
 * loads run netDataS(3) → netdata → handler → netMapData and fill mListsData; a successful map
 * load then starts netData(1) → handler → netListViewData, which replaces mLists and rebuilds the
 * adapter, while pull-to-refresh and load-more use netData(2), whose answer appends to mLists.
 * onResume applies a city from the "map_xy" preferences and advanced criteria from the "base64"
 * preferences, location fixes arrive through the LocationSource callbacks, and the banner advances
 * on a scheduled executor whose ticks reach the main thread through a Handler.
 */
package com.jaltalix.hunchelaila.activity.marrycar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.jaltalix.hunchelaila.adapter.MyAdapter;
import com.jaltalix.hunchelaila.adapter.MyBaseAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.AdvancedMolde;
import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚车列表
 *
 */
public class MarryCarActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener, 
AdapterView.OnItemSelectedListener,AMap.InfoWindowAdapter,AMap.OnMarkerDragListener,AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,AMapLocationListener,
LocationSource,AMap.OnInfoWindowClickListener{

	private XListView mListview;
	private MapView mapView;
	private AMap aMap;
	private SharedPreferences sp;
	private ImageView mButditu,mButsousuo;
	private Button mStartBtn;
	private MyBaseAdapter adapter;
	private Spinner marrycar_activity_jiage,marrycar_activity_chexing,marrycar_activity_zhpx,
		marrycar_activity_mapjiage,marrycar_activity_mapchexing;
	private  List<String> data_list,car_map_price;
	/**
	 * These three lists back the price, type and sort spinners set up in spinnerShow;
	 * onItemSelected reads the picked label by position from them, so each must stay the same list
	 * its spinner's adapter holds.
	 */
	private  List<String> data_list_car_price,car_map_type;
	private  List<String> data_list_car_type;
	private  List<String> data_list_car_paix;
	/**
	 * mMapShown is true while the map pane is shown instead of the list; mFiltered becomes true once
	 * any spinner picks a non-default option.
	 */
	private boolean mMapShown,mFiltered,mIsStart;
	/**
	 * onClick's map toggle shows marray_activity_map_relat, marraycar_zhrelativee and the list
	 * together and hides marrycar_activity_map_relative, or the reverse.
	 */
	private RelativeLayout marrycar_activity_map_relative,
		                   marraycar_zhrelativee;
	private LinearLayout marrycar_activity_maplinear,
		                    marraycar_activity_linear_map,
		                    marrycar_activity_linear_yc;
	private FrameLayout marray_activity_map_relat,
		                 marrycar_activity_main_lb;
	private ViewPager viewPager;
	private List<View> dots;
	private List<ImageView> imageViews;
	/**
	 * Index of the banner page to show; ScrollTask advances it on its executor thread and handlers
	 * applies it to viewPager on the main thread.
	 */
	private int currentItem  = 0;
	/**
	 * Built anew in each onStart and shut down in onStop, because an executor that has been shut
	 * down cannot take new tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Ads parsed from the banner response, in the same order as the ImageViews built from them in
	 * viewPagerDate.
	 */
	List<AdvertisementModel> mList;
	private ImageLoader imageLoader;
	/**
	 * Cars shown by the list adapter. netListViewData empties and refills it, while the netData(2)
	 * response only appends, which is how load-more pages accumulate.
	 */
	private List<CarModel> mLists = null;
	/**
	 * Cars shown as map markers. Each marker's title is an index into this list, so getInfoWindow
	 * depends on markers and list being rebuilt together, as netMapData does.
	 */
	private List<CarModel> mListsData = null;
	/**
	 * Page number sent with list queries: onRefresh and netData(1) set it to 1, and onLoadMore
	 * adds 1 before asking for the next page.
	 */
	private int page = 1;
	/**
	 * Text filters sent with every list and map query; an empty string is the value onRefresh and
	 * the spinners' "all" choices restore. city comes from the location fix or from the "map_xy"
	 * preferences.
	 */
	private String price = "",
			type = "", 
			sort = "", 
			useDate = "", 
			color = "", 
			evaluate = "",
			city;
	/**
	 * Numeric advanced-search filters; 0, and -1 for skylight, are the values onRefresh and
	 * onResume fall back to when no criterion is set.
	 */
	private int brand = 0, series = 0,
			seats = 0, skylight = -1, 
			market_price = 0;
	/**
	 * x holds the latitude and y the longitude of the latest location fix (0.0 until one arrives);
	 * queries send them as "latitude" and "longtitude".
	 */
	private double x ,y;
	private TextView marrycar_activity_title_csname,mTv = null;
	private ImageView carparticulars_main_delete_guanggao,marrycar_activity_ditu;
	private ProgressDialogActivity dialog;  
	/**
	 * Advanced search criteria last read from the "base64" preferences in onResume.
	 */
	private AdvancedMolde oAuth_1;
	/**
	 * The "base64" preferences. Assigned only in onResume, which Android runs before the user can
	 * trigger onRefresh, the other reader.
	 */
	private SharedPreferences shar;
	private XListViewFooter xListViewFooter = null;

	/**
	 * Sets up views and the map, then requests the first map load, fills the spinners and starts
	 * the banner request. init must run first because the later steps use its views, dialog, image
	 * loader and adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.marrycar_activity_main);
		UmengUpdateAgent.update(MarryCarActivity.this);
		mapView = (MapView)findViewById(R.id.map);  
		// The MapView needs its lifecycle calls forwarded, and onCreate must reach it before
		// getMap is used.
		mapView.onCreate(savedInstanceState);
		init();
		// aMap is always null on a fresh instance, so this branch runs once per creation;
		// mListsData must exist before the first map answer or mapview call reads it.
		if (aMap == null) {
			mListsData = new ArrayList<CarModel>();  
			aMap = mapView.getMap(); 
			setUpMap();
			// The query is built now from the current x, y and city; only the send waits for the
			// main thread's queue, after the current main-thread work is done.
			netDataS(3);
		}
		spinnerShow();
		viewPage();
	}
	/**
	 * Draws the user's position with a custom icon and a translucent circle, and makes this
	 * activity the map's location source, so the map calls activate and deactivate to start and
	 * stop fixes.
	 */
	private void setUpMap() {
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle(); 
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory  
				.fromResource(R.drawable.img_bg_mapview));
		myLocationStyle.strokeColor(Color.BLACK);
		// Alpha 100 of 255 over blue 180 gives a see-through blue accuracy circle.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
	}
	/**
	 * Registers this activity for marker, info window and map events and adds one draggable marker
	 * per car in mListsData. With an empty list it adds nothing and only sets zoom 9, which is how
	 * callers reset the map before a load answers.
	 */
	private void mapview() {
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this); 
		for (int i = 0; i < mListsData.size(); i++) {
			LatLng latlng = new LatLng(mListsData.get(i).getLatitude(),mListsData.get(i).getLongtitude());
			MarkerOptions markerOption = new MarkerOptions();
			// The title is the car's index as text, e.g. the third car gets "2"; getInfoWindow
			// parses it back to find the car. The snippet stays empty because the custom window
			// does not use it.
			markerOption.position(latlng).title(String.valueOf(i)).snippet("");
			markerOption.draggable(true);
			markerOption.visible(true);
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_bg_map)));
			aMap.addMarker(markerOption);  
			// The camera is sent to each marker in turn at zoom 9, tilt 0, bearing 30; each call
			// starts a new 1000 ms animation through changeCamera.
			changeCamera(  
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							latlng, 9, 0, 30)), null);
		}
		// Ends with a plain zoom to 9 so the level is set even when the loop added no marker.
		changeCamera(CameraUpdateFactory.zoomTo(9), null);
	}
	/**
	 * Returning null leaves the popup's look to the view built in getInfoWindow.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Builds the marker's popup from the car found by the marker's title index: a thumbnail
	 * (loaded in the background, placeholder until then), brand and series name, and daily rent.
	 * The index must still be valid in mListsData, so markers must not outlive a refill of that
	 * list.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		String title = marker.getTitle();
		final CarModel carModel = mListsData.get(Integer.valueOf(title));
		View view = LayoutInflater.from(this).inflate(R.layout.map_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.map_item_img);
		TextView tvName = (TextView) view.findViewById(R.id.map_item_tvname);
		TextView tvprice = (TextView) view.findViewById(R.id.map_item_tvprice);
		LinearLayout map_item_lin = (LinearLayout) view.findViewById(R.id.map_item_lin);
		imageLoader.displayImage(carModel.getImg_url(),img,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		tvName.setText(carModel.getBrand_name()+"  "+carModel.getSeries_name());
		// Shown as the rent followed by a per-day unit, e.g. rent 800 reads "￥800元/天".
		tvprice.setText("￥"+carModel.getRent()+"元/天");
		// Tapping the popup opens CarParticulars with the car under the key "car", the same key
		// the list's item click uses.
		map_item_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", carModel);
				ActivityTools.goNextActivity(MarryCarActivity.this, CarParticulars.class, bundle);
			}
		});
		return view;  
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * A null fix is ignored; otherwise x and y take its coordinates.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation == null) {
			return;
		}
		x = aLocation.getLatitude();
		y = aLocation.getLongitude();
		// Forwarding to the map's listener moves the position marker; after deactivate mListener
		// is null and a fix only updates x, y and city.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
		}
		String name = aLocation.getCity();
		// The last character of the city name is dropped, e.g. a three-character name such as
		// "北京市" becomes "北京"; the result is what queries send as "city".
		if(!name.equals("")) {
			city = name.substring(0, name.length()-1);
		}
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates("lbs",-1,10,this);
		}
	}
	/**
	 * Owned between activate and deactivate; non-null means updates are running.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {  
		// Every camera change is animated over 1000 ms; callback may be null, as every caller here
		// passes.
		aMap.animateCamera(update, 1000, callback);  
	}
	@Override  
	protected void onPause() {
		super.onPause(); 
		MobclickAgent.onPageEnd("婚车列表页面");
		MobclickAgent.onPause(this);
		deactivate();
		mapView.onPause();
	}  

	@Override  
	protected void onSaveInstanceState(Bundle outState) {  
		super.onSaveInstanceState(outState);  
		mapView.onSaveInstanceState(outState);  
	}  

	@Override  
	protected void onDestroy() {  
		super.onDestroy();

		mapView.onDestroy();
	}
	/**
	 * Creates the shared helpers (dialog, image loader, preferences, adapter) and binds views and
	 * listeners. It must run before any network call, since responses use the dialog, the adapter
	 * and these views.
	 */
	private void init(){
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		xListViewFooter = new XListViewFooter(MarryCarActivity.this);
		imageLoader = ImageLoader.getInstance();  
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// onResume reads this store's "map" flag and "city" value and clears the store after use.
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		getSharedPreferences("base64", Context.MODE_PRIVATE).edit().clear().commit();// 高级搜索条件只属于打开它的那个列表
		mLists = new ArrayList<CarModel>(); 
		adapter = new MyBaseAdapter(MarryCarActivity.this,mLists);// 首个列表到达之前，筛选和刷新也有适配器可通知
		mButditu = (ImageView) findViewById(R.id.marrycar_activity_ditu);
		mButsousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		mListview = (XListView) findViewById(R.id.marrycar_activity_listview);
		marraycar_zhrelativee = (RelativeLayout) findViewById(R.id.marraycar_zhrelativee);
		// Pulling down calls onRefresh, and reaching the bottom calls onLoadMore.
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setXListViewListener(this);
		marrycar_activity_jiage = (Spinner) findViewById(R.id.marrycar_activity_jiage);
		marrycar_activity_chexing = (Spinner) findViewById(R.id.marrycar_activity_chexing);
		marrycar_activity_zhpx = (Spinner) findViewById(R.id.marrycar_activity_zhpx);
		marrycar_activity_main_lb = (FrameLayout) findViewById(R.id.marrycar_activity_main_lb);
		carparticulars_main_delete_guanggao = (ImageView) findViewById(R.id.carparticulars_main_delete_guanggao);
		marrycar_activity_ditu = (ImageView) findViewById(R.id.marrycar_activity_ditu);
		marray_activity_map_relat = (FrameLayout) findViewById(R.id.marray_activity_map_relat);
		marraycar_activity_linear_map = (LinearLayout) findViewById(R.id.marraycar_activity_linear_map);
		marrycar_activity_map_relative = (RelativeLayout) findViewById(R.id.marrycar_activity_map_relative);
		marrycar_activity_title_csname = (TextView) findViewById(R.id.marrycar_activity_title_csname);
		marrycar_activity_linear_yc = (LinearLayout) findViewById(R.id.marrycar_activity_linear_yc);
		// mButditu and marrycar_activity_ditu are found with the same id, so they are one view:
		// this listener drives the toggle in onClick, and mButditu's icon shows the current mode.
		marrycar_activity_ditu.setOnClickListener(this);
		mButsousuo.setOnClickListener(this);
		carparticulars_main_delete_guanggao.setOnClickListener(this);
		marraycar_activity_linear_map.setOnClickListener(this);
		marrycar_activity_jiage.setOnItemSelectedListener(this);
		marrycar_activity_chexing.setOnItemSelectedListener(this);
		marrycar_activity_zhpx.setOnItemSelectedListener(this);
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles between the list and the map. mMapShown records which pane is visible and picks the
		// matching toolbar icon.
		case R.id.marrycar_activity_ditu:
			if(mMapShown == true){
				// Back to list mode: the list-side views return and the icon switches to the map
				// symbol.
				marray_activity_map_relat.setVisibility(View.VISIBLE);
				mListview.setVisibility(View.VISIBLE);
				marraycar_zhrelativee.setVisibility(View.VISIBLE);
				marrycar_activity_map_relative.setVisibility(View.GONE);
				mButditu.setImageResource(R.drawable.img_car_map);
				mMapShown = false;
			}else{
				marray_activity_map_relat.setVisibility(View.GONE);
				marraycar_zhrelativee.setVisibility(View.GONE);
				mListview.setVisibility(View.GONE);
				marrycar_activity_map_relative.setVisibility(View.VISIBLE);
				// The empty-result notice is hidden in map mode; netListViewData and the
				// netData(2) response decide it again on their next answer.
				marrycar_activity_linear_yc.setVisibility(View.GONE);
				mButditu.setImageResource(R.drawable.img_car_lb);
				mMapShown = true;
			}
			break;
		case R.id.marraycar_activity_linear_map:
			// A city chosen there comes back through the "map_xy" preferences, which onResume
			// checks.
			ActivityTools.goNextActivity(MarryCarActivity.this, CityActivity.class);
			break;
		case R.id.marrycar_activity_sousuo:
			// Advanced criteria come back through the "advanced" flag and the serialized object in
			// the "base64" preferences, which onResume reads.
			ActivityTools.goNextActivity(MarryCarActivity.this, AdvancedSearch.class);

			break;
		case R.id.carparticulars_main_delete_guanggao:
			// Nothing in this class makes the banner frame visible again, so it stays closed for
			// this activity's life.
			marrycar_activity_main_lb.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Requests the banner ads with the progress dialog up, parses each entry of "ads" into mList
	 * and then builds the pages. On failure the dialog closes and a failure toast appears.
	 */
	private void viewPage(){
		mList = new ArrayList<AdvertisementModel>();
		imageViews = new ArrayList<ImageView>();
		dialog.show();
		NearHttpClient.get("http://tapi.carrental.example/Utils/getAd", null, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				ActivityTools.toastShowFailure(getApplicationContext());
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if(!content.equals("")){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					try {
						JSONObject jsObject = new JSONObject(content);
						// getString throws when "counts" is missing, so such a response skips to
						// the catch and no banner is built.
						jsObject.getString("counts");
						JSONArray array = jsObject.optJSONArray("ads");
						for (int i = 0; i < array.length(); i++) {
							AdvertisementModel advertisement = new AdvertisementModel();
							String jsonArr = array.optString(i);
							JSONObject object = new JSONObject(jsonArr);
							advertisement.setTitle(object.optString("title"));
							advertisement.setUrl(object.optString("url"));
							advertisement.setPic(object.optString("pic"));
							mList.add(advertisement);
						}
						viewPagerDate();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Builds one full-size ImageView per ad, in mList order, and gives the pager its adapter,
	 * three page dots and a page listener.
	 */
	private void viewPagerDate() {
		for (int i = 0; i < mList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			imageLoader.displayImage(mList.get(i).getPic(),imageView,ImageLoaderUtil.getDisplayImageOptions());
			// FIT_XY stretches each picture to fill the page without keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}
		/** 添加小圆点 */
		dots = new ArrayList<View>();
		// Exactly three dot views are used, whatever the number of ads.
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter(mList ,imageViews));
		// currentItem is an int passed by value, so the listener receives only its value at this
		// moment, not later updates of the field.
		viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem, dots));
	}
	/**
	 * Advances the banner one page per tick on the executor thread. Views may only be changed on
	 * the main thread, so the page change is passed to handlers as a message.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// 广告尚未加载（或没有广告）时跳过，避免任务因异常终止
			if (viewPager == null || imageViews.isEmpty()) {
				return;
			}
			// Locks on the pager object while the index is advanced and the message sent.
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps around: with three ads the index runs 0, 1, 2, 0, and so on.
				currentItem = (currentItem + 1) % imageViews.size();
				handlers.obtainMessage().sendToTarget();
			}
		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may move the
	 * pager.
	 */
	private android.os.Handler handlers = new android.os.Handler(){
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	@Override
	protected void onStart() {
		// First tick after 1 second, then every 2 seconds while the activity is started.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
		super.onStart();
	}
	@Override
	protected void onStop() {
		// Stops further ticks; onStart creates a new executor on return.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Fills the three spinners. onItemSelected matches these exact labels, so a label changed here
	 * must be changed there too; the price labels other than the two extremes are sent to the
	 * server as they are.
	 */
	private void spinnerShow(){
		/**'价格'**/
		data_list_car_price = new ArrayList<String>();
		data_list_car_price.add("全部价格");
		data_list_car_price.add("300元以下");
		data_list_car_price.add("300-600元");
		data_list_car_price.add("600-1000元");
		data_list_car_price.add("1000-2000元");
		data_list_car_price.add("2000-3500元");
		data_list_car_price.add("3500元以上");
		ArrayAdapter<String> data_list_car_price_Adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,data_list_car_price);
		data_list_car_price_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		marrycar_activity_jiage.setAdapter(data_list_car_price_Adapter);
		/**'车型'**/
		data_list_car_type = new ArrayList<String>();
		data_list_car_type.add("全部车型");
		data_list_car_type.add("中档轿车");
		data_list_car_type.add("高档轿车");
		data_list_car_type.add("豪华轿车");
		data_list_car_type.add("SUV");
		data_list_car_type.add("加长");
		data_list_car_type.add("跑车");
		ArrayAdapter<String> data_list_car_type_Adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,data_list_car_type);
		data_list_car_type_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		marrycar_activity_chexing.setAdapter(data_list_car_type_Adapter);
		/**'综合排序'**/
		data_list_car_paix = new ArrayList<String>();
		data_list_car_paix.add("综合排序");
		data_list_car_paix.add("距离最近");
		data_list_car_paix.add("价格最低");
		data_list_car_paix.add("价格最高");
		data_list_car_paix.add("评星最高");
		ArrayAdapter<String> data_list_car_paix_Adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,data_list_car_paix);
		data_list_car_paix_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		marrycar_activity_zhpx.setAdapter(data_list_car_paix_Adapter);
	}
	/**
	 * Builds a new adapter over the same mLists and binds it to the list, so later
	 * notifyDataSetChanged calls reach the new one through the adapter field.
	 */
	private void listview(){
		adapter = new MyBaseAdapter(MarryCarActivity.this,mLists);
		mListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is reduced by one before indexing mLists: the row at position 1 opens
				// mLists.get(0).
				CarModel car = mLists.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", car);
				ActivityTools.goNextActivity(MarryCarActivity.this, CarParticulars.class, bundle);
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Pulling down also drops an active advanced search: every advanced field, price and type
		// go back to their defaults, and the "base64" store is cleared so onResume stops
		// re-applying it. sort, city and position are kept.
		if (shar.getBoolean("advanced", false)) {
			type = "";
			useDate = "";
			brand = 0;
			series = 0;
			market_price = 0;
			color = "";
			price = "";
			seats = 0;
			evaluate = "";
			skylight = -1;
			shar.edit().clear().commit();
		}
		mLists.clear();
		netData(2);
		adapter.notifyDataSetChanged();  
	}
	@Override
	public void onLoadMore() {
		page = page+1;
		netData(2);
		adapter.notifyDataSetChanged();  
	}
	/**
	 * Builds a list query with ten cars per page and the current filters. Mode 1 restarts at page
	 * 1 and goes through the handler to netListViewData, which replaces the list; mode 2 keeps
	 * page, sends directly, and its answer is appended. Other values do nothing.
	 */
	private void netData(int typeS) {
		switch (typeS) {
		case 1:
			page = 1;// 新列表从第一页开始
			RequestParams req = new RequestParams();
			req.put("page", String.valueOf(page));
			req.put("latitude",String.valueOf(x));
			req.put("longtitude",String.valueOf(y));
			req.put("city", city);
			req.put("pagesize","10");
			req.put("price", price);
			req.put("type", type);
			req.put("sort", String.valueOf(sort));
			req.put("useDate",useDate);
			req.put("brand", String.valueOf(brand));
			req.put("series", String.valueOf(series));
			req.put("color", color);
			req.put("seats", String.valueOf(seats));
			req.put("evaluate", evaluate);
			req.put("skylight", String.valueOf(skylight));
			req.put("market_price", String.valueOf(market_price));
			netdata(req,typeS);
			break;
		case 2:
			RequestParams rq = new RequestParams();
			rq.put("page", String.valueOf(page));
			rq.put("latitude",String.valueOf(x));
			rq.put("longtitude",String.valueOf(y));
			rq.put("city", city);
			rq.put("pagesize","10");
			rq.put("price", price);
			rq.put("type", type);
			rq.put("sort", String.valueOf(sort));
			rq.put("useDate",useDate);
			rq.put("brand", String.valueOf(brand));
			rq.put("series", String.valueOf(series));
			rq.put("color", color);
			rq.put("seats", String.valueOf(seats));
			rq.put("evaluate", evaluate);
			rq.put("skylight", String.valueOf(skylight));
			rq.put("market_price", String.valueOf(market_price));
			netdata(rq,typeS);
			break;
		}
	}
	/**
	 * Builds the map query. It sends no page and a page size of 1000, so one answer holds up to
	 * 1000 cars. Only mode 3 does anything.
	 */
	private void netDataS(int typeS) {
		switch (typeS) {
		case 3:
			RequestParams rqMap = new RequestParams();
			rqMap.put("latitude",String.valueOf(x));
			rqMap.put("longtitude",String.valueOf(y));
			rqMap.put("city", city);
			rqMap.put("pagesize","1000");
			rqMap.put("price", price);
			rqMap.put("type", type);
			rqMap.put("sort", String.valueOf(sort));
			rqMap.put("useDate",useDate);
			rqMap.put("brand", String.valueOf(brand));
			rqMap.put("series", String.valueOf(series));
			rqMap.put("color", color);
			rqMap.put("seats", String.valueOf(seats));
			rqMap.put("evaluate", evaluate);
			rqMap.put("skylight", String.valueOf(skylight));
			rqMap.put("market_price", String.valueOf(market_price));
			netdata(rqMap,typeS);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("婚车列表页面"); // 统计页面
		MobclickAgent.onResume(this);
		// A set "map" flag means a city was chosen: the list is requested with that city, the map
		// is reloaded, and the store is cleared so the choice is applied once.
		if (sp.getBoolean("map", false)) {
			city = sp.getString("city", "");
			netData(1);
			mListsData.clear();
			netDataS(3);
			aMap.clear();
			mapview();
			adapter.notifyDataSetChanged(); 
			sp.edit().clear().commit();
		}
		// Re-read each time so onRefresh has it. The "advanced" flag stays set until onRefresh
		// clears the store, so every resume re-applies the stored search.
		shar = getSharedPreferences("base64", Context.MODE_PRIVATE);
		if (shar.getBoolean("advanced", false)) {
			String productBase64 = getSharedPreferences("base64", Context.MODE_PRIVATE).getString("oAuth_1", "");
			// The stored string is Base64 text of a Java-serialized AdvancedMolde; decoding and
			// readObject turn it back into the criteria object.
			byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			try {
				ObjectInputStream bis = new ObjectInputStream(bais);
				try {
					oAuth_1 = (AdvancedMolde) bis.readObject();
					type = oAuth_1.getCartype();
					useDate = oAuth_1.getTime();
					// Each numeric criterion that StringUtils.isEmptyInt reports as empty falls
					// back to 0.
					if(!StringUtils.isEmptyInt(oAuth_1.getBrand_pai())){
						brand = oAuth_1.getBrand_pai();
					}else{
						brand = 0;
					}
					if(!StringUtils.isEmptyInt(oAuth_1.getBrand_xi())){
						series = oAuth_1.getBrand_xi();
					}else{
						series = 0;
					}
					price = oAuth_1.getZcprice();
					if(!StringUtils.isEmptyInt(oAuth_1.getCarprice())){
						market_price = oAuth_1.getCarprice();
					}else{
						market_price = 0;
					}

					color = oAuth_1.getColor();
					if(!StringUtils.isEmptyInt(oAuth_1.getKzrs())){
						seats = oAuth_1.getKzrs();
					}else{
						seats = 0;
					}
					evaluate = oAuth_1.getComment();
					// Skylight labels map to codes: "无限制" -1, "无天窗" 0, "标准天窗" 1, "全景天窗" 2, "敞篷" 3.
					// A non-empty label outside these leaves skylight as it was; an empty one
					// gives -1.
					if(!StringUtils.isEmpty(oAuth_1.getSkylight())){
						if (oAuth_1.getSkylight().equals("无限制")) {
							skylight = -1;
						} else if (oAuth_1.getSkylight().equals("无天窗")) {
							skylight = 0;
						} else if (oAuth_1.getSkylight().equals("标准天窗")) {
							skylight = 1;
						} else if (oAuth_1.getSkylight().equals("全景天窗")) {
							skylight = 2;
						} else if (oAuth_1.getSkylight().equals("敞篷")) {
							skylight = 3;
						}
					}else{
						skylight = -1;
					}
					// The markers go at once, and mapview on the emptied list only resets the
					// zoom; the new markers come when netMapData answers.
					mListsData.clear();
					netDataS(3);
					aMap.clear();
					mapview();
					adapter.notifyDataSetChanged();
				} catch (ClassNotFoundException e) {
					// A read failure is only logged; the filter fields keep their earlier values
					// and no reload starts.
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Spinners call this for their initial selection too. The "all" branches re-query only when
	 * mFiltered shows an earlier choice, so the default selection at startup causes no extra load.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		switch (parent.getId()) {
		case R.id.marrycar_activity_jiage:
			// The lowest band is sent as "1-300" and the highest as "3500-99999"; other bands go
			// as their label, e.g. "600-1000元".
			if(data_list_car_price.get(position).equals("300元以下")){
				price = "1-300";
				// Every filter change follows the same steps: empty mListsData, queue the map
				// query, clear markers, reset the camera with mapview, and notify the list. The
				// list itself reloads when the map answer calls netData(1).
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged(); 
				mFiltered = true;
			}else if(data_list_car_price.get(position).equals("3500元以上")){
				price = "3500-99999";
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged();
				mFiltered = true;
			}else if(!data_list_car_price.get(position).equals("全部价格")){
				price = data_list_car_price.get(position);
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged();
				mFiltered = true;
			}else if(data_list_car_price.get(position).equals("全部价格")){
				// mFiltered is never set back to false, so after any earlier filter every later
				// "全部价格" pick clears price and reloads.
				if(mFiltered == true){
					price = "";
					page = 1;
					aMap.clear();
					mapview();
					mListsData.clear();
					netDataS(3);
					aMap.clear();
					mapview();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.marrycar_activity_chexing:
			// The chosen type label, e.g. "SUV", is sent as it stands.
			if(!data_list_car_type.get(position).equals("全部车型")){
				type = data_list_car_type.get(position);
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged();
				mFiltered = true;
			}else if(data_list_car_type.get(position).equals("全部车型")){
				if(mFiltered == true){
					type = "";
					page = 1;
					mListsData.clear();
					netDataS(3);
					aMap.clear();
					mapview();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.marrycar_activity_zhpx:
			// For the default order, this branch also requests the list directly through
			// netData(1), besides the map load.
			if(data_list_car_paix.get(position).equals("综合排序")){
				if(mFiltered == true){
					sort = "";
					page = 1;
					sort = data_list_car_paix.get(position);
					netData(1);
					mListsData.clear();
					netDataS(3);
					aMap.clear();
					mapview();
					adapter.notifyDataSetChanged();
				}
			}else if(data_list_car_paix.get(position).equals("距离最近")){
				// Sort codes: "距离最近" sends "-distance", "价格最低" "+price", "价格最高" "-price", "评星最高"
				// "+evaluate".
				sort = "-distance";
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged();
				mFiltered = true;
			}else if(data_list_car_paix.get(position).equals("价格最低")){
				sort = "+price";
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged();
				mFiltered = true;
			}else if(data_list_car_paix.get(position).equals("评星最高")){
				sort = "+evaluate";
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged();
				mFiltered = true;
			}else if(data_list_car_paix.get(position).equals("价格最高")){
				sort = "-price";
				mListsData.clear();
				netDataS(3);
				aMap.clear();
				mapview();
				adapter.notifyDataSetChanged();
				mFiltered = true;
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	/**
	 * Dispatches a built query. Modes 1 and 3 hand it to the main-thread handler, which calls
	 * netListViewData or netMapData; mode 2 sends it at once and appends the answer to mLists.
	 */
	public void netdata(final RequestParams req, int types) {
		switch (types) {
		case 1:
			// The worker thread only posts a message; the request itself is made on the main
			// thread when the handler runs.
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage(1, req));
				}
			}).start();
			break;
		case 2:
			// Failure shows a toast and stops both the refresh and the load-more indicators.
			NearHttpClient.get("http://www.carrental.example/Api/Car/lists/", req, new AsyncHttpResponseHandler(){
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					ActivityTools.toastShowFailure(getApplicationContext());
					mListview.stopRefresh();
					mListview.stopLoadMore();
				};

				public void onFinish() {
					super.onFinish();

				};
				public void onStart() {
					super.onStart();
				}

				public void onSuccess(String content) {
					super.onSuccess(content);
					// Each car in "cars" becomes a CarModel added to the end of mLists. An empty
					// response body is ignored.
					if (!content.equals("")) {
						try {
							JSONObject json = new JSONObject(content);
							json.optString("counts");
							JSONArray array = json.optJSONArray("cars");
							for (int i = 0; i < array.length(); i++) {
								CarModel car = new CarModel();
								String string = array.optString(i);
								JSONObject js = new JSONObject(string);
								car.setAddress(js.optString("address"));
								car.setBasic_miles(js.optInt("basic_miles"));
								car.setBasic_time(js.optInt("basic_time"));
								// brand, memberid, series, skylight and evaluate are read as
								// nested objects. A missing or malformed value there throws
								// JSONException, which ends the loop in the catch with the cars
								// parsed so far kept.
								JSONObject js_brand = new JSONObject(js.optString("brand"));
								car.setBrand_id(js_brand.optInt("id"));
								car.setBrand_name(js_brand.optString("name"));
								car.setCar_id(js.optInt("car_id"));
								car.setCar_name(js.optString("car_name"));
								car.setCity(js.optString("city"));
								car.setColor(js.optString("color"));
								car.setDay_rent(js.optInt("day_rent"));
								car.setDeposit(js.optInt("deposit"));
								car.setDescription(js.optString("description"));
								car.setDisplacement(js.optString("displacement"));
								// driver defaults to "{}", so a car without a driver parses with 0
								// and empty driver fields instead of failing.
								String driver = js.optString("driver", "{}");
								JSONObject js_driver = new JSONObject(driver);
								car.setDriver_driverid(js_driver.optInt("driverid"));
								car.setDriver_name(js_driver.optString("name"));
								car.setDriver_mobile(js_driver.optInt("mobile"));
								car.setDriver_license(js_driver.optString("license"));
								car.setError(js.optString("null"));
								car.setHeader_price(js.optInt("header_price"));
								car.setIs_recommend(js.optInt("is_recommend"));
								car.setIsblock(js.optInt("isblock"));
								car.setLatitude(js.optDouble("latitude"));
								car.setLongtitude(js.optDouble("longtitude"));
								car.setMarket_price(js.optInt("market_price"));
								String memberid = js.optString("memberid");
								JSONObject js_memberid = new JSONObject(memberid);
								car.setMemberid_id(js_memberid.optInt("id"));
								car.setMemberid_gender(js_memberid.optString("gender"));
								car.setMemberid_realname(js_memberid.optString("realname"));
								car.setMemberid_mobile(js_memberid.optString("mobile"));
								car.setMemberid_avatar(js_memberid.optString("avatar"));
								car.setMemberid_orderRate(js_memberid.optString("orderRate"));
								car.setNumber(js.optString("number"));
								car.setOut_miles_price(js.optInt("out_miles_price"));
								car.setOut_time_price(js.optInt("out_time_price"));
								car.setPic(js.optString("pic"));
								// pic holds an array, and only its first element's thumb_url
								// becomes the image URL. A missing, empty or malformed array
								// throws into the catch.
								JSONArray arrays = new JSONArray(js.optString("pic"));
								for (int j = 0; j < 1; j++) {
									String json_pic = arrays.optString(j);
									JSONObject js_pic = new JSONObject(json_pic);
									car.setImg_url(js_pic.optString("thumb_url"));
								}
								car.setProvince(js.optString("province"));
								car.setRef_price(js.optInt("ref_price"));
								car.setRegistered_year(js.optInt("registered_year"));
								car.setRent(js.optInt("rent"));
								car.setSchedule(js.optString("schedule"));
								car.setSeat(js.optInt("seat"));
								JSONObject js_series = new JSONObject(js.optString("series"));
								car.setSeries_id(js_series.optInt("id"));
								car.setSeries_name(js_series.optString("name"));
								JSONObject js_skylight = new JSONObject(js.optString("skylight"));
								car.setSkylight_id(js_skylight.optInt("id"));
								car.setSkylight_name(js_skylight.optString("name"));
								car.setStatus(js.optInt("status"));
								car.setTown(js.optString("town"));
								car.setType(js.optString("type"));
								car.setDistance(js.optString("distance"));
								car.setThumb_url(js.optString("thumb_url"));
								JSONObject js_evaluate = new JSONObject(js.optString("evaluate"));
								car.setEvaluate_totalscore(js_evaluate.optInt("totalscore"));
								car.setEvaluate_num(js_evaluate.optInt("num"));
								car.setEvaluate_eva(js_evaluate.optString("eva"));
								mLists.add(car);
							}
							// The empty-result notice shows when mLists is still empty after the
							// append, and the pull indicators stop.
							adapter.notifyDataSetChanged();
							if (mLists.size() == 0) {
								marrycar_activity_linear_yc.setVisibility(View.VISIBLE);
							} else {
								marrycar_activity_linear_yc.setVisibility(View.GONE);
							}
							mListview.stopRefresh();
							mListview.stopLoadMore();
						} catch (JSONException e) {
							e.printStackTrace();
							adapter.notifyDataSetChanged();
							mListview.stopRefresh();
							mListview.stopLoadMore();
						}
					}
				}
			});
			break;
		case 3:
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage(3, req));
				}
			}).start();
			break;
		}
	}
	/**
	 * Runs on the main thread. Mode 1 loads a list that replaces the current one; mode 3 fetches
	 * the map data.
	 */
	private Handler handler = new Handler() {
		// msg.obj carries the RequestParams built by netData or netDataS.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				netListViewData((RequestParams) msg.obj);
				break;
			case 3:
				netMapData((RequestParams) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Loads map cars into mListsData, which is emptied with the markers when the answer arrives
	 * (so two loads that overlap don't add up). On success, the first list query also starts
	 * through netData(1), and the title shows the current city.
	 */
	private void netMapData(RequestParams req) {
		// The dialog stays up until the answer is parsed or the request fails.
		dialog.show();
		NearHttpClient.get("http://www.carrental.example/Api/Car/lists/",req, new AsyncHttpResponseHandler(){
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				ActivityTools.toastShowFailure(getApplicationContext());
				mListview.stopRefresh();
				mListview.stopLoadMore();
			};

			public void onFinish() {
				super.onFinish();
			};

			public void onSuccess(String content) {
				super.onSuccess(content);
				// Every successful answer also reloads the list with the same filters, before the
				// map data is parsed, so filter and city changes reach the list through here.
				netData(1);
				marrycar_activity_title_csname.setText(city+"");
				if (!content.equals("")) {
					try {
						JSONObject json = new JSONObject(content);
						json.optString("counts");
						JSONArray array = json.optJSONArray("cars");
						mListsData.clear();
						aMap.clear();
						for (int i = 0; i < array.length(); i++) {
							CarModel car = new CarModel();
							String string = array.optString(i);
							JSONObject js = new JSONObject(string);
							car.setAddress(js.optString("address"));
							car.setBasic_miles(js.optInt("basic_miles"));
							car.setBasic_time(js.optInt("basic_time"));
							JSONObject js_brand = new JSONObject(js.optString("brand"));
							car.setBrand_id(js_brand.optInt("id"));
							car.setBrand_name(js_brand.optString("name"));
							car.setCar_id(js.optInt("car_id"));
							car.setCar_name(js.optString("car_name"));
							car.setCity(js.optString("city"));
							car.setColor(js.optString("color"));
							car.setDay_rent(js.optInt("day_rent"));
							car.setDeposit(js.optInt("deposit"));
							car.setDescription(js.optString("description"));
							car.setDisplacement(js.optString("displacement"));
							String driver = js.optString("driver", "{}");
							JSONObject js_driver = new JSONObject(driver);
							car.setDriver_driverid(js_driver.optInt("driverid"));
							car.setDriver_name(js_driver.optString("name"));
							car.setDriver_mobile(js_driver.optInt("mobile"));
							car.setDriver_license(js_driver.optString("license"));
							car.setError(js.optString("null"));
							car.setHeader_price(js.optInt("header_price"));
							car.setIs_recommend(js.optInt("is_recommend"));
							car.setIsblock(js.optInt("isblock"));
							car.setLatitude(js.optDouble("latitude"));
							car.setLongtitude(js.optDouble("longtitude"));
							car.setMarket_price(js.optInt("market_price"));
							String memberid = js.optString("memberid");
							JSONObject js_memberid = new JSONObject(memberid);
							car.setMemberid_id(js_memberid.optInt("id"));
							car.setMemberid_gender(js_memberid.optString("gender"));
							car.setMemberid_realname(js_memberid.optString("realname"));
							car.setMemberid_mobile(js_memberid.optString("mobile"));
							car.setMemberid_avatar(js_memberid.optString("avatar"));
							car.setMemberid_orderRate(js_memberid.optString("orderRate"));
							car.setNumber(js.optString("number"));
							car.setOut_miles_price(js.optInt("out_miles_price"));
							car.setOut_time_price(js.optInt("out_time_price"));
							car.setPic(js.optString("pic"));
							JSONArray arrays = new JSONArray(js.optString("pic"));
							for (int j = 0; j < 1; j++) {
								String json_pic = arrays.optString(j);
								JSONObject js_pic = new JSONObject(json_pic);
								car.setImg_url(js_pic.optString("thumb_url"));
							}
							car.setProvince(js.optString("province"));
							car.setRef_price(js.optInt("ref_price"));
							car.setRegistered_year(js.optInt("registered_year"));
							car.setRent(js.optInt("rent"));
							car.setSchedule(js.optString("schedule"));
							car.setSeat(js.optInt("seat"));
							JSONObject js_series = new JSONObject(js.optString("series"));
							car.setSeries_id(js_series.optInt("id"));
							car.setSeries_name(js_series.optString("name"));
							JSONObject js_skylight = new JSONObject(js.optString("skylight"));
							car.setSkylight_id(js_skylight.optInt("id"));
							car.setSkylight_name(js_skylight.optString("name"));
							car.setStatus(js.optInt("status"));
							car.setTown(js.optString("town"));
							car.setType(js.optString("type"));
							car.setDistance(js.optString("distance"));
							car.setThumb_url(js.optString("thumb_url"));
							JSONObject js_evaluate = new JSONObject(js.optString("evaluate"));
							car.setEvaluate_totalscore(js_evaluate.optInt("totalscore"));
							car.setEvaluate_num(js_evaluate.optInt("num"));
							car.setEvaluate_eva(js_evaluate.optString("eva"));
							mListsData.add(car);
						}
						if(dialog.isShowing()){
							dialog.dismiss();
						}
						mListview.stopRefresh();
						mListview.stopLoadMore();
						// Adds markers for all parsed cars and moves the camera over them.
						mapview();
						
					} catch (JSONException e) {
						// After a parse failure the markers are rebuilt from whatever cars were
						// parsed before it.
						e.printStackTrace();
						if(dialog.isShowing()){
							dialog.dismiss();
						}
						mListview.stopRefresh();
						mListview.stopLoadMore();
						aMap.clear();
						mapview();
					}
				}
			}
		});
	}
	@Override
	public void onMapLoaded() {
	}
	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	/**
	 * Only the AMapLocation overload does work; this and the provider callbacks below exist to
	 * complete the listener interface.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow(); 
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), 10, 0, 30)),null);
		}
		// Returning true marks the click as handled, so the map does not run its own marker click
		// behaviour as well.
		return true;
	}
	/**
	 * Replaces the list: mLists is emptied when the answer arrives (so two loads that overlap
	 * don't add up), and the adapter is rebuilt after parsing.
	 */
	public void netListViewData(RequestParams req){
		NearHttpClient.get("http://www.carrental.example/Api/Car/lists/", req, new AsyncHttpResponseHandler(){
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				ActivityTools.toastShowFailure(getApplicationContext());
				mListview.stopRefresh();
				mListview.stopLoadMore();
			};
			public void onFinish() {
				super.onFinish();
			};
			public void onStart() {
				super.onStart();
			}
			// An empty body changes nothing. Otherwise each car in "cars" is parsed as in netdata
			// mode 2, and a nested field that is missing or malformed ends the loop with the cars
			// parsed so far.
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!content.equals("")) {
					try {
						JSONObject json = new JSONObject(content);
						json.optString("counts");
						JSONArray array = json.optJSONArray("cars");
						mLists.clear();
						for (int i = 0; i < array.length(); i++) {
							CarModel car = new CarModel();
							String string = array.optString(i);
							JSONObject js = new JSONObject(string);
							car.setAddress(js.optString("address"));
							car.setBasic_miles(js.optInt("basic_miles"));
							car.setBasic_time(js.optInt("basic_time"));
							JSONObject js_brand = new JSONObject(js.optString("brand"));
							car.setBrand_id(js_brand.optInt("id"));
							car.setBrand_name(js_brand.optString("name"));
							car.setCar_id(js.optInt("car_id"));
							car.setCar_name(js.optString("car_name"));
							car.setCity(js.optString("city"));
							car.setColor(js.optString("color"));
							car.setDay_rent(js.optInt("day_rent"));
							car.setDeposit(js.optInt("deposit"));
							car.setDescription(js.optString("description"));
							car.setDisplacement(js.optString("displacement"));
							String driver = js.optString("driver", "{}");
							JSONObject js_driver = new JSONObject(driver);
							car.setDriver_driverid(js_driver.optInt("driverid"));
							car.setDriver_name(js_driver.optString("name"));
							car.setDriver_mobile(js_driver.optInt("mobile"));
							car.setDriver_license(js_driver.optString("license"));
							car.setError(js.optString("null"));
							car.setHeader_price(js.optInt("header_price"));
							car.setIs_recommend(js.optInt("is_recommend"));
							car.setIsblock(js.optInt("isblock"));
							car.setLatitude(js.optDouble("latitude"));
							car.setLongtitude(js.optDouble("longtitude"));
							car.setMarket_price(js.optInt("market_price"));
							String memberid = js.optString("memberid");
							JSONObject js_memberid = new JSONObject(memberid);
							car.setMemberid_id(js_memberid.optInt("id"));
							car.setMemberid_gender(js_memberid.optString("gender"));
							car.setMemberid_realname(js_memberid.optString("realname"));
							car.setMemberid_mobile(js_memberid.optString("mobile"));
							car.setMemberid_avatar(js_memberid.optString("avatar"));
							car.setMemberid_orderRate(js_memberid.optString("orderRate"));
							car.setNumber(js.optString("number"));
							car.setOut_miles_price(js.optInt("out_miles_price"));
							car.setOut_time_price(js.optInt("out_time_price"));
							car.setPic(js.optString("pic"));
							JSONArray arrays = new JSONArray(js.optString("pic"));
							for (int j = 0; j < 1; j++) {
								String json_pic = arrays.optString(j);
								JSONObject js_pic = new JSONObject(json_pic);
								car.setImg_url(js_pic.optString("thumb_url"));
							}
							car.setProvince(js.optString("province"));
							car.setRef_price(js.optInt("ref_price"));
							car.setRegistered_year(js.optInt("registered_year"));
							car.setRent(js.optInt("rent"));
							car.setSchedule(js.optString("schedule"));
							car.setSeat(js.optInt("seat"));
							JSONObject js_series = new JSONObject(js.optString("series"));
							car.setSeries_id(js_series.optInt("id"));
							car.setSeries_name(js_series.optString("name"));
							JSONObject js_skylight = new JSONObject(js.optString("skylight"));
							car.setSkylight_id(js_skylight.optInt("id"));
							car.setSkylight_name(js_skylight.optString("name"));
							car.setStatus(js.optInt("status"));
							car.setTown(js.optString("town"));
							car.setType(js.optString("type"));
							car.setDistance(js.optString("distance"));
							car.setThumb_url(js.optString("thumb_url"));
							JSONObject js_evaluate = new JSONObject(js.optString("evaluate"));
							car.setEvaluate_totalscore(js_evaluate.optInt("totalscore"));
							car.setEvaluate_num(js_evaluate.optInt("num"));
							car.setSchedule(js.optString("schedule"));
							car.setEvaluate_eva(js_evaluate.optString("eva"));
							mLists.add(car);
						}
						if (mLists.size() == 0) {
							marrycar_activity_linear_yc.setVisibility(View.VISIBLE);
						} else {
							marrycar_activity_linear_yc.setVisibility(View.GONE);
						}
						// Rebinding after every replace gives the list a fresh adapter over
						// mLists; the empty-result notice was set just before.
						listview();
						mListview.stopRefresh();
						mListview.stopLoadMore();
					} catch (JSONException e) {
						e.printStackTrace();
						listview();
						mListview.stopRefresh();
						mListview.stopLoadMore();
					}
				}
			}
		});
	}
}
