/*
 * Fetches a paged list of knowledge articles for the city stored in the "map_xy" preferences and
 * shows them in a pull-to-refresh XListView. netDate posts the request for the current page, and
 * the handler appends the parsed articles to mList before calling init. On page 1, init binds the
 * list, its listeners and the adapter; on later pages it only notifies the adapter. Tapping a row
 * opens WebViews with that article's url.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.KnowledgeAdapter;
import com.jaltalix.hunchelaila.bean.Knowledge;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.utils.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarryKnowledge extends BaseActivity implements XListView.IXListViewListener{
	private XListView knowle_listview;
	private KnowledgeAdapter adapter;
	private int page=1;
	private SharedPreferences sp=null;
	/**
	 * Holds every loaded article in order; the adapter and the click handler both index into this
	 * same list.
	 */
	private List<Knowledge> mList=new ArrayList<Knowledge>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marryknowledge);
		ExitApplication.getInstance().addActivity(this);
		netDate();
	}
	private HttpClientHandle handler=new HttpClientHandle(this, true){
		protected void succeed(String json) {
			super.succeed(json);
			// The list view is assigned only inside init, so before the first parsed reply it is
			// still null and the refresh indicators cannot be stopped.
			if(knowle_listview!=null){
				knowle_listview.stopRefresh();
				knowle_listview.stopLoadMore();
			}
			if(!TextUtils.isEmpty(json)){
				if(Utils.isCode(json)){
					try {
						JSONObject js=new JSONObject(json);
						// The articles sit two levels deep, in the "data" member of the top-level
						// "data" object; if either is missing, a JSONException is thrown and
						// nothing is added.
						JSONArray array=new JSONArray(new JSONObject(js.optString("data")).optString("data"));
						for(int i=0;i<array.length();i++){
							JSONObject obj=new JSONObject(array.optString(i));
							Knowledge know=new Knowledge();
							know.setId(obj.optString("id"));
							know.setCity(obj.optString("city"));
							know.setPic(obj.optString("pic"));
							know.setTitle(obj.optString("title"));
							know.setUrl(obj.optString("url"));
							know.setRecommend(obj.optString("recommend"));
							know.setCreate_time(obj.optString("create_time"));
							mList.add(know);
						}
						init();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	protected void init() {
		// Runs again after a refresh, because onRefresh resets the page to 1, and then rebinds the
		// listeners and builds a new adapter over the same list.
		if(page==1){
			knowle_listview=(XListView) findViewById(R.id.knowle_listview);
			knowle_listview.setPullRefreshEnable(true);
			knowle_listview.setPullLoadEnable(true);
			knowle_listview.setXListViewListener(this);
			adapter=new KnowledgeAdapter(mList, this);
			knowle_listview.setAdapter(adapter);
			knowle_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle mBundle=new Bundle();
					// The click position is shifted down by one before indexing mList, so position
					// 1 opens the first article.
					mBundle.putString("url", mList.get(position-1).getUrl());
					ActivityTools.goNextActivity(MarryKnowledge.this, WebViews.class, mBundle);
				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	private void netDate() {
		sp=getSharedPreferences("map_xy",MODE_APPEND);
		HttpClientUtils client=new HttpClientUtils(handler);
		List<NameValuePair> data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("method", "App.Knowledge.getList"));
		data.add(new BasicNameValuePair("v", "1"));
		data.add(new BasicNameValuePair("page", page+""));
		data.add(new BasicNameValuePair("city", sp.getString("map_city", "")));
		client.post(data);
	}
	/**
	 * Clears the list and restarts from page 1; the adapter is not notified here, so the old rows
	 * stay visible until the reply's page-1 setup replaces the adapter.
	 */
	@Override
	public void onRefresh() {
		mList.clear();
		page=1;
		netDate();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before the request, so each load-more appends the next page's articles
		// to the end of mList.
		page++;
		netDate();
	}
}
