/*
 * Shows a list of cities for the wedding-car search and stores the chosen name under "city" in the
 * "map_xy" preferences before closing. onCreate wires the views in init and then calls netData.
 * The asynchronous success handler of netData parses the response into mList, attaches
 * MyCityAdapter and installs the row click handler. The shared editor ed is created in init and
 * used by both the default-city row and the list rows, so the "map" flag set in init is written
 * only when one of those handlers commits.
 */
package com.jaltalix.hunchelaila.activity.marrycar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CityModel;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity{
	private SharedPreferences sp;
	/**
	 * Single editor shared by every click handler; its pending "map" flag is written together with
	 * "city" on commit, and dropped if the user leaves through the close button.
	 */
	private SharedPreferences.Editor ed;
	private TextView marray_car_city_close,marray_car_city_dfname;
	private ListView marry_car_city_listview;
	private RelativeLayout marry_car_city_liear;
	/**
	 * Replaced with a new list on every successful response; the adapter and the item click
	 * handler both read this field, so list positions map directly onto it.
	 */
	private	List<CityModel> mList;
	@Override              
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the platform throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.marry_car_city);
		init();
		netData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找婚车城市页面");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找婚车城市页面");
		MobclickAgent.onPause(this);
	}
	private void init()
	{
		sp=getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		ed=sp.edit();
		ed.putBoolean("map", true);
		marray_car_city_close=(TextView) findViewById(R.id.marray_car_city_close);
		marry_car_city_listview=(ListView) findViewById(R.id.marry_car_city_listview);
		marry_car_city_liear=(RelativeLayout) findViewById(R.id.marry_car_city_liear);
		marray_car_city_dfname=(TextView) findViewById(R.id.marray_car_city_dfname);
		marray_car_city_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CityActivity.this.finish();
			}
		});
		marry_car_city_liear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves whatever text the default-city label shows at click time, so an empty
				// label stores an empty city name.
				String cityName=marray_car_city_dfname.getText().toString();
				ed.putString("city", cityName);
				ed.commit();
				CityActivity.this.finish();
			}
		});
		
	}
	private void netData()
	{
		NearHttpClient.get("http://www.app-api.example/Api/Utils/getCity", null  , new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(CityActivity.this.getApplicationContext());
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body skips parsing, so the list gets no adapter and stays blank.
				if (!StringUtils.isEmpty(content))
					try {
						mList=new ArrayList<CityModel>();
						JSONObject jObj=new JSONObject(content);
						String code=jObj.optString("counts");
						String data=jObj.optString("city");
						// The "city" field is taken as text and parsed again as an array, and each
						// element below is likewise turned into text and parsed again. A missing
						// key gives "", and any malformed part throws JSONException, which stops
						// the loop before the adapter is set and is only printed.
						JSONArray mArray=new JSONArray(data);
						for (int i = 0; i < mArray.length(); i++) {
							String data2=mArray.getString(i);
							JSONObject mObj=new JSONObject(data2);
							CityModel mCity=new CityModel();
							mCity.setId(mObj.optInt("id"));
							mCity.setName(mObj.optString("name"));
							mCity.setAb(mObj.optString("ab"));
							mList.add(mCity);
						}
						MyCityAdapter adapter=new MyCityAdapter();
						marry_car_city_listview.setAdapter(adapter);
						marry_car_city_listview.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// position indexes mList directly because the adapter lists it in
								// order with no header rows.
								String name=mList.get(position).getName();
								ed.putString("city", name);
								ed.commit();
								CityActivity.this.finish();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		});
	}
	class MyCityAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hold = null;
			CityModel city=mList.get(position);
			if(convertView==null)
			{
				hold=new ViewHolder();
				// Inflates a row only when no recycled view is supplied, storing a ViewHolder in
				// the tag so reused rows skip findViewById.
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.marry_car_city_listview_item, null);
				hold.mTv=(TextView) convertView.findViewById(R.id.marry_car_city_item);
				convertView.setTag(hold);
			}else {
				hold=(ViewHolder) convertView.getTag();	
			}
			// An empty name sets "" explicitly, so a recycled row never keeps the previous city's
			// text.
			if (!StringUtils.isEmpty(city.getName())) {
				hold.mTv.setText(city.getName());
			} else {
				hold.mTv.setText("");
			}
			return convertView;
		}
		
		class ViewHolder
		{
			TextView mTv;
		}
	}

}
