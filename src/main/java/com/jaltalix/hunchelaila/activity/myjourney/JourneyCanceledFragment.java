/*
 * Lists the signed-in member's cancelled orders in a pull-to-refresh XListView. initData requests
 * CAR_PROCESSING with the stored memberid and type 3, rebuilds mList from the data array and hands
 * it to the adapter; onRefresh repeats that request. Tapping a row opens JourneyParticulars for
 * order type 1 with the whole bean. For type 2 it opens JourneyComboParticulars after storing the
 * order id and code in is_login.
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
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyCanceledFragmentAdapter;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单第三页：已取消的订单（car/Processing，type 3）
 */
public class JourneyCanceledFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Empty-state message, shown instead of the list when no cancelled order comes back.
     */
    private TextView journeymotorcadefragment_tv_nocar;
    private XListView mListview;
    /**
     * Emptied with clearDeviceList2 and refilled with addMore on each response.
     */
    private JourneyCanceledFragmentAdapter adapter;
    private SharedPreferences sp = null;
    /**
     * Row beans in list order; click positions index into this list.
     */
    private ArrayList<SuitOrderbean> mList = new ArrayList<SuitOrderbean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's parameters are not resolved against
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.journeymotorcadeframgnet_main, null);
        ExitApplication.getInstance().addActivity(getActivity());
        sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        mListview = (XListView) view.findViewById(R.id.journeyreserve_activity_listview);
        mListview.setPullRefreshEnable(true);// 下拉刷新
        // Load-more stays off, which is why onLoadMore is empty; every refresh reloads the whole
        // list.
        mListview.setPullLoadEnable(false);// 上拉加载
        journeymotorcadefragment_tv_nocar = (TextView) view.findViewById(R.id.journeymotorcadefragment_tv_nocar);
        mListview.setXListViewListener(this);
        adapter = new JourneyCanceledFragmentAdapter(getActivity());
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one for the list header, so position 1 maps to
                // mList.get(0). Position 0 and anything past the last bean are ignored.
                if (position < 1 || position > mList.size()) {
                    return;
                }
                SuitOrderbean book = mList.get(position - 1);
                Bundle mBundle = new Bundle();
                mBundle.putInt("start", 1);
                // Orders of any type other than 1 or 2 open nothing.
                if (book.getType() == 1) {
                    mBundle.putSerializable("book", book);
                    ActivityTools.goNextActivity(getActivity(), JourneyParticulars.class, mBundle);
                } else if (book.getType() == 2) {
                    // The combo detail screen gets the order id, big order code and type 2 through
                    // is_login as well as through the extras below.
                    sp.edit().putString("taocan_order_id", book.getOrder_id())
                            .putString("taocan_order_code", book.getOrder_code_big()).putInt("taocan_type", 2).commit();
                    mBundle.putString("status", book.getStatus());
                    mBundle.putString("order_code", book.getOrder_code_big());
                    ActivityTools.goNextActivity(getActivity(), JourneyComboParticulars.class, mBundle);
                }
            }
        });
        initData();
        return view;
    }

    /**
     * 加载已取消的订单
     */
    private void initData() {
        RequestParams rq = new RequestParams();
        // memberid falls back to 0 when none is stored.
        rq.put("uid", sp.getInt("memberid", 0) + "");
        rq.put("type", "3");
        NearHttpClient.get(ConstantValue.CAR_PROCESSING, rq, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ActivityTools.toastShowFailure(getActivity());
                // The refresh header is stopped on failure too, and the old rows stay in place.
                mListview.stopRefresh();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Both lists are cleared before parsing, so a failed code or bad JSON ends with an
                // empty list and the empty-state text.
                mListview.stopRefresh();
                mList.clear();
                adapter.clearDeviceList2();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject mJson = new JSONObject(content);
                        // code is compared as the text 200, so a numeric 200 also matches through
                        // optString.
                        if (mJson.optString("code").equals("200")) {
                            // data is read as a string and parsed again as an array. A parse error
                            // midway keeps the beans already added, and they are still shown.
                            JSONArray mJSONArray = new JSONArray(mJson.optString("data"));
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                JSONObject jj = mJSONArray.getJSONObject(i);
                                SuitOrderbean book = new SuitOrderbean();
                                book.setStatus(jj.optString("status"));
                                book.setOrder_id(jj.optString("order_id"));
                                book.setOrder_code_big(jj.optString("order_code_big"));
                                book.setRent(jj.optString("rent"));
                                book.setUse_date(jj.optString("use_date"));
                                book.setCreate_time(jj.optString("create_time"));
                                // type decides which detail screen a tap opens.
                                book.setType(jj.optInt("type"));
                                book.setCounts(jj.optInt("counts"));
                                book.setUse_time(jj.optString("use_time"));
                                book.setUse_selection(jj.optString("use_selection"));
                                book.setVenue(jj.optString("venue"));
                                book.setWay_points(jj.optString("way_points"));
                                book.setApproach_point(jj.optString("approach_point"));
                                book.setCar_end(jj.optString("car_end"));
                                book.setAbout_km(jj.optString("about_km"));
                                book.setEmergency_name(jj.optString("emergency_name"));
                                book.setEmergency_mobile(jj.optString("emergency_mobile"));
                                book.setInfo_remarks(jj.optString("info_remarks"));
                                mList.add(book);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // addMore receives the whole freshly built list each time, because the adapter was
                // emptied above.
                adapter.addMore(mList);
                // The empty-state text and the list are shown exclusively: one is VISIBLE and the
                // other GONE.
                journeymotorcadefragment_tv_nocar.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                mListview.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads everything through the same request.
        initData();
    }

    /**
     * Left empty because pull-up loading is disabled in onCreateView.
     */
    @Override
    public void onLoadMore() {
    }
}
