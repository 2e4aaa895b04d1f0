/*
 * Lets the user pick a city for the wedding-car search. The choice is saved as "map_city" in the
 * "map_xy" preferences, message 1 goes to MarryMenuActivity's static handler, and the activity
 * closes. At start it fetches the hot-city data from the server; the reply fills mList with hot
 * cities, shown as a grid in the first row, and mLists with the other cities plus a blank head
 * entry that holds that first row. Typed text filters mLists into names, and each setAdapter call
 * builds a new SortAdapter, which also rebuilds the letter index that the side letter bar uses to
 * jump.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.PinyinComparator;
import com.jaltalix.hunchelaila.adapter.MyGridViewBaseAdapter;
import com.jaltalix.hunchelaila.bean.CityModels;
import com.jaltalix.hunchelaila.bean.SortModel;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CharacterParser;
import com.jaltalix.hunchelaila.utils.MyLetterListView;
import com.jaltalix.hunchelaila.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CityActivity.
 * @Description: 选取城市
 */
public class CityActivity extends BaseActivity
{

	/**
	 * Hot cities from the reply; they feed the grid in row 0 and are read by grid position when a
	 * grid cell is tapped.
	 */
	private List<CityModels> mList = null;
	/**
	 * Full city list whose index 0 is a blank entry, so list position 0 lines up with the grid
	 * row. It stays null until a non-empty reply arrives.
	 */
	private List<SortModel> mLists = null;
	private MyLetterListView letterListView;
	/**
	 * Rebuilt by each new SortAdapter, so it always indexes the list currently shown, including
	 * search results.
	 */
	private HashMap<String, Integer> alphaIndexer; // 首字母 -> 列表位置
	private String[] sections;// 存放存在的汉语拼音首字母

	private Handler handler;
	private TextView overlay;// 对话框首字母textview
	private MyLetterListView sideBar;// 右方昵称字母表

	private SQLiteDatabase database;// 数据库
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed; // 存入城市用

	private ListView mCityLit;

	private ArrayList<CityModels> mCityNames;

	private SortAdapter adapter;
	private EditText et;

	/**
	 * Search results. Cleared when the search box is empty, so the item click handler treats an
	 * empty names as "showing mLists". The adapter also compares against it by identity to tell a
	 * search list apart.
	 */
	private ArrayList<SortModel> names = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_car_city);
		ExitApplication.getInstance().addActivity(this);
		// init must run before netData because the network callbacks use the editor and names that
		// init creates.
		init();
		netData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The preference holds a located city name; when it is non-empty it replaces the
		// default-city label each time the page resumes.
		String city = sp.getString("map_citylocation", "");
		if (!city.equals(""))
		{
			marray_car_city_dfname.setText(city);
		}
		MobclickAgent.onPageStart("找婚车城市页面"); //统计页面
		MobclickAgent.onResume(this); //统计时长
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("找婚车城市页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * @Title: init
	 * @Description: 界面初始化方法
	 */
	private void init()
	{
		names = new ArrayList<SortModel>();
		sp = getSharedPreferences("map_xy", MODE_PRIVATE);
		ed = sp.edit();

		marray_car_city_close = (TextView) findViewById(R.id.marray_car_city_close);
		marry_car_city_liear = (RelativeLayout) findViewById(R.id.marry_car_city_liear);
		marray_car_city_dfname = (TextView) findViewById(R.id.marray_car_city_dfname);
		marray_car_city_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		marry_car_city_liear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Tapping the default-city row saves whatever that label shows, for example the
				// value copied from map_citylocation in onResume.
				String cityName;
				cityName = marray_car_city_dfname.getText().toString(); // 默认城市名
				ed.putString("map_city", cityName);
				ed.commit();
				MarryMenuActivity.mhandler.sendEmptyMessage(1);
				finish();
			}
		});

		et = (EditText) findViewById(R.id.et);
		et.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String content = et.getText().toString().trim();
				// An empty box restores the full list and clears names, which switches the click
				// handler back to reading mLists.
				if (content.equals(""))
				{
					names.clear();
					setAdapter(mLists);
				} else
				{
					getSelectCityNames(content);
				}
			}
		});

	}


	/**
	 * @param con 输入的城市名或拼音首字母
	 * @Title: getSelectCityNames
	 * @Description: 筛选城市
	 */
	private void getSelectCityNames(String con){
		// Results are rebuilt from scratch on every keystroke, so names never keeps hits from an
		// earlier query.
		names.clear();
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = p_str.matcher(con);
		// Before the city data arrives there is nothing to filter. Returning here also keeps
		// setAdapter from touching the list view before initViews has looked it up.
		if (mLists == null || mLists.size() == 0)
		{ // 城市列表尚未到达
			return;
		}
		// The whole input counts as Chinese only when the first run of CJK characters equals the
		// entire string. For example, "上海" searches by name, while "S" or "上a" falls to the letter
		// search.
		if (m.find() && m.group(0).equals(con))
		{ // 如果是汉字
			for (int i = 0; i < mLists.size(); i++)
			{// 按城市名查找
				SortModel ySort = mLists.get(i);
				// Matching is exact, not prefix: a name must equal the input in full.
				if (con.equals(ySort.getName()))
				{ // 如果有找到
					SortModel sort = new SortModel();
					sort.setName(ySort.getName());
					sort.setSortLetters(ySort.getSortLetters());
					names.add(sort);
				}
			}
		} else
		{
			for (int i = 0; i < mLists.size(); i++)
			{// 按拼音首字母查找
				SortModel ySorts = mLists.get(i);
				// Letter matching uses String.equals, so it is case-sensitive: "a" does not match
				// a city whose key is "A".
				if (con.equals(ySorts.getSortLetters()))
				{ // 如果有找到
					SortModel sort = new SortModel();
					sort.setName(ySorts.getName());
					sort.setSortLetters(ySorts.getSortLetters());
					names.add(sort);
				}
			}
		}
		// Zero hits still installs an adapter over the empty names, so the list shows nothing
		// rather than the old rows.
		setAdapter(names);
	}

	/**
	 * Requests the hot-city method and, on success, builds mList and mLists and then initViews. On
	 * failure it only shows a toast and dismisses the loading indicator, so the list view is never
	 * set up.
	 */
	private void netData()
	{
		ceartDialog();
		RequestParams req = new RequestParams();
		req.put("method", "app.city.getHotCity");
		req.put("v", "1");
		NearHttpClient.get(req, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(getApplicationContext());
				dismissLoading();
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
			}

			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				dismissLoading();
				// An empty body leaves mList and mLists null and skips initViews.
				if (!TextUtils.isEmpty(content))
				{
					try
					{
						mList = new ArrayList<CityModels>(); // 队头数据源
						mLists = new ArrayList<SortModel>(); // 正常排序
						SortModel model = new SortModel();
						model.setName("");
						model.setSortLetters("");
						// This blank head entry is what SortAdapter draws as the hot-city grid at
						// position 0.
						mLists.add(model);
						String city = new JSONObject(content).optString("data");
						JSONObject object = new JSONObject(city);

						// Runs a single pass; getString throws if the hot-city key is missing,
						// sending control to the catch block with only the blank head in mLists.
						for (int j = 0; j < 1; j++)
						{
							JSONArray array = new JSONArray(
									object.getString("热门城市"));
							for (int i = 0; i < array.length(); i++)
							{
								String str = array.getString(i);
								JSONObject js = new JSONObject(str);
								CityModels mCity = new CityModels(); // 遍历存入数据源
								mCity.setId(js.optInt("id"));
								mCity.setName(js.optString("name"));
								mCity.setAb(js.optString("ab"));
								mList.add(mCity);
							}
						}

						// 循环存入筛选数据源
						Iterator<String> keys = object.keys();
						while (keys.hasNext())
						{
							String key = keys.next();
							// Every key other than the hot-city one is treated as an array of
							// cities. Entries are appended in key-iteration order with "fl" as the
							// letter key, and no sorting happens here.
							if (!key.equals("热门城市"))
							{
								JSONArray array = new JSONArray(
										object.optString(key));
								for (int i = 0; i < array.length(); i++)
								{
									String str = array.getString(i);
									JSONObject js = new JSONObject(str);
									SortModel mCity = new SortModel(); // 遍历存入数据源
									mCity.setName(js.optString("name"));
									mCity.setSortLetters(js.optString("fl"));
									mLists.add(mCity);
								}
							}
						}

						initViews(mLists); // 实例化
					} catch (JSONException e)
					{
						e.printStackTrace();
						// Anything parsed before the failure is still shown. mLists is non-null
						// here because it is created before any parsing.
						initViews(mLists); // 已解析的城市照常显示
					}
				}
			}
		});
	}

	private void initViews(List<SortModel> list)
	{
		sideBar = (MyLetterListView) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mCityLit = (ListView) findViewById(R.id.marry_car_city_listview);
		mCityLit.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bundle bundle = new Bundle();
				// Both non-empty branches read names; an empty names means no search is active, so
				// the tapped position indexes mLists.
				if (names.size() == 1){
					String mContent = names.get(position).getName();
					ed.putString("map_city", mContent);
				}else if (names.size() > 1){
					String mContent = names.get(position).getName();;
					ed.putString("map_city", mContent);
				}else{
					String mContent = mLists.get(position).getName(); // 选中城市名
					ed.putString("map_city", mContent);
				}
				ed.commit();
				MarryMenuActivity.mhandler.sendEmptyMessage(1);
				finish();

			}
		});

		// Replaced again at once by the SortAdapter constructor that setAdapter runs.
		alphaIndexer = new HashMap<String, Integer>();

		handler = new Handler();

		setAdapter(list); // 适配设配器
	}

	/**
	 * @param list 要显示的城市列表
	 * @Title: setAdapter
	 * @Description: 适配器
	 */
	private void setAdapter(List<SortModel> list)
	{
		// A null list, such as mLists before data arrives, leaves the current adapter in place.
		if (list != null)
		{
			adapter = new SortAdapter(this, list, mList);
			mCityLit.setAdapter(adapter);
		}
	}

	/******** 右侧滚动条点击事件 ************************/
	private class LetterListViewListener implements
			SideBar.OnTouchingLetterChangedListener,
			MyLetterListView.OnTouchingLetterChangedListener
	{
		@Override
		public void onTouchingLetterChanged(String s)
		{
			// Letters with no row in the current list are ignored; otherwise the list scrolls to
			// the first row carrying that letter.
			if (alphaIndexer.get(s) != null)
			{
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
			}
		}
	}

	private class SortAdapter extends BaseAdapter
	{

		private List<SortModel> list = null;
		private List<CityModels> lists;
		private LayoutInflater inflater;
		private Context mContext;
		/**
		 * Row kinds: 0 is the hot-city grid, 1 an ordinary city row, and 2 the first row of a
		 * search result. getViewTypeCount must return at least this many kinds.
		 */
		final int TYPE_SWITCH = 0;
		final int TYPE_SEEKBAR = 1;
		final int TYPE_THREE = 2;

		public SortAdapter(Context mContext, List<SortModel> list,
				List<CityModels> lists)
		{
			this.mContext = mContext;
			this.list = list;
			inflater = LayoutInflater.from(mContext);
			this.lists = lists;

			// Records the first position of each run of equal letter keys. For example, the keys
			// "", "A", "A", "B" give ""→0, "A"→1, "B"→3. If a letter reappears after a different
			// one, the later position overwrites the earlier.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				String currentStr = list.get(i).getSortLetters();
				String previewStr = (i - 1) >= 0 ? list.get(i - 1)
						.getSortLetters() : " ";
				if (!previewStr.equals(currentStr))
				{
					String name = list.get(i).getSortLetters();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		public void updateListView(List<SortModel> list)
		{
			// Replaces the backing list and redraws.
			this.list = list;
			notifyDataSetChanged();
		}

		public int getCount()
		{
			return this.list.size();
		}

		@Override
		public int getItemViewType(int position)
		{
			if (position == 0)
			{
				// Identity check: only the names list itself, not a list with equal contents,
				// makes row 0 a plain search hit instead of the grid.
				if (list == names)
				{
					return TYPE_THREE;
				}
				return TYPE_SWITCH;
			} else
			{
				return TYPE_SEEKBAR;
			}
		}

		public int getViewTypeCount()
		{
			return 3;
		}

		public Object getItem(int position)
		{
			// Returns the position, not the city model; click handlers look the model up in their
			// own lists.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			int type = getItemViewType(position);
			switch (type)
			{
			case 0:
				View firtView = convertView;
				if (firtView == null)
				{
					firtView = inflater.inflate(
							R.layout.marry_city_mygridviews, null);
					final ViewHolde viewHolder = new ViewHolde();
					viewHolder.marry_car_city_listview_item_gridview = (MyGridView) firtView
							.findViewById(R.id.marry_car_city_listview_item_gridview);
					// The grid adapter is attached only when the row is first inflated, so a
					// recycled grid row keeps the adapter it was created with.
					MyGridViewBaseAdapter gridviewadapter = new MyGridViewBaseAdapter(
							mContext, lists);
					viewHolder.marry_car_city_listview_item_gridview
							.setAdapter(gridviewadapter);
					viewHolder.marry_car_city_listview_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Grid position indexes mList directly, because the grid is built from
							// that list.
							ed.putString("map_city",mList.get(position).getName());
							ed.commit();
							MarryMenuActivity.mhandler.sendEmptyMessage(1);
							finish();
						}
					});
					firtView.setTag(viewHolder);
				} else
				{
					ViewHolde viewHolder = (ViewHolde) firtView.getTag();
				}
				return firtView;

			case 1:
				View lastView = convertView;
				lastViewHolder last = null;
				if (lastView == null)
				{
					lastView = inflater.inflate(
							R.layout.marrycar_city_list_item, null);
					last = new lastViewHolder();
					last.alpha = (TextView) lastView
							.findViewById(R.id.alpha);
					last.name = (TextView) lastView.findViewById(R.id.name);
					lastView.setTag(last);
				} else
				{
					last = (lastViewHolder) lastView.getTag();
				}

				last.name.setText(this.list.get(position).getName()); // 城市名字
				String currentStr = this.list.get(position).getSortLetters();
				// A letter header is shown only where the key changes from the row above. For
				// example, "A","A","B" shows headers on rows 1 and 3. Row 1 compares against the
				// blank head, so its header shows unless its key is empty too.
				String previewStr = (position - 1) >= 0 ? this.list.get(
						position - 1).getSortLetters() : " ";
				if (!previewStr.equals(currentStr))
				{
					last.alpha.setVisibility(View.VISIBLE);
					last.alpha.setText(currentStr);
				} else
				{
					last.alpha.setVisibility(View.GONE);
				}

				return lastView;

			case 2:
				View searchView = convertView;
				lastViewHolder lasts = null;
				if (searchView == null)
				{
					searchView = inflater.inflate(
							R.layout.marrycar_city_list_item, null);
					lasts = new lastViewHolder();
					lasts.alpha = (TextView) searchView
							.findViewById(R.id.alpha);
					lasts.name = (TextView) searchView
							.findViewById(R.id.name);
					searchView.setTag(lasts);
				} else
				{
					lasts = (lastViewHolder) searchView.getTag();
				}

				// TYPE_THREE is returned only for position 0 of a search, so this draws its first hit.
				lasts.name.setText(this.list.get(0).getName()); // 城市名字
				String currentStrs = this.list.get(0).getSortLetters();
				// At position 0 the previous key defaults to " ", so the first search hit shows
				// its letter header unless its key is exactly " ".
				String previewStrs = (position - 1) >= 0 ? this.list.get(
						position - 1).getSortLetters() : " ";
				if (!previewStrs.equals(currentStrs))
				{
					lasts.alpha.setVisibility(View.VISIBLE);
					lasts.alpha.setText(currentStrs);
				} else
				{
					lasts.alpha.setVisibility(View.GONE);
				}

				return searchView;
			}
			return convertView;

		}

		class ViewHolde
		{
			int type;

			MyGridView marry_car_city_listview_item_gridview;
		}

		class lastViewHolder
		{
			TextView name;
			TextView alpha;
			RelativeLayout item_linear;
		}

	}

	private TextView marray_car_city_close;

	private RelativeLayout marry_car_city_liear;

	private TextView marray_car_city_dfname;

}
