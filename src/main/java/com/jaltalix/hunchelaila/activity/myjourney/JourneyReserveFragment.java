/*
 * Lists the member's in-progress orders in a pull-to-refresh XListView. onCreateView inflates the
 * layout, binds views in init and calls initData(2, 1); onRefresh clears the list and calls
 * initData(2, 2). initData replaces the adapter through setAdapter and then sends a GET with the
 * logged-in member id and the type. It parses each JSON entry into a SuitOrderbean held in mList,
 * gives the list to the adapter and switches between the list and an empty-state text. Row clicks
 * read mList and open a detail screen chosen by the order's type.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyCanceledFragmentAdapter;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyReserveFragment extends Fragment implements XListView.IXListViewListener {

    private RelativeLayout journeymotorcadefragment_relatview;
    private TextView journeymotorcadefragment_hearder;
    private TextView journeymotorcadefragment_price;
    private TextView journeyshoppingcar_ljyd;
    private TextView journeymotorcadefragment_tv_nocar;
    private XListView mListview;
    /**
     * Editor for the "is_login" preferences, created again on each click on a type-2 row.
     */
    private SharedPreferences.Editor edit;

    private JourneyCanceledFragmentAdapter adapter;
    private ProgressDialogActivity dialog;

    private SharedPreferences sp = null;
    private SharedPreferences spare = null;

    /**
     * Backing data for row clicks; every successful response clears and refills it, and it is also
     * what the adapter receives through addMore.
     */
    private ArrayList<SuitOrderbean> mList = new ArrayList<SuitOrderbean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.journeymotorcadeframgnet_main, null);

        // The hosting activity, not the fragment, is registered with ExitApplication.
        ExitApplication.getInstance().addActivity(getActivity());
        init(view);
        // The 2 is sent to the server as the "type" parameter; refr 1 marks the first load, which
        // has no refresh gesture to stop.
        initData(2, 1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
    * 初始化
    */
    private void init(View view) {
        sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        spare = getActivity().getSharedPreferences("jqrq", Context.MODE_PRIVATE);
        mListview = (XListView) view.findViewById(R.id.journeyreserve_activity_listview);
        // Only pull-to-refresh is enabled, and paging stays off, which matches the empty
        // onLoadMore below.
        mListview.setPullRefreshEnable(true);// 下拉刷新
        mListview.setPullLoadEnable(false);// 上拉加载
        journeymotorcadefragment_tv_nocar = (TextView) view.findViewById(R.id.journeymotorcadefragment_tv_nocar);
        mListview.setXListViewListener(this);
    }

    /**
    * 加载请求
    */
    private void initData(final int type, final int refr) {
        // Every request installs a new, empty adapter and click listener first, so the list looks
        // empty until the response arrives, and onSuccess fills this new adapter.
        setAdapter();
        RequestParams rq = new RequestParams();
        // memberid defaults to 0 when it is missing from "is_login"; both parameters are sent as
        // strings.
        rq.put("uid", sp.getInt("memberid", 0) + "");
        rq.put("type", type + "");
        NearHttpClient.get("http://v4.api.weddingcar.example/v3/car/Processing", rq, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ActivityTools.toastShowFailure(getActivity());
                // Only refresh calls (refr 2, from onRefresh) stop the refresh indicator; the
                // initial load with refr 1 skips this.
                if (refr != 1) {
                    mListview.stopRefresh();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (refr != 1) {
                    mListview.stopRefresh();
                }
                // The adapter and mList are both emptied before parsing, so a refresh replaces the
                // rows instead of appending to them. When content is empty nothing else runs and
                // the empty-state visibility is left as it was.
                adapter.clearDeviceList2();
                mList.clear();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject mJson = new JSONObject(content);
                        // Any code other than "200" skips parsing, so mList stays empty and the
                        // block below shows the no-order text.
                        if (mJson.optString("code").equals("200")) {
                            // "data" is read as a string and parsed again, and so is each element.
                            // optString and optInt give "" and 0 for missing fields instead of
                            // throwing.
                            JSONArray mJSONArray = new JSONArray(mJson.optString("data"));
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                SuitOrderbean mSuitOrderbean = new SuitOrderbean();
                                JSONObject jj = new JSONObject(mJSONArray.getString(i));
                                mSuitOrderbean.setStatus(jj.optString("status"));
                                mSuitOrderbean.setOrder_id(jj.optString("order_id"));
                                mSuitOrderbean.setOrder_code_big(jj.optString("order_code_big"));
                                mSuitOrderbean.setRent(jj.optString("rent"));
                                mSuitOrderbean.setUse_date(jj.optString("use_date"));
                                mSuitOrderbean.setCreate_time(jj.optString("create_time"));
                                mSuitOrderbean.setType(jj.optInt("type"));
                                mSuitOrderbean.setCounts(jj.optInt("counts"));
                                mSuitOrderbean.setUse_time(jj.optString("use_time"));
                                mSuitOrderbean.setUse_selection(jj.optString("use_selection"));
                                mSuitOrderbean.setVenue(jj.optString("venue"));
                                mSuitOrderbean.setWay_points(jj.optString("way_points"));
                                mSuitOrderbean.setApproach_point(jj.optString("approach_point"));
                                mSuitOrderbean.setCar_end(jj.optString("car_end"));
                                mSuitOrderbean.setAbout_km(jj.optString("about_km"));
                                mSuitOrderbean.setEmergency_name(jj.optString("emergency_name"));
                                mSuitOrderbean.setEmergency_mobile(jj.optString("emergency_mobile"));
                                mSuitOrderbean.setInfo_remarks(jj.optString("info_remarks"));
                                mList.add(mSuitOrderbean);
                            }
                            // The whole filled list is handed over once, after the loop.
                            adapter.addMore(mList);
                        }
                        // For example, three entries make mList.size() 3, which hides the no-order
                        // text and shows the list; zero entries do the opposite.
                        if (mList.size() > 0) {
                            journeymotorcadefragment_tv_nocar.setVisibility(View.GONE);
                            mListview.setVisibility(View.VISIBLE);
                        } else {
                            journeymotorcadefragment_tv_nocar.setVisibility(View.VISIBLE);
                            mListview.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // A body that fails to parse is only logged, and the visibility toggle is
                        // skipped.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
    * 适配器方法
    */
    private void setAdapter() {
        adapter = new JourneyCanceledFragmentAdapter(getActivity());
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from position to index mList, so row position 1 opens
                // mList.get(0); order types other than 1 and 2 do nothing.
                switch (mList.get(position - 1).getType()) {
                case 1:
                    Bundle mBundle = new Bundle();
                    // Type 1 passes the whole bean as a Serializable under "book", with start 1,
                    // to JourneyParticulars.
                    mBundle.putSerializable("book", (Serializable) mList.get(position - 1));
                    mBundle.putInt("start", 1);
                    ActivityTools.goNextActivity(getActivity(), JourneyParticulars.class, mBundle);
                    break;
                case 2:
                    // Type 2 stores the order id, order code and taocan_type 2 in the "is_login"
                    // preferences. It uses a synchronous commit, so the values are written before
                    // JourneyComboParticulars starts.
                    edit = sp.edit();
                    edit.putString("taocan_order_id", mList.get(position - 1).getOrder_id());
                    edit.putString("taocan_order_code", mList.get(position - 1).getOrder_code_big());
                    edit.putInt("taocan_type", 2);
                    edit.commit();
                    Bundle mBundles = new Bundle();
                    mBundles.putString("status", mList.get(position - 1).getStatus());
                    mBundles.putString("order_code", mList.get(position - 1).getOrder_code_big());
                    mBundles.putInt("start", 1);
                    ActivityTools.goNextActivity(getActivity(), JourneyComboParticulars.class, mBundles);
                    break;
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mList.clear();
        // refr 2 marks this call as a refresh, so stopRefresh runs when the request finishes,
        // whether it succeeds or fails.
        initData(2, 2);
    }

    @Override
    public void onLoadMore() {

    }
}
