/*
 * Collects the points of a wedding-car route and opens the route view once enough of them are set.
 * Each of three rows opens GatherSite with a different path_stats value. onResume reads the chosen
 * values back from the "site" preferences and shows them. It enables the view-route button only
 * when the gathering site and the end point are both filled in. Leaving by the back key always
 * wipes those preferences. Leaving by the title's left button wipes them at once if the route is
 * incomplete, and otherwise asks the user whether to keep them.
 */
package com.jaltalix.hunchelaila.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/****
 * 
 * 新规划路线~
 *
 */
public class YeelNieebPathMap extends BaseActivity implements OnClickListener{
	Button map_but_lookpath;
	/**
	 * Three tappable rows that each open GatherSite, with text views beside them that show the
	 * value stored for each row.
	 */
	private RelativeLayout map_yeelgathersite,path_tjd,path_yczd;
	private TextView path_tv_gather,path_tv_way_points,path_tv_car_end;
	
	/**
	 * The "site" preference file, whose keys gathersite, way_points and car_end are read and
	 * cleared here; it is opened in init, so it is set before onResume or any listener runs.
	 */
	private SharedPreferences prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_yeelnieebpath);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		prefs = getSharedPreferences("site", Context.MODE_PRIVATE);
		
		// The left title action runs listener, which may discard the saved points. The right "确定"
		// action runs listeners, which only finishes and keeps them.
		new TitleBuilder(this)
				.setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回")
				.setMiddleTitleText("填写信息")
				.setLeftTextOrImageListener(listener)
				.setRightText("确定")
				.setRightTextOrImageListener(listeners);
		
		map_but_lookpath=(Button)findViewById(R.id.map_but_lookpath);
		map_yeelgathersite=(RelativeLayout)findViewById(R.id.map_yeelgathersite);
		path_tjd=(RelativeLayout)findViewById(R.id.path_tjd);
		path_yczd=(RelativeLayout)findViewById(R.id.path_yczd);
		
		path_tv_gather=(TextView)findViewById(R.id.path_tv_gather);
		path_tv_way_points=(TextView)findViewById(R.id.path_tv_way_points);
		path_tv_car_end=(TextView)findViewById(R.id.path_tv_car_end);
		
		// setOnClickListener makes the button clickable, so setButstate(1) has to come after it to
		// disable the button again.
		map_but_lookpath.setOnClickListener(this);
		map_yeelgathersite.setOnClickListener(this);
		path_tjd.setOnClickListener(this);
		path_yczd.setOnClickListener(this);
		
		//未完成
		setButstate(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty stored value leaves the text view as the layout set it instead of blanking it.
		if (!prefs.getString("gathersite", "").equals("")) {
			path_tv_gather.setText(prefs.getString("gathersite", ""));
		}
		if (!prefs.getString("way_points", "").equals("")) {
			path_tv_way_points.setText(prefs.getString("way_points", ""));
		}
		if (!prefs.getString("car_end", "").equals("")) {
			path_tv_car_end.setText(prefs.getString("car_end", ""));
		}
		// way_points is optional: only gathersite and car_end decide the state, so gathersite "A"
		// with car_end "" still gives state 1.
		if (prefs.getString("gathersite", "").equals("")
				|| prefs.getString("car_end", "").equals("")){
			setButstate(1);   //未完成
		} else {
			setButstate(2);   //完成
		}
	}

	@Override
	public void onClick(View v) {
		// All three rows open the same GatherSite screen and differ only by path_stats 1, 2 or 3.
		Bundle mBundle = new Bundle();
		switch (v.getId()) {
		case R.id.map_yeelgathersite:
			mBundle.putInt("path_stats", 1);
			ActivityTools.goNextActivity(YeelNieebPathMap.this, GatherSite.class, mBundle);
			break;
			
		case R.id.path_tjd:
			mBundle.putInt("path_stats", 2);
			ActivityTools.goNextActivity(YeelNieebPathMap.this, GatherSite.class, mBundle);
			break;

		case R.id.path_yczd:
			mBundle.putInt("path_stats", 3);
			ActivityTools.goNextActivity(YeelNieebPathMap.this, GatherSite.class, mBundle);
			break;
			
		// Reached only after setButstate(2) has made the button clickable.
		case R.id.map_but_lookpath:
			ActivityTools.goNextActivity(YeelNieebPathMap.this, RouteActivity.class);
			break;

		default:
			break;
		}
	}
	
	/*
	 * 按钮设置
	 */
	private void setButstate(int state){
		// 1 disables the button and greys it, 2 enables it with the normal background, and any
		// other value leaves it unchanged.
		switch (state) {
		case 1:
			map_but_lookpath.setFocusable(false);
			map_but_lookpath.setClickable(false);
			map_but_lookpath.setBackground(getResources().getDrawable(R.drawable.freedom_ycsd_sharp_gray));
			
			break;
		case 2:
			map_but_lookpath.setFocusable(true);
			map_but_lookpath.setClickable(true);
			map_but_lookpath.setBackground(getResources().getDrawable(R.drawable.my_text_sharp));
			
			break;

		default:
			break;
		}
	}
	
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// If the route is incomplete there is nothing worth keeping, so the whole preference
			// file is cleared with no prompt.
			if (prefs.getString("gathersite", "").equals("")
					|| prefs.getString("car_end", "").equals("")) {
				prefs.edit().clear().commit();
				finish();
			} else {
				dialogShow("您的接亲行程已经生成，是否确认保留","","保留","不保留");
			}
		}
	};
	// 点击确定
	private OnClickListener listeners = new OnClickListener() {

		// Finishes without clearing, so the stored points stay for the next visit.
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	// dialog
		public void dialogShow(String title, String context, String ok, String cenal) {
			 // The custom layout is set after show() because an AlertDialog creates its window
			 // content only when it is shown. An empty ok or cenal hides that button, and the
			 // context text is always hidden.
			 final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			dialog.setContentView(R.layout.dialog_common);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setGravity(Gravity.CENTER);
			TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
			TextView dialog_context = (TextView) dialog.findViewById(R.id.dialog_context);
			Button cancelbtn_cancel = (Button) dialog.findViewById(R.id.cancelbtn_cancel);
			Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
			View view = dialog.findViewById(R.id.dialog_view);
			tv_title.setText(title);
			dialog_context.setVisibility(View.GONE);
			if (!cenal.equals("")) {
				cancelbtn_cancel.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				cancelbtn_cancel.setText(cenal);
			} else {
				cancelbtn_cancel.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			if (!ok.equals("")) {
				cancelbtn_ok.setVisibility(View.VISIBLE);
				cancelbtn_ok.setText(ok);
			} else {
				cancelbtn_ok.setVisibility(View.GONE);
			}

			dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new OnClickListener() {// 保留

						@Override
						public void onClick(View v) {
							// Keep: finishes without touching the preferences.
							finish();
							dialog.dismiss();
						}
					});

			dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new OnClickListener() {// 不保留

						@Override
						public void onClick(View v) {
							// clear() empties the entire "site" file, not just the three route
							// keys.
							prefs.edit().clear().commit();
							finish();
							dialog.dismiss();
						}
					});
		}
		
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Unlike the left title button, a back press never asks: it clears the preferences,
			// finishes and consumes the event. Other keys and the back key-up go to the default
			// dispatch.
			boolean isDispatch = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				prefs.edit().clear().commit();
				finish();
				isDispatch = true;
			} else {
				isDispatch = super.dispatchKeyEvent(event);
			}
			return isDispatch;
		}
}
