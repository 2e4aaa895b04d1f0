/*
 * Lists ceremonial-car entries in an XListView that supports both pull-to-refresh and load-more.
 * netDate sends a paged GET with method "app.ritecar.getlist". Type 1 is the first load from
 * onCreate and shows a loading dialog; type 2 comes from refresh or load-more and relies on the
 * list's own indicators. When page is 1, a successful response clears mList before the items from
 * data.data are appended. setadapter then rebinds the list and switches the empty-state layout.
 * Tapping an item opens ProtocolHtml5 with that item's url.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.ProtocoCaBaserAdapter;
import com.jaltalix.hunchelaila.bean.Protocol;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCarActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView protocolcar_lv;
	/**
	 * Shared by the response callbacks, the adapter and the click listener. It is created in
	 * onCreate before the first request is sent.
	 */
	private List<Protocol> mList = null;
	/**
	 * 1-based page number. onRefresh resets it to 1 and onLoadMore advances it by one; a page
	 * that fails to load is stepped back, so the next load-more asks for it again.
	 */
	private int page = 1;
	/**
	 * Shown only when mList is empty after a bind.
	 */
	private LinearLayout linearlayout;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocolcar_activity);
		ExitApplication.getInstance().addActivity(this);
		mList = new ArrayList<Protocol>();
		init();
		// The first load uses page 1 and the dialog.
		netDate(1);
		
	}
	/**
	 * 数据请求netDate()
	 */
	private void netDate(final int type)
	{
		RequestParams req = new RequestParams();
		req.put("method", "app.ritecar.getlist");
		req.put("page", ""+page);
		req.put("v", "1");
		if (type == 1) {
			// Opened only for type 1, and closed through dismissLoading() in both callbacks under the
			// same condition.
			ceartDialog();
		}
		NearHttpClient.get(req,new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (type == 1) {
					dismissLoading();
				}
				if (page > 1) {
					page--; // 这一页没拿到，下次加载更多再取它
				}
				// Both indicators are stopped, because either a refresh or a load-more may have
				// started this request.
				protocolcar_lv.stopRefresh();
				protocolcar_lv.stopLoadMore();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (type == 1) {
					dismissLoading();
				}
				protocolcar_lv.stopRefresh();
				protocolcar_lv.stopLoadMore();
				// With an empty body, the list and adapter are left as they were.
				if (!TextUtils.isEmpty(content)) {
					// Clearing happens only here, after a non-empty response, so a failed refresh
					// keeps the old list on screen.
					if (page == 1) {
						mList.clear();
					}
					try {
						JSONObject ob = new JSONObject(content);
						// The items sit two levels deep: the outer "data" object holds another
						// "data" array, and each level is parsed again from a string.
						JSONObject js = new JSONObject(ob.optString("data"));
						JSONArray array = new JSONArray(js.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							// If an element is not an object, this throws and goes to the catch,
							// which still binds the items added so far.
							JSONObject json = new JSONObject(array.getString(i));
							Protocol protocol = new Protocol();
							protocol.setImg(json.optString("img"));
							protocol.setInfo(json.optString("info"));
							protocol.setUrl(json.optString("url"));
							mList.add(protocol);
						}
						setadapter();
					} catch (JSONException e) {
						e.printStackTrace();
						setadapter(); // 列表已清空或已追加：照样重新绑定
					}
				}
			}
		});
	}
	/**
	 * 适配器的初始化setadapter()
	 */
	private void setadapter()
	{
		if (mList.size()==0) {
			linearlayout.setVisibility(View.VISIBLE);
		}else{
			linearlayout.setVisibility(View.GONE);
		}
		// A new adapter is built on each bind. The animation wrapper is given the list view before
		// it is set as the list's adapter.
		ProtocoCaBaserAdapter adapter = new ProtocoCaBaserAdapter(ProtocolCarActivity.this, mList);
		SwingBottomInAnimationAdapter  swing = new SwingBottomInAnimationAdapter(adapter);
        swing.setListView(protocolcar_lv);
		protocolcar_lv.setAdapter(swing);
	}
	/**
	 * init();控件初始化
	 */
	private void init(){
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("礼仪用车").setLeftTextOrImageListener(listener);
		protocolcar_lv = (XListView) findViewById(R.id.protocolcar_lv);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		protocolcar_lv.setPullLoadEnable(true);
		protocolcar_lv.setPullRefreshEnable(true);
		protocolcar_lv.setXListViewListener(this);
		protocolcar_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Bundle mBundle = new Bundle();
				// The click position is one higher than the list index, so position 1 opens
				// mList.get(0).
				mBundle.putString("url", mList.get(position - 1).getUrl());
				ActivityTools.goNextActivity(ProtocolCarActivity.this, ProtocolHtml5.class,
						mBundle);
			}
		});

	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the next successful response replace the list instead of
		// appending to it.
		page = 1;
		netDate(2);
	}

	@Override
	public void onLoadMore() {
		// The page is moved forward before the request; onFailure moves it back if the load fails.
		page ++;
		netDate(2);
	}

}
