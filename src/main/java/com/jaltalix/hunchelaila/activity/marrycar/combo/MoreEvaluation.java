/*
 * Loads a paged list of evaluations for the item named by the intent extras "type" and "id", and
 * shows them in a pull-to-refresh XListView under five aggregate rating bars. netDate posts the
 * request for the current page, and the handler's succeed parses the reply, appends each entry to
 * mList and its parsed images to maps, then calls init. The views are bound only inside init on
 * page 1, so nothing on screen is wired until the first reply parses. onRefresh resets to page 1
 * and onLoadMore advances the page, and both fetch again through the same handler.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.EvaluateAdapter;
import com.jaltalix.hunchelaila.bean.ComboEvaluate;
import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreEvaluation extends BaseActivity implements XListView.IXListViewListener{
	private RatingBar more_ratingBar1;
	private TextView more_yhpl_zong;
	private RatingBar more_ratingBar2;
	private TextView more_zdss_ds;
	private RatingBar more_ratingBar3;
	private TextView more_clzj_ds;
	private RatingBar more_ratingBar4;
	private TextView more_jsfw_ds;
	private RatingBar more_ratingBar5;
	private TextView more_msxf_sl;
	private XListView more_listview;
	/**
	 * Accumulates evaluations across every loaded page; the adapter is built over this same list
	 * instance, so adding or clearing here is what the list shows.
	 */
	private List<ComboEvaluate> mList=new ArrayList<ComboEvaluate>();
	/**
	 * Keyed by evaluation id and holds the raw "img" JSON text of each entry.
	 */
	private HashMap<String,String> map=new HashMap<String, String>();
	/**
	 * Keyed by evaluation id and holds the parsed image list; the adapter reads it, and a repeated
	 * id overwrites the earlier images.
	 */
	private HashMap<String,List<ComboImg>> maps=new HashMap<String, List<ComboImg>>();
	private Bundle mBundle;
	/**
	 * One-based page counter; the value 1 is also what makes init do first-time setup instead of a
	 * plain adapter refresh.
	 */
	private int page=1;
	private EvaluateAdapter adapter=null;
	private SharedPreferences sp;
	private String img;
	private HttpClientHandle _handler=new HttpClientHandle(this, true){
		protected void succeed(String json) {
			super.succeed(json);
			if(!TextUtils.isEmpty(json)){
				// Only replies that pass BaseActivity.isCode are parsed; any other reply leaves
				// the list and ratings untouched.
				if(BaseActivity.isCode(json)){
					try {
						JSONObject js = new JSONObject(json);
						// "data" and its "score" and "dat" members are read as strings and
						// re-parsed, so a missing member becomes an empty string, throws
						// JSONException, and the whole reply is dropped by the catch below.
						JSONObject data = new JSONObject(js.optString("data"));
						JSONObject score=new JSONObject(data.optString("score"));
						JSONArray dat=new JSONArray(data.optString("dat"));
						for(int i = 0; i < dat.length(); i++){
							JSONObject dats=new JSONObject(dat.optString(i));
							ComboEvaluate combo=new ComboEvaluate();
							combo.setId(dats.optString("id"));
							combo.setScore(dats.optString("score"));
							combo.setContent(dats.optString("content"));
							// The "{}" and "[]" defaults let an entry without a user or images
							// parse to empty values instead of throwing.
							JSONObject j=new JSONObject(dats.optString("user", "{}"));
							combo.setRealname(j.optString("realname"));
							map.put(dats.optString("id"),dats.optString("img"));
							combo.setAvatar(j.optString("avatar"));
							combo.setTime(dats.optString("time"));
							mList.add(combo);
							JSONArray array=new JSONArray(dats.optString("img", "[]"));
							List<ComboImg> mLists=new ArrayList<ComboImg>();
							for(int k=0;k<array.length();k++){
								JSONObject ob=new JSONObject(array.optString(k));
								ComboImg imgs=new ComboImg();
								imgs.setImg_url(ob.optString("img_url"));
								imgs.setThumb_url(ob.optString("thumb_url"));
								mLists.add(imgs);
							}
							maps.put(dats.optString("id"), mLists);
						}
						// init must run before the rating calls below, because on page 1 it is
						// what assigns the rating and text views.
						init();
						more_listview.stopRefresh();
						more_listview.stopLoadMore();
						// optInt turns a missing score into 0 and truncates decimals, so a score
						// of 4.5 shows four stars and the number 4 with the suffix appended.
						more_ratingBar1.setRating(score.optInt("score"));
						more_yhpl_zong.setText(score.optInt("score")+"分");
						more_ratingBar2.setRating(score.optInt("time_score"));
						more_zdss_ds.setText(score.optInt("time_score")+"分");
						more_ratingBar3.setRating(score.optInt("clean_score"));
						more_clzj_ds.setText(score.optInt("clean_score")+"分");
						more_ratingBar4.setRating(score.optInt("drive_score"));
						more_jsfw_ds.setText(score.optInt("drive_score")+"分");
						more_ratingBar5.setRating(score.optInt("des_score"));
						more_msxf_sl.setText(score.optInt("des_score")+"分");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreevaluation);
		ExitApplication.getInstance().addActivity(this);
		netDate();
	}
	/**
	 * Builds and posts one request for the current page; the city comes from the "map_city"
	 * preference, defaulting to an empty string, and the extras must carry an int "type" and a
	 * String "id".
	 */
	private void netDate() {
		sp=getSharedPreferences("map_xy", MODE_PRIVATE);
		mBundle=getIntent().getExtras();
		HttpClientUtils clien=new HttpClientUtils(_handler);
		List<NameValuePair> date=new ArrayList<NameValuePair>();
		date.add(new BasicNameValuePair("method", "App.Package.getAllEvaluation"));
		date.add(new BasicNameValuePair("type", mBundle.getInt("type")+""));
		date.add(new BasicNameValuePair("id", mBundle.getString("id")));
		date.add(new BasicNameValuePair("city", sp.getString("map_city","")));
		date.add(new BasicNameValuePair("page", page+""));
		date.add(new BasicNameValuePair("v", "1"));
		clien.post(date);
	}
	private void init() {
		// Page 1 covers both the first load and a refresh, so a refresh repeats the title and view
		// setup and installs a new adapter over the same list.
		if(page==1){
			new TitleBuilder(this)
			.setLeftImageRes(R.drawable.img_return)
			.setLeftText("返回")
			.setMiddleTitleText("评价")
			.setLeftTextOrImageListener(listener);
			more_ratingBar1=(RatingBar) findViewById(R.id.more_ratingBar1);
			more_yhpl_zong=(TextView) findViewById(R.id.more_yhpl_zong);
			more_ratingBar2=(RatingBar) findViewById(R.id.more_ratingBar2);
			more_zdss_ds=(TextView) findViewById(R.id.more_zdss_ds);
			more_ratingBar3=(RatingBar) findViewById(R.id.more_ratingBar3);
			more_clzj_ds=(TextView) findViewById(R.id.more_clzj_ds);
			more_ratingBar4=(RatingBar) findViewById(R.id.more_ratingBar4);
			more_jsfw_ds=(TextView) findViewById(R.id.more_jsfw_ds);
			more_ratingBar5=(RatingBar) findViewById(R.id.more_ratingBar5);
			more_msxf_sl=(TextView) findViewById(R.id.more_msxf_sl);
			more_listview=(XListView) findViewById(R.id.more_listview);
			more_listview.setPullRefreshEnable(true);
			more_listview.setPullLoadEnable(true);
			more_listview.setXListViewListener(this);
			adapter=new EvaluateAdapter(this,mList,maps);
			more_listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * The list is cleared and the adapter notified before the request, so old entries vanish at
	 * once rather than when the reply arrives.
	 */
	@Override
	public void onRefresh() {
		mList.clear();
		adapter.notifyDataSetChanged();
		map.clear();
		page=1;
		netDate();
	}

	/**
	 * The page is advanced before the request, so loading more after page 1 asks for page 2, and
	 * its entries are appended behind the existing ones.
	 */
	@Override
	public void onLoadMore() {
		page++;
		netDate();
	}
}
