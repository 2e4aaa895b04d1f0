/*
 * Hosts four child activities as swipeable pages under a bottom bar of four tabs, with a shared
 * LocalActivityManager that runs each child and forwards this activity's create, resume and pause
 * calls to it. onCreate builds the manager before anything else and starts an update check. init
 * then registers Umeng push aliases, wires the tab views, fills the pager and installs the static
 * handler that other screens use to switch tabs. Tab clicks and swipes both end in onPageSelected,
 * which redraws the tab icons. A popup offers phone or chat support, and pressing back twice
 * within two seconds exits the app.
 */
package com.jaltalix.hunchelaila.activity.mainActivity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.community.NewCommunity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryMenuActivity;
import com.jaltalix.hunchelaila.activity.my.MyActivity;
import com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivity;
import com.jaltalix.hunchelaila.adapter.MyPagerAdapter;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.UpdateManager;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.widget.MyViewPager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	protected static final String TAG = MainTabActivity.class.getSimpleName();
	private LinearLayout lin_test_one;
	private LinearLayout lin_test_two;
	private LinearLayout lin_test_three;
	private LinearLayout lin_test_four;
	private LinearLayout tabitem_linearlayout_yzjb;
	private MyViewPager pager;
	private FrameLayout tab_frame;
	ImageView lin_test_one_imgs;
	ImageView lin_test_two_imgs;
	ImageView lin_test_three_imgs;
	ImageView lin_test_four_imgs;
	/**
	 * Runs the four page activities; created in onCreate and must exist before initPagerViewer
	 * calls getView.
	 */
	private LocalActivityManager manager;
	private LinearLayout btn_ck;
	PopupWindow popup;
	/**
	 * The "is_login" preferences; only its memberid value is read here, to build the push aliases.
	 */
	private SharedPreferences sps;
	String device_token;

	/**
	 * Public and static so other screens can post tab-switch messages to it; it stays null until
	 * initHandler runs.
	 */
	public static Handler mhandler = null;
	PushAgent mPushAgent;
	private RelativeLayout relat;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mkeyTime = 0;
	/**
	 * The "map_xy" preferences, which are wiped in onDestroy.
	 */
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintab_activity);

		// The manager must receive dispatchCreate before any child activity is started through it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		UpdateApp();
		init();
	}

	private void init() {
		sps = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		device_token = UmengRegistrar.getRegistrationId(this);
		// The member id becomes the alias string and the device token the alias type; with no
		// stored id the alias is "0". Both tasks run off the UI thread.
		new AddAliasTask(sps.getInt("memberid", 0) + "", device_token)
		.execute();
		new AddExclusiveAliasTask(sps.getInt("memberid", 0) + "", device_token)
		.execute();
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		// initView must run before initPagerViewer, because setCurrentTabItem(0) there uses the
		// tab image views.
		initView();
		initPagerViewer();
		initHandler();
	}

	private void initPagerViewer() {
		pager = (MyViewPager) findViewById(R.id.viewpagers);
		// Page order sets the tab indexes: 0 menu, 1 community, 2 journey, 3 "my".
		ArrayList<View> list = new ArrayList<View>();
		Intent intent_exchange = new Intent(MainTabActivity.this,
				MarryMenuActivity.class);
		list.add(getView("A", intent_exchange));
		Intent intent_entrust = new Intent(MainTabActivity.this,
				NewCommunity.class);
		list.add(getView("B", intent_entrust));
		Intent myorder = new Intent(MainTabActivity.this,
				MyJourneyActivity.class);
		list.add(getView("C", myorder));
		Intent my = new Intent(MainTabActivity.this, MyActivity.class);
		list.add(getView("D", my));
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		// Called directly because setting item 0 on a new pager does not reach onPageSelected.
		setCurrentTabItem(0);
		pager.setOnPageChangeListener(this);
	}

	/**
	 * Starts the child activity under the given id and uses its whole window decor view as the
	 * page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	private void initView() {
		lin_test_one = (LinearLayout) findViewById(R.id.lin_test_one);
		lin_test_two = (LinearLayout) findViewById(R.id.lin_test_two);
		lin_test_three = (LinearLayout) findViewById(R.id.lin_test_three);
		lin_test_four = (LinearLayout) findViewById(R.id.lin_test_four);
		lin_test_one.setOnClickListener(new MyOnClickListener(0));
		lin_test_two.setOnClickListener(new MyOnClickListener(1));
		lin_test_four.setOnClickListener(new MyOnClickListener(2));
		lin_test_two.setOnClickListener(new MyOnClickListener(3));
		btn_ck = (LinearLayout) findViewById(R.id.btn_ck);
		lin_test_one_imgs = (ImageView) findViewById(R.id.lin_test_one_imgs);
		lin_test_two_imgs = (ImageView) findViewById(R.id.lin_test_two_imgs);
		lin_test_three_imgs = (ImageView) findViewById(R.id.lin_test_three_imgs);
		lin_test_four_imgs = (ImageView) findViewById(R.id.lin_test_four_imgs);
		lin_test_one_imgs.setOnClickListener(new MyOnClickListener(0));
		lin_test_two_imgs.setOnClickListener(new MyOnClickListener(1));
		lin_test_three_imgs.setOnClickListener(new MyOnClickListener(2));
		lin_test_four_imgs.setOnClickListener(new MyOnClickListener(3));
		// setOnClickListener keeps only the last listener, so these four calls decide each
		// layout's final tab index and replace the ones set above.
		lin_test_one.setOnClickListener(new MyOnClickListener(0));
		lin_test_two.setOnClickListener(new MyOnClickListener(1));
		lin_test_three.setOnClickListener(new MyOnClickListener(2));
		lin_test_four.setOnClickListener(new MyOnClickListener(3));
		btn_ck.setOnClickListener(this);
	}

	/**
	 * Moves the pager to a fixed page index; the change then reaches onPageSelected, which redraws
	 * the icons.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ck:
			// Only btn_ck is registered with this activity as its listener; the tabs use
			// MyOnClickListener.
			showWindow(btn_ck);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentTabItem(position);
	}

	/**
	 * In each pair the first resource marks the selected tab and the second the unselected one, as
	 * setCurrentTabItem shows.
	 */
	int one_img = R.drawable.img_tab_zhcs;
	int one_imgs = R.drawable.img_tab_zhc;
	int two_img = R.drawable.img_tab_xcs;
	int two_imgs = R.drawable.img_tab_xc;
	int three_img = R.drawable.tab_three_info;
	int three_imgs = R.drawable.img_tab_infos;
	int four_img = R.drawable.img_tab_wds;
	int four_imgs = R.drawable.img_tab_wd;

	/**
	 * Shows the selected icon for one tab and the unselected icon for the other three; an id
	 * outside 0 to 3 changes nothing.
	 */
	private void setCurrentTabItem(int id) {
		switch (id) {
		case 0:
			lin_test_one_imgs.setImageResource(one_img);
			lin_test_two_imgs.setImageResource(two_imgs);
			lin_test_three_imgs.setImageResource(three_imgs);
			lin_test_four_imgs.setImageResource(four_imgs);
			break;
		case 1:
			lin_test_one_imgs.setImageResource(one_imgs);
			lin_test_two_imgs.setImageResource(two_img);
			lin_test_three_imgs.setImageResource(three_imgs);
			lin_test_four_imgs.setImageResource(four_imgs);
			break;
		case 2:
			lin_test_one_imgs.setImageResource(one_imgs);
			lin_test_two_imgs.setImageResource(two_imgs);
			lin_test_three_imgs.setImageResource(three_img);
			lin_test_four_imgs.setImageResource(four_imgs);
			break;
		case 3:
			lin_test_one_imgs.setImageResource(one_imgs);
			lin_test_two_imgs.setImageResource(two_imgs);
			lin_test_three_imgs.setImageResource(three_imgs);
			lin_test_four_imgs.setImageResource(four_img);
			// Relies on NewCommunity.mhandler having been assigned; if it is null this line
			// throws.
			NewCommunity.mhandler.sendEmptyMessage(0);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume to the child activities so the visible pages are resumed too.
		manager.dispatchResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every value in "map_xy" when this activity is destroyed, so those values do not
		// carry over to the next launch.
		sp.edit().clear().commit();
	}

	/**
	 * Messages 1 to 4 redraw the icons, reset one tab listener and then move to the journey page;
	 * message 5 rebuilds all tab views and the pager.
	 */
	private void initHandler() {
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					lin_test_one_imgs.setImageResource(one_imgs);
					lin_test_two_imgs.setImageResource(two_img);
					lin_test_three_imgs.setImageResource(three_imgs);
					lin_test_four_imgs.setImageResource(four_imgs);
					lin_test_one.setOnClickListener(new MyOnClickListener(0));
					break;
				case 2:
					lin_test_one_imgs.setImageResource(one_imgs);
					lin_test_two_imgs.setImageResource(two_img);
					lin_test_three_imgs.setImageResource(three_imgs);
					lin_test_four_imgs.setImageResource(four_imgs);
					lin_test_two.setOnClickListener(new MyOnClickListener(1));
					break;
				case 3:
					lin_test_one_imgs.setImageResource(one_imgs);
					lin_test_two_imgs.setImageResource(two_img);
					lin_test_three_imgs.setImageResource(three_imgs);
					lin_test_four_imgs.setImageResource(four_imgs);
					lin_test_four.setOnClickListener(new MyOnClickListener(2));
					break;
				case 4:
					lin_test_one_imgs.setImageResource(one_imgs);
					lin_test_two_imgs.setImageResource(two_imgs);
					lin_test_three_imgs.setImageResource(three_img);
					lin_test_four_imgs.setImageResource(four_imgs);
					lin_test_two.setOnClickListener(new MyOnClickListener(3));
					break;
				case 5:
					initView();
					initPagerViewer();
					break;
				}
				// For what 3, the pager moves to page 2 and MyJourneyActivity gets message 5 and
				// then message 3; Handler delivers them in that order.
				if (msg.what >= 1 && msg.what <= 4) { // 行程页，页内按同一代码翻页
					pager.setCurrentItem(2);
					MyJourneyActivity.mHandler.sendEmptyMessage(5);
					MyJourneyActivity.mHandler.sendEmptyMessage(msg.what);
				}
			};
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing tells the manager whether the child activities are pausing because
		// they are about to be finished.
		manager.dispatchPause(isFinishing());
	}

	/**
	 * Builds the support popup once, on first use, and reuses it on later clicks; it is shown only
	 * when not already visible.
	 */
	private void showWindow(View parent) {

		if (popup == null) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater
					.inflate(R.layout.main_tab_dialog, null);
			LinearLayout linear = (LinearLayout) layout
					.findViewById(R.id.linear);
			LinearLayout linear_zaix = (LinearLayout) layout
					.findViewById(R.id.linear_zaix);

			// 创建一个PopuWidow对象
			popup = new PopupWindow(layout, LayoutParams.FILL_PARENT, 320);

			// 使其聚集
			popup.setFocusable(true);
			// 设置允许在外点击消失
			popup.setOutsideTouchable(true);

			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
			// One listener serves both rows: linear calls the support phone number, and
			// linear_zaix opens WebViews with a "url" value for the chat page.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.linear:
						Utils.callPhone(ConstantValue.PHONE_KF, MainTabActivity.this);
						break;
					case R.id.linear_zaix:
						Bundle mBundles = new Bundle();
						mBundles.putString("url",
								"https://static.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID");
						ActivityTools.goNextActivity(MainTabActivity.this,
								WebViews.class, mBundles);
						break;
					}
				}
			};
			linear.setOnClickListener(listener);
			linear_zaix.setOnClickListener(listener);
			// A PopupWindow needs a background drawable before touches outside it can dismiss it.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// An outside touch is consumed after dismissing, so it does not reach the view
					// underneath.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popup.dismiss();
						return true;
					}

					return false;
				}
			});
		}

		if (!popup.isShowing()) {
			popup.showAsDropDown(parent, Gravity.CENTER, 0);
		}

	}

	/**
	 * Asks the server for update info, sending product, platform and the version string as query
	 * parameters; the reply arrives asynchronously on the handler.
	 */
	private void UpdateApp() {
		RequestParams req = new RequestParams();
		req.put("method", "App.Update.update");
		req.put("product", "1");
		req.put("platform", "2");
		req.put("v", "1");
		req.put("version", "2.6.7.1");
		NearHttpClient.get("https://api.example/", req, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request is passed to the base handler only; no dialog or retry follows.
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject json = null;
				try {
					json = new JSONObject(content);
					if (Utils.isCode(content)) {
						// The data field is read as a string and parsed again as JSON; optString
						// gives an empty string for a missing key, and that string becomes one of
						// the UpdateManager arguments.
						JSONObject js = new JSONObject(json.optString("data"));
						UpdateManager update = new UpdateManager(
								MainTabActivity.this,
								js.optString("version"),
								js.optString("info"),
								js.optString("url"));
						update.showNoticeDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is
			// 1500 ms later, so the app exits; a press at 12500 instead would show the toast
			// again.
			if ((System.currentTimeMillis() - mkeyTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mkeyTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit();
			}
			// Consuming the event here keeps the default back handling from finishing only this
			// activity.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Registers the alias with PushAgent on a background thread; any exception is printed and the
	 * result becomes false, which onPostExecute ignores.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			this.alias = aliasString;
			this.aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return mPushAgent.addAlias(this.alias, this.aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	/**
	 * Same as AddAliasTask but calls addExclusiveAlias, and logs when the call returns true.
	 */
	class AddExclusiveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String exclusiveAlias;
		String aliasType;

		public AddExclusiveAliasTask(String aliasString, String aliasTypeString) {
			this.exclusiveAlias = aliasString;
			this.aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return mPushAgent.addExclusiveAlias(this.exclusiveAlias,
						this.aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Boolean.TRUE.equals(result)) {
				Log.i(TAG, "exclusive alias was set successfully.");
			}
		}
	}
}
