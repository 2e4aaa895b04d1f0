/*
 * Shows a paged community feed in a pull-to-refresh list. Each netData call sends two GET
 * requests: one refills picList with the "pic" field of every homeFocus item, and the other
 * fetches one page of posts for the current page and the logged-in member id. For each post it
 * builds a SocialBean and stores that post's images and replies in maps keyed by the post id.
 * onCreate loads with a progress dialog; pull-to-refresh, load-more and a what-1 message on
 * mhandler reload without one. The adapter shares the same list and maps, so later pages are
 * appended and the adapter is only notified.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MarrrySocialBaseAdapter;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialFragment extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * One-based page number sent with each feed request; set back to 1 by a refresh and increased
	 * by load-more.
	 */
	private int page = 1;
	private String path;
	private XListView marrysocialcar_activity_listview;
	MarrrySocialBaseAdapter adapter;
	private TextView marrysocial_main_tvnew;
	private SharedPreferences sp = null;
	/**
	 * Posts from every page loaded so far, in arrival order; it is emptied only when a reload
	 * starts from page 1.
	 */
	private List<SocialBean> mLists = null;
	private List<SocialBean> mList_img = null;
	private List<SocialBean> theme_reply = null;
	private List<SocialBean> themes_replys = null;
	/**
	 * Post id to a preview of at most five replies for that post.
	 */
	private HashMap<String, List<SocialBean>> map = new HashMap<String, List<SocialBean>>();
	/**
	 * Post id to every reply of that post; an entry is replaced whenever the same id is parsed
	 * again.
	 */
	private HashMap<String, List<SocialBean>> maps = new HashMap<String, List<SocialBean>>();
	
	/**
	 * Post id to the images of that post.
	 */
	private HashMap<String, List<SocialBean>> map_img = new HashMap<String, List<SocialBean>>();
	private ImageLoader imageLoder = null;
	private ProgressDialogActivity dialog = null;
	/**
	 * Static, so it holds the handler of the most recently created instance; a message with what 1
	 * reloads the feed from page 1.
	 */
	public static Handler mhandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socialfragment);
		ExitApplication.getInstance().addActivity(this);
		init();
		// Type 1 is the only call that shows the progress dialog, so it is used just for the first
		// load.
		netData(1);
		initHandler();
	}

	private void initHandler() {
		mhandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Same reset as onRefresh: the old posts, images and previews are dropped
					// before page 1 is fetched again.
					page = 1;
					mLists.clear();
					map_img.clear();
					map.clear();
					netData(2);
					break;
				default:
					break;
				}

			}
		};
	}

	private void init() {
		mLists = new ArrayList<SocialBean>();
		imageLoder = ImageLoader.getInstance();
		marrysocialcar_activity_listview = (XListView) findViewById(R.id.marrysocialcar_activity_listview);
		marrysocialcar_activity_listview.setFocusable(false);
		marrysocialcar_activity_listview.setPullRefreshEnable(true);
		marrysocialcar_activity_listview.setPullLoadEnable(true);
		marrysocialcar_activity_listview.setXListViewListener(this);
		marrysocial_main_tvnew = (TextView) findViewById(R.id.marrysocial_main_tvnew);
		marrysocial_main_tvnew.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		page = 1;
		mLists.clear();
		map_img.clear();
		map.clear();
		netData(2);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so netData asks for the next page; the notify
		// below runs before that response arrives.
		page++;
		netData(2);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.marrysocial_main_tvnew:
			ActivityTools.goNextActivity(this, MarryWithMeCorrelation.class);
			break;
		}
	}
	/**
	 * Filled from the homeFocus response; every netData call fills it again.
	 */
	private List<String> picList = new ArrayList<String>();
	
	
	/**
	 * type 1 shows and later dismisses a progress dialog; any other value loads silently.
	 */
	private void netData(final int type) {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		path = "http://v4.api.weddingcar.example/v3/Community/getOneRow";
		RequestParams req = new RequestParams();
		req.put("page", page + "");
				// The uid falls back to 0 when no "memberid" is saved.
				req.put("uid", sp.getInt("memberid", 0) + "");

		NearHttpClient.get("http://v4.api.weddingcar.example/v3/Community/homeFocus", null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!TextUtils.isEmpty(content)) {
					JSONObject json;
					try {
						json = new JSONObject(content);
						if (json.optInt("code")==ConstantValue.CODE) {
							JSONArray array = new JSONArray(json.optString("data"));
							// picList is cleared only after a successful response with the
							// expected code, so a failed request leaves the previous pictures in
							// place.
							picList.clear();
							for (int i = 0; i < array.length(); i++) {
								JSONObject js = new JSONObject(array.optString(i));
								
								picList.add(js.optString("pic"));
							}
						}else {
							ActivityTools.toastShow(SocialFragment.this, json.optString("message"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		});
		if (type==1) {
			dialog = new ProgressDialogActivity(this);
			dialog.setMessage();
			dialog.show();
		}
		
		NearHttpClient.get(path, req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShow(SocialFragment.this);
						marrysocialcar_activity_listview.stopRefresh();
						marrysocialcar_activity_listview.stopLoadMore();
						// The dialog is created only when type is 1, so checking type first avoids
						// touching it otherwise.
						if (type==1 && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!TextUtils.isEmpty(content)) {
							marrysocialcar_activity_listview.stopRefresh();
							marrysocialcar_activity_listview.stopLoadMore();
							if (type==1 && dialog.isShowing()) {
								dialog.dismiss();
							}
							if (content != null) {
								try {
									JSONObject obj = new JSONObject(content);
									if (obj.optInt("code") == ConstantValue.CODE) {
										String count = obj.optString("count");
										// A count of "3", for example, shows "3条新信息"; a count of
										// "0" hides the banner.
										if (!count.equals("0")) {
											marrysocial_main_tvnew.setVisibility(View.VISIBLE);
											marrysocial_main_tvnew.setText(count + "条新信息");
										} else {
											marrysocial_main_tvnew.setVisibility(View.GONE);
										}
										JSONArray array = new JSONArray(obj.optString("data"));
										for (int i = 0; i < array.length(); i++) {
											JSONObject json = new JSONObject(array.optString(i));
											SocialBean bean = new SocialBean();
											bean.setId(json.optString("id"));
											bean.setTheme_uid(json.optString("theme_uid"));
											bean.setWritten_name(json.optString("written_name"));
											bean.setAvatar(json.optString("avatar"));
											bean.setWritten_content(json.optString("written_content"));
											bean.setType(json.optInt("type"));
											bean.setComment_number(json.optString("comment_number"));
											bean.setCreate_time(json.optString("create_time"));
											bean.setCity(json.optString("city"));
											bean.setTotal_score(json.optInt("total_score"));
											mLists.add(bean);

											// A fresh list for each post, so every map entry owns
											// its own image list.
											mList_img = new ArrayList<SocialBean>();
											JSONArray arry_img = new JSONArray(json.optString("img"));
											for (int j = 0; j < arry_img.length(); j++) {
												JSONObject js_img = new JSONObject(arry_img.optString(j));
												SocialBean bean_img = new SocialBean();
												bean_img.setImg_id(js_img.optString("id"));
												bean_img.setImg_community_id(js_img.optString("community_id"));
												bean_img.setImg_url(js_img.optString("img_url"));
												bean_img.setThumb_img(js_img.optString("thumb_img"));
												mList_img.add(bean_img);

											}
											// Keyed by post id; a post that arrives again on a
											// later page overwrites its earlier images.
											map_img.put(json.optString("id"), mList_img);
											JSONArray arry_theme_reply = new JSONArray(json.optString("theme_reply"));
											// Both reply lists are rebuilt for each post. With
											// eight replies, the preview list gets replies 0 to 4
											// and the full list gets all eight.
											theme_reply = new ArrayList<SocialBean>();
											themes_replys = new ArrayList<SocialBean>();
											for (int j = 0; j < arry_theme_reply.length(); j++) {

												JSONObject js_theme_reply = new JSONObject(arry_theme_reply.optString(j));
												SocialBean bean_reply = new SocialBean();
												bean_reply.setTheme_reply_respondents_id(js_theme_reply.optString("respondents_id"));
												bean_reply.setTheme_reply_respondents_uid(js_theme_reply.optString("respondents_uid"));
												bean_reply.setTheme_reply_respondents_name(js_theme_reply.optString("respondents_name"));
												bean_reply.setTheme_reply_reply_content(js_theme_reply.optString("reply_content"));
												bean_reply.setCreate_time(js_theme_reply.optString("create_time"));
												// only the first five replies go into the preview list
												if (j < 5) {
													theme_reply.add(bean_reply);
												}
												themes_replys.add(bean_reply);
											}
											maps.put(json.optString("id"), themes_replys);

											map.put(json.optString("id"), theme_reply);
										}
										// Page 1 (or the first page to arrive, if page 1 failed)
										// builds a new adapter. Later pages only notify, because
										// the adapter already holds these same lists and maps.
										if (page == 1 || adapter == null) {
											setData();
										} else
											adapter.notifyDataSetChanged();
									}else {
										ActivityTools.toastShow(SocialFragment.this, obj.optString("message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	/**
	 * 设置数据
	 */
	public void setData() {
		// The adapter receives the same list and map instances that netData fills, so items
		// appended later appear after notifyDataSetChanged.
		adapter = new MarrrySocialBaseAdapter(SocialFragment.this, mLists, map_img, map,maps,picList);
		marrysocialcar_activity_listview.setAdapter(adapter);
	}
}
