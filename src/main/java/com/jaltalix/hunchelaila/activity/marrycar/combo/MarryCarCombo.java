/*
 * Loads a paged, pull-to-refresh list of car packages for the city saved in the "map_xy"
 * preferences, filtered by price, color and type. Each filter popup calls an onRefreshs method,
 * which stores the condition in a field, clears the shared lists and calls netData(1). netData(1)
 * swaps in a new adapter and fetches page 1, while pull-to-refresh and load-more call netData with
 * 2 and 3 on the current adapter. A successful type-1 response also refills CarPrice and Cartype,
 * the lists given to the price and type popups, and then runs setData to attach the click and
 * filter listeners. All three request kinds share the page field.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MarryComboAdapters;
import com.jaltalix.hunchelaila.bean.ComBobean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.view.ExpandTabView;
import com.jaltalix.hunchelaila.view.ViewLeft;
import com.jaltalix.hunchelaila.view.ViewRight;
import com.jaltalix.hunchelaila.view.ViewRightImg;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚车套餐列表
 */
public class MarryCarCombo extends BaseActivity implements XListView.IXListViewListener {
	private XListView xListview = null;
	private int page = 1;
	private SharedPreferences sp = null;
	/**
	 * Holds only the rows parsed from the latest response; it is cleared before each parse and
	 * handed to the adapter with addMore.
	 */
	private ArrayList<ComBobean> mList = new ArrayList<ComBobean>();// 数据集合
	private SharedPreferences sp_city;
	/**
	 * Filled from the "info.price" array of a type-1 response; the price popup is built with this
	 * same list object, which is cleared on each filter change and refilled by the next type-1
	 * success.
	 */
	private List<String> CarPrice = new ArrayList<String>();// 存储价格
	private List<String> Cartype = new ArrayList<String>();// 类型
	/**
	 * Each of these three lists holds the single popup view of one ExpandTabView, and the
	 * getPositons methods search them.
	 */
	private ArrayList<View> mViewArrays1 = new ArrayList<View>();
	private ArrayList<View> mViewArrays = new ArrayList<View>();
	private ArrayList<View> mViewArrays2 = new ArrayList<View>();
	private MarryComboAdapters adapter;
	private String price = "";// 价格筛选条件
	private String carType = "";// 类型筛选条件
	private String color = "";// 颜色筛选条件
	private ViewLeft viewLeft;
	private ViewRightImg viewRightImg;
	private ViewRight viewRight;
	private ArrayList<String> mTextArrays;
	private ArrayList<String> mTextArrays2;
	/**
	 * As wired in initView, combo_typeCars hosts the color popup and combo_carcolor hosts the type
	 * popup.
	 */
	private ExpandTabView combo_price;
	private ExpandTabView combo_typeCars;
	private ExpandTabView combo_carcolor;
	private LinearLayout combo_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrycarcombo_main);
		ExitApplication.getInstance().addActivity(this);
		// Read before init because the title and every request use its map_city value, with an
		// empty string when the key is missing.
		sp_city = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		init();
	}

	private void init() {
		// The order_id of a tapped row is written to these preferences in setData.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText("浪漫套餐  " + sp_city.getString("map_city", ""))
				.setLeftTextOrImageListener(listener)
				.setRightImageRes(R.drawable.img_combo_phone)
				.setRightTextOrImageListener(listeners);
		xListview = (XListView) findViewById(R.id.marrycarcombo_activity_listview);
		combo_price = (ExpandTabView) findViewById(R.id.combo_price);
		combo_typeCars = (ExpandTabView) findViewById(R.id.combo_typeCars);
		combo_carcolor = (ExpandTabView) findViewById(R.id.combo_carcolor);
		combo_linear = (LinearLayout) findViewById(R.id.combo_linear);
		xListview.setPullLoadEnable(true);
		xListview.setPullRefreshEnable(true);
		xListview.setXListViewListener(this);
		// The request is asynchronous, so initView builds the popups with CarPrice and Cartype
		// still empty, and the response fills them later. setData, which uses the popup views,
		// only runs from that callback, after initView has created them.
		netData(1);// 访问网络
		initView();// 初始化筛选按钮
	}

	private void initView() {
		viewLeft = new ViewLeft(this, CarPrice);// 价格
		mTextArrays = new ArrayList<String>();
		mViewArrays1.add(viewLeft);
		mTextArrays.add("全部价格");
		// Each ExpandTabView gets one title and one popup view here, so the tab position looked up
		// later is 0.
		combo_price.setValue(mTextArrays, mViewArrays1);

		viewRightImg = new ViewRightImg(this);// 颜色
		ArrayList<String> mTextArrays1 = new ArrayList<String>();
		mViewArrays.add(viewRightImg);
		mTextArrays1.add("全部颜色");
		combo_typeCars.setValue(mTextArrays1, mViewArrays);

		viewRight = new ViewRight(this, Cartype);// 类型
		mTextArrays2 = new ArrayList<String>();
		mViewArrays2.add(viewRight);
		mTextArrays2.add("全部类型");
		combo_carcolor.setValue(mTextArrays2, mViewArrays2);
	}

	/**
	 * Runs after every successful type-1 response, so the listeners are set again after each
	 * filter change, and the item click listener is replaced each time.
	 */
	protected void setData() {
		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundle = new Bundle();
				// The row is fetched through the adapter set on the list rather than from mList,
				// because mList is cleared on every response.
				ComBobean comb = (ComBobean) parent.getItemAtPosition(position);
				mBundle.putString("order_id", comb.getId());
				// The id goes both into the bundle and into the is_login preferences, and commit
				// writes it before the next screen starts.
				sp.edit()
						.putString("order_id", comb.getId())
						.commit();
				ActivityTools.goNextActivity(MarryCarCombo.this,
						MarryRomanceCombo.class, mBundle);
			}
		});
		combo_price
				.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

					@Override
					public void onClick(int selectPosition) {// 价格条件筛选
						// Opening one filter closes the other two, so only one popup shows at a
						// time.
						combo_carcolor.onPressBack();
						combo_typeCars.onPressBack();
					}

				});

		combo_carcolor
				.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

					@Override
					public void onClick(int selectPosition) {// 类型筛选
						combo_price.onPressBack();
						combo_typeCars.onPressBack();
					}

				});

		combo_typeCars
				.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {// 颜色类型筛选

					@Override
					public void onClick(int selectPosition) {
						combo_carcolor.onPressBack();
						combo_price.onPressBack();
					}

				});
		initListener();// 调用筛选选择的数据（listener回调）
	}

	private void initListener() {
		viewRightImg.setOnSelectListener(new ViewRightImg.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {// 颜色类型筛选回调
				onRefreshs(viewRightImg, showText);
			}
		});

		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {// 价格条件筛选回调
				onRefreshs1(viewLeft, showText);
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {// 类型条件筛选回调
				onRefreshs2(viewRight, showText);
			}
		});
	}

	/**
	 * 颜色条件筛选
	 * 
	 * @param view
	 * @param showText
	 */
	private void onRefreshs(View view, String showText) {// 图片条件选择
		// Closes the color popup and puts the chosen text on its tab. If getPositons returns -1
		// for an unknown view, the title is left unchanged.
		combo_typeCars.onPressBack();
		int position = getPositons(view);
		if (position >= 0 && !combo_typeCars.getTitle(position).equals(showText)) {
			combo_typeCars.setTitle(showText, position);
		}
		if (showText.equals("全部颜色")) {
			color = "";
		} else {
			color = showText;
		}
		mList.clear();// 清除集合数据
		// With the option lists cleared, the price and type popups stay empty until the new type-1
		// response refills them.
		CarPrice.clear();
		Cartype.clear();
		netData(1);// 重新获取网络数据，刷新列表
		// netData(1) has already replaced the adapter before its request is sent, so this notifies
		// the new, empty adapter.
		notifyDataSetChanged();
	}

	/**
	 * Compares by identity, so the caller must pass the very instance stored in initView. The
	 * result is 0 for that view and -1 otherwise.
	 */
	private int getPositons(View tView) {
		for (int i = 0; i < mViewArrays.size(); i++) {
			if (mViewArrays.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 价格条件筛选
	 * 
	 * @param view
	 * @param showText
	 */
	private void onRefreshs1(View view, String showText) {
		combo_price.onPressBack();
		int position = getPositons1(view);
		if (position >= 0 && !combo_price.getTitle(position).equals(showText)) {
			combo_price.setTitle(showText, position);
		}
		mList.clear();// 清除集合数据
		// '全部价格' clears the filter, '15000以上' becomes the range '15000-99999', and any other
		// option text is sent unchanged.
		if (showText.equals("全部价格")) {
			price = "";
		} else if(showText.equals("15000以上")){
			price = "15000-99999";
		}else{
			price=showText;
		}
		CarPrice.clear();
		Cartype.clear();
		netData(1);// 重新获取网络数据，刷新列表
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
	 * 类型条件筛选
	 * 
	 * @param view
	 * @param showText
	 */
	private void onRefreshs2(View view, String showText) {
		// Same steps as the color handler, but for the type popup and the carType field.
		combo_carcolor.onPressBack();
		int position = getPositons2(view);
		if (position >= 0 && !combo_carcolor.getTitle(position).equals(showText)) {
			combo_carcolor.setTitle(showText, position);
		}
		mList.clear();// 清除集合数据
		if (showText.equals("全部类型")) {
			carType = "";
		} else {
			carType = showText;
		}
		CarPrice.clear();
		Cartype.clear();
		netData(1);// 重新获取网络数据，刷新列表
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
	 * Needs adapter, which is only created by netData(1).
	 */
	private void notifyDataSetChanged() {// 刷新数据
		adapter.notifyDataSetChanged();
	}

	/**
	 * The right title image calls callPhone with a fixed number.
	 */
	private View.OnClickListener listeners = new View.OnClickListener() {// 拨打电话

		@Override
		public void onClick(View v) {
			callPhone("4001234567");
		}
	};

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1. Load-more moves page forward before the request is
		// sent, and back when the request fails.
		page = 1;
		netData(2);
	}

	@Override
	public void onLoadMore() {// 加载数据
		page++;
		netData(3);
	}

	/**
	 * 刷新数据
	 * 
	 * @param type
	 */
	private void netData(final int type) {
		// Type 1 covers the first load and every filter change. It resets page to 1 and sets a
		// fresh adapter inside the bottom-in animation wrapper, so the old rows disappear at once.
		if (type == 1) {
			page = 1;// 筛选后从第一页开始
			adapter = new MarryComboAdapters(getApplicationContext());//填充数据操作
			SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
					adapter);
			swingBottomInAnimationAdapter.setListView(xListview);
			xListview.setAdapter(swingBottomInAnimationAdapter);
		}
		RequestParams req = new RequestParams();
		req.put("page", page + "");
		// An empty string means no filter.
		req.put("color", color);
		req.put("type", carType);
		req.put("price", price);
		// map_city is read on every call, so a changed city applies from the next request.
		req.put("city", sp_city.getString("map_city", ""));
		// Only type 1 shows the loading dialog, because types 2 and 3 are ended through the list's
		// stopRefresh and stopLoadMore.
		switch (type) {
		case 1:
			ceartDialog();
			break;
		case 2:
		case 3:
			break;
		}
		NearHttpClient.get("http://api.weddingcar.example/v3/package/showSelectPackage", req,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Each request kind ends its own progress indicator.
						switch (type) {
						case 1:
							dismissLoading();
							break;
						case 2:
							xListview.stopRefresh();
							break;
						case 3:
							page--;// 这一页没有取到，下次加载更多时再取
							xListview.stopLoadMore();
							break;

						default:
							break;
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// With an empty body, none of the steps below run.
						if (!TextUtils.isEmpty(content)) {
							switch (type) {
							case 1:
								dismissLoading();
								break;
							case 2:
								xListview.stopRefresh();
								// A refresh clears the adapter only once the response arrives, so
								// the old rows stay visible during the request, and addMore below
								// adds the new page.
								adapter.cleanData();
								break;
							case 3:
								xListview.stopLoadMore();
								break;
							}
							// Load-more appends this page to the adapter through addMore rather
							// than replacing what it holds.
							mList.clear();
							JSONObject ob;
							try {
								ob = new JSONObject(content);
								// Rows are parsed only when code equals ConstantValue.CODE.
								// Otherwise nothing is added, but the empty-state check still
								// runs.
								if (ob.optInt("code") == ConstantValue.CODE) {
									// Filter options arrive only with type-1 responses. Because
									// the handler cleared the lists, a two-entry price array, for
									// example, leaves CarPrice with exactly those two entries.
									if (type == 1) {
										JSONObject js = new JSONObject(ob.optString("info"));
										for (int i = 0; i < new JSONArray(js.optString("price")).length(); i++) {
											CarPrice.add(new JSONArray(js.optString("price")).getString(i));
										}
										for (int i = 0; i < new JSONArray(js.optString("type")).length(); i++) {
											Cartype.add(new JSONArray(js.optString("type")).optString(i));
										}
									}
									JSONArray arry = new JSONArray(ob.optString("data"));
									for (int i = 0; i < arry.length(); i++) {
										// Every field is read with optString, so a missing key
										// gives an empty string rather than an exception.
										JSONObject json = new JSONObject(arry.optString(i));
										ComBobean comb = new ComBobean();
										comb.setId(json.optString("order_id"));
										comb.setImg(json.optString("img"));
										comb.setHead_name(json.optString("head_name"));
										comb.setFollow_name(json.optString("follow_name"));
										comb.setHead_count(json.optString("head_count"));
										comb.setFollow_count(json.optString("follow_count"));
										comb.setTotal_price(json.optString("total_price"));
										comb.setMarket_price(json.optString("market_price"));
										comb.setHour(json.optString("hour"));
										comb.setKm(json.optString("km"));
										mList.add(comb);
									}
									adapter.addMore(mList);
								}
								// The empty-state layout is shown whenever the list holds no rows.
								if (adapter.getCount() == 0) {
									combo_linear.setVisibility(View.VISIBLE);
								} else {
									combo_linear.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								// A malformed body is only logged, and it skips the empty-state
								// check, but the setData step below still runs.
								e.printStackTrace();
							}
							// Listeners are attached only after the first successful type-1
							// response, so row taps and filter buttons do nothing before then.
							switch (type) {
							case 1:
								setData();
								break;
							default:
								break;
							}
						}
					}
				});
	}

	// 返回事件监听
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back control in the title bar closes this screen.
			finish();
		}
	};
}
