/*
 * Lists cars for the free-combination flow, filtered by brand, price and colour and paged from one
 * car-info endpoint. onCreateView wires things in a fixed order: preferences and views first, then
 * one request for filter options and one for page 1 of cars, then the three filter dropdowns and
 * their select listeners. Picking a filter stores it in brand_name, price or colors, resets page
 * to 1 and reloads. Pull-to-refresh and load-more reuse the same loader in mode 1 (new adapter,
 * replace rows) or mode 2 (append rows). Tapping a row posts it to the add-details endpoint when
 * logged in, otherwise opens registration.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.FreedomBaseAdapter;
import com.jaltalix.hunchelaila.bean.CombinationBean;
import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.jaltalix.hunchelaila.view.ExpandTabView;
import com.jaltalix.hunchelaila.view.ViewLeft;
import com.jaltalix.hunchelaila.view.ViewLefts;
import com.jaltalix.hunchelaila.view.ViewMiddle;
import com.jaltalix.hunchelaila.view.ViewRightImg;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 自由组合添加车辆
 */
public class MarryFreedomCombinationWithCar extends Fragment implements XListView.IXListViewListener {
	/**
	 * Static so other screens can post to it; message 1 closes the brand dropdown. It is
	 * reassigned each time the view is created.
	 */
	public static Handler mhandler = null;
	private ExpandTabView expandTabView;
	private ExpandTabView freedomcombination_activity_price, freedomcombination_activity_carcolor;
	private XListView freedomcombination_listview;
	private ViewLefts viewLeft;
	private ViewLeft viewLefts;
	private ViewMiddle viewMiddle;
	private ViewRightImg viewRight;

	private LinearLayout my_journey_main_dengl_linearlayout;

	/**
	 * sp supplies the stored city, sent as province with every request; sps supplies the login
	 * flag and the member id.
	 */
	private SharedPreferences sp = null, sps = null;
	private String typeCar[] = {"头车", "跟车"};
	/**
	 * Filter option lists are filled by SpinnerNetDatas, and initVaule hands them to the dropdown
	 * views.
	 */
	private List<String> CarPrice2 = new ArrayList<String>();
	private List<ComboImg> Cartype = new ArrayList<ComboImg>();
	private List<String> color = new ArrayList<String>();

	private int car_type = 1;
	private FreedomBaseAdapter adapter;
	private boolean booean = false;
	private List<String> mList = new ArrayList<String>();
	/**
	 * Holds only the rows parsed from the latest response: it is cleared before each parse and
	 * passed whole to adapter.addMore.
	 */
	private ArrayList<CombinationBean> mLists = new ArrayList<CombinationBean>();// 车辆信息列表节点集合

	/**
	 * The 1-based page is sent with every list request; load-more raises it, while refresh and
	 * filter changes reset it to 1.
	 */
	private int page = 1;// 页数
	/**
	 * Each dropdown gets a one-view list, which the getPositons methods search by reference.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<View> mViewArrays = new ArrayList<View>();
	private ArrayList<View> mViewArrays1 = new ArrayList<View>();
	private ArrayList<View> mViewArrays2 = new ArrayList<View>();
	private ArrayList<String> groups = new ArrayList<String>();
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();

	/**
	 * An empty string means no filter; other values are sent to the server as they are.
	 */
	private String price = "", colors = "", brand_name = "";
	private XListViewFooter xListViewFooter = null;
	private String map = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.freedomcombination_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		// init must run first, because both loaders read sp and the list view that it assigns.
		init(view);
		SpinnerNetDatas();
		netDatas(1);
		// initVaule must precede initListener, which dereferences the three dropdown views created
		// here.
		initVaule();// 初始化数据
		initListener();// 各种控件监听
		initHandler();
		setData();
		return view;
	}

	private void initHandler() {
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what == 1 is handled; other messages are ignored.
				switch (msg.what) {
					case 1:
						if (expandTabView != null)
							expandTabView.onPressBack();
						break;
				}
			}
		};
	}

	private void init(View view) {
		xListViewFooter = new XListViewFooter(getActivity());
		sp = getActivity().getSharedPreferences("map_xy", getActivity().MODE_PRIVATE);
		sps = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
		map = sp.getString("map_city", "");
		expandTabView = (ExpandTabView) view.findViewById(R.id.freedomcombination_activity_typeCars);
		freedomcombination_activity_price = (ExpandTabView) view.findViewById(R.id.freedomcombination_activity_price);
		freedomcombination_activity_carcolor = (ExpandTabView) view
				.findViewById(R.id.freedomcombination_activity_carcolor);
		freedomcombination_listview = (XListView) view.findViewById(R.id.freedomcombination_listview);
		my_journey_main_dengl_linearlayout = (LinearLayout) view.findViewById(R.id.my_journey_main_dengl_linearlayout);
		freedomcombination_listview.setPullRefreshEnable(true);
		freedomcombination_listview.setPullLoadEnable(true);
		freedomcombination_listview.setXListViewListener(this);
	}

	private void setData() {
		freedomcombination_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without the login flag the user is sent to registration and nothing is
				// submitted.
				if (sps.getBoolean("login", false)) {
					// Sends car_type "2" and the tapped row's id as combination_id.
					SubmitData("2", ((CombinationBean) parent.getItemAtPosition(position)).getId());
				} else {
					ActivityTools.goNextActivity(getActivity(), RegisterActivity.class);
				}
			}
		});
	}

	/**
	 * 提交车辆信息.
	 */
	protected void SubmitData(String type, String car_id) {
		RequestParams req = new RequestParams();
		req.put("combination_id", car_id);
		// The member id falls back to 0 when none is stored.
		req.put("uid", "" + sps.getInt("memberid", 0));
		req.put("car_type", type);
		req.put("province", sp.getString("map_city", ""));
		NearHttpClient.get("http://v4.api.backend.example/v3/combination/add_details", req,
				new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(getActivity());
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject json = new JSONObject(content);
						// Only the success code opens the particulars screen; any other code shows
						// the server message, and parse errors are only printed.
						if (json.optInt("code") == ConstantValue.CODE) {
							ActivityTools.goNextActivity(getActivity(), MarryFreedomParticulars.class);
						} else {
							ActivityTools.toastShow(getActivity(), json.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1; mode 1 swaps in a fresh empty adapter before the request
		// goes out.
		page = 1;
		mLists.clear();
		netDatas(1);
		// The request is asynchronous, so this only redraws what the adapter already holds; new
		// rows arrive through addMore in onSuccess.
		notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// For example, page 2 becomes 3 and is requested in append mode; if it fails, onFailure
		// sets it back to 2, so the next load-more asks for 3 again.
		page += 1;
		netDatas(2);
		notifyDataSetChanged();
	}

	public void onClick(View view) {
		view.getId();
	}

	/**
	 * 获取车辆信息.
	 */
	private void netDatas(final int data) {
		// Mode 1 builds a new adapter wrapped in the slide-in animation adapter; mode 2 keeps the
		// current one so rows append.
		if (data == 1) {
			adapter = new FreedomBaseAdapter(this.getActivity());
			SwingBottomInAnimationAdapter swingAnimationinAdapter = new SwingBottomInAnimationAdapter(adapter);
			swingAnimationinAdapter.setListView(freedomcombination_listview);
			freedomcombination_listview.setAdapter(swingAnimationinAdapter);
		}
		// Always asks for car_type 2, 20 rows per page, plus the current filter values.
		RequestParams req = new RequestParams();
		req.put("car_type", "2");
		req.put("pagesize", 20 + "");
		req.put("page", page + "");
		req.put("province", sp.getString("map_city", ""));// 市
		req.put("price", price);
		req.put("color", colors);
		req.put("brand_name", brand_name);
		NearHttpClient.get("http://v4.api.backend.example/v3/combination/headerCarInfo", req,
				new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (data == 2) {
					page--;// 这一页没有取到，下次加载更多时再取
				}
				ActivityTools.toastShowFailure(getActivity());
				freedomcombination_listview.stopRefresh();
				freedomcombination_listview.stopLoadMore();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Both indicators are stopped on every outcome, since either gesture may have
				// started this call.
				freedomcombination_listview.stopRefresh();
				freedomcombination_listview.stopLoadMore();
				mList.clear();
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject ob = new JSONObject(content);
						if (ob.optInt("code") == ConstantValue.CODE) {
							// Rows sit under data.data.name as an array of objects.
							JSONObject js = new JSONObject(ob.optString("data"));
							JSONObject josn = new JSONObject(js.optString("data"));
							JSONArray name = new JSONArray(josn.optString("name"));
							mLists.clear();
							// Only the first page clears the adapter and toggles the empty-state
							// layout; for example, a filter with no matches shows it, while an
							// empty later page leaves it unchanged.
							if (page == 1) {
								adapter.clearDeviceList2();
								if (name.length() == 0) {
									my_journey_main_dengl_linearlayout.setVisibility(View.VISIBLE);
								} else {
									my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
								}
							}
							for (int i = 0; i < name.length(); i++) {
								JSONObject obs = new JSONObject(name.optString(i));
								CombinationBean bean = new CombinationBean();
								bean.setId(obs.optString("id"));
								bean.setColor(obs.optString("color"));
								bean.setModel(obs.optString("model"));
								bean.setBrand_name(obs.optString("brand_name"));
								bean.setSeries_name(obs.optString("series_name"));
								// optInt yields 0 when total_price is missing or not numeric.
								bean.setTotal_price(obs.optInt("total_price"));
								bean.setCar_type(obs.optString("car_type"));
								bean.setImg(obs.optString("img"));
								bean.setHour(obs.optString("hour"));
								bean.setKm(obs.optString("km"));
								mLists.add(bean);
							}
							adapter.addMore(mLists);
						} else {
							ActivityTools.toastShow(getActivity(), ob.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initVaule() {
		// The price dropdown gets CarPrice2 and the brand dropdown gets Cartype; the colour view
		// is built without a list.
		viewLefts = new ViewLeft(getActivity(), CarPrice2);
		ArrayList<String> mTextArrays = new ArrayList<String>();
		mViewArrays1.clear();// 视图重建时重新填写
		mViewArrays1.add(viewLefts);
		mTextArrays.add("价格");
		freedomcombination_activity_price.setValue(mTextArrays, mViewArrays1);

		viewLeft = new ViewLefts(getActivity(), Cartype);// 品牌
		ArrayList<String> mTextArrays1 = new ArrayList<String>();
		mViewArrays.clear();
		mViewArrays.add(viewLeft);
		mTextArrays1.add("品牌");
		expandTabView.setValue(mTextArrays1, mViewArrays);

		viewRight = new ViewRightImg(getActivity());// 颜色
		ArrayList<String> mTextArrays2 = new ArrayList<String>();
		mViewArrays2.clear();
		mViewArrays2.add(viewRight);
		mTextArrays2.add("颜色");
		freedomcombination_activity_carcolor.setValue(mTextArrays2, mViewArrays2);

		// Each tab's click closes the other two, so at most one dropdown is open.
		freedomcombination_activity_price.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
			@Override
			public void onClick(int selectPosition) {
				freedomcombination_activity_carcolor.onPressBack();
				expandTabView.onPressBack();
			}
		});
		expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
			@Override
			public void onClick(int selectPosition) {
				freedomcombination_activity_carcolor.onPressBack();
				freedomcombination_activity_price.onPressBack();
			}
		});

		freedomcombination_activity_carcolor.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
			@Override
			public void onClick(int selectPosition) {
				expandTabView.onPressBack();
				freedomcombination_activity_price.onPressBack();
			}
		});
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLefts.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefreshs(viewLeft, showText);
			}
		});
		viewLefts.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefreshs1(viewLefts, showText);
			}
		});
		viewRight.setOnSelectListener(new ViewRightImg.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshs2(viewRight, showText);
			}
		});
	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT).show();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Brand pick: closes the brand tab, retitles it if the text changed, maps the catch-all label
	 * to an empty filter and reloads from page 1.
	 */
	private void onRefreshs(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositons(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		mLists.clear();
		if (showText.equals("全部品牌")) {
			brand_name = "";
		} else {
			brand_name = showText;
		}
		page = 1;
		netDatas(1);
		notifyDataSetChanged();
	}

	/**
	 * Finds the view by reference, not equals; with one view per list it returns 0 for its own
	 * view, or -1 otherwise.
	 */
	private int getPositons(View tView) {
		for (int i = 0; i < mViewArrays.size(); i++) {
			if (mViewArrays.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void onRefreshs1(View view, String showText) {
		freedomcombination_activity_price.onPressBack();
		int position = getPositons1(view);
		if (position >= 0 && !freedomcombination_activity_price.getTitle(position).equals(showText)) {
			freedomcombination_activity_price.setTitle(showText, position);
		}
		mLists.clear();
		// The catch-all label clears the filter, the open-ended top label becomes the range
		// "15000-99999", and any other label is sent unchanged as the price.
		if (showText.equals("全部价格")) {
			price = "";
		} else if (showText.equals("15000以上")) {
			price = "15000-99999";
		} else {
			price = showText;
		}
		page = 1;
		netDatas(1);
		notifyDataSetChanged();
	}

	private int getPositons1(View tView) {
		for (int i = 0; i < mViewArrays1.size(); i++) {
			if (mViewArrays1.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Colour pick follows the same steps as the brand pick, storing the value in colors.
	 */
	private void onRefreshs2(View view, String showText) {
		freedomcombination_activity_carcolor.onPressBack();
		int position = getPositons2(view);
		if (position >= 0 && !freedomcombination_activity_carcolor.getTitle(position).equals(showText)) {
			freedomcombination_activity_carcolor.setTitle(showText, position);
		}
		mLists.clear();
		if (showText.equals("全部颜色")) {
			colors = "";
		} else {
			colors = showText;
		}
		page = 1;
		netDatas(1);
		notifyDataSetChanged();
	}

	private int getPositons2(View tView) {
		for (int i = 0; i < mViewArrays2.size(); i++) {
			if (mViewArrays2.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The null check is needed because the adapter is assigned only in netDatas mode 1.
	 */
	private void notifyDataSetChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 加载价格、品牌、颜色.
	 */
	private void SpinnerNetDatas() {
		// Uses the same endpoint and parameters as the list loader, but reads the price, brand and
		// color arrays from data.data.
		RequestParams req = new RequestParams();
		req.put("car_type", "2");
		req.put("pagesize", 20 + "");
		req.put("page", page + "");
		req.put("province", sp.getString("map_city", ""));
		req.put("price", price);
		req.put("color", colors);
		req.put("brand_name", brand_name);
		NearHttpClient.get("http://v4.api.backend.example/v3/combination/headerCarInfo", req,
				new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(getActivity());
				freedomcombination_listview.stopRefresh();
				freedomcombination_listview.stopLoadMore();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!TextUtils.isEmpty(content)) {
					freedomcombination_listview.stopRefresh();
					freedomcombination_listview.stopLoadMore();
					try {
						JSONObject ob = new JSONObject(content);
						if (ob.optInt("code") == ConstantValue.CODE) {
							JSONObject js = new JSONObject(ob.optString("data"));
							JSONObject josn = new JSONObject(js.optString("data"));
							JSONArray pric = new JSONArray(josn.optString("price"));
							// The lists are cleared before refilling so that recreating the view
							// does not duplicate options.
							CarPrice2.clear();// 视图重建时再次取筛选项
							Cartype.clear();
							color.clear();
							for (int i = 0; i < pric.length(); i++) {
								CarPrice2.add(pric.getString(i));
							}
							JSONArray brand = new JSONArray(josn.optString("brand"));
							for (int i = 0; i < brand.length(); i++) {
								ComboImg img = new ComboImg();
								// The brand name is stored through setImg_url and its image
								// through setThumb_url.
								img.setImg_url(new JSONObject(brand.getString(i)).optString("brand_name"));
								img.setThumb_url(new JSONObject(brand.getString(i)).optString("img"));
								Cartype.add(img);
							}
							// This local colors hides the colour filter field; only the color list
							// is filled here.
							JSONArray colors = new JSONArray(josn.optString("color"));
							for (int i = 0; i < colors.length(); i++) {
								color.add(new JSONObject(colors.getString(i)).optString("color"));
							}
						} else {
							ActivityTools.toastShow(getActivity(), ob.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}
