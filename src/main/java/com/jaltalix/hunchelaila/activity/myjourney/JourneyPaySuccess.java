/*
 * Shows a payment-success screen whose title, message and highlighted progress step are picked by
 * the integer "type" in the launching intent's extras. onCreate inflates the layout, registers the
 * activity with ExitApplication and calls init. init reads the type, binds the views, passes the
 * type to setUitype and then wires two click handlers. The back label and the examine button route
 * the same way: each starts MainTabActivity, posts an empty message to MainTabActivity.mhandler
 * whose what value depends on type, and finishes this screen. onResume and onPause mark the page
 * for Umeng analytics.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class JourneyPaySuccess extends BaseActivity {

    private TextView car_returnname;
    private TextView journeypaysuccess_main_dingdantype;
    private TextView journeypaysuccess_main_dingdantypes;
    private Button journeypaysuccess_examine_but;
    private TextView journeypaysuccess_main_czzfbzj;
    private TextView advancedserch_activity_tvName;
    private TextView journeypaysuccess_main_czzfbzj_color;
    private TextView journeypaysuccess_main_tv_si;
    private TextView journeypaysuccess_main_tv_sis;
    /**
     * Copy of the intent's "type" extra, read later by both click handlers; it stays 0 until init
     * runs.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.journeypaysuccess_main);
        ExitApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        // getExtras returns null when the intent has no extras, so this screen must be launched
        // with a Bundle that holds "type".
        Bundle mBundle = getIntent().getExtras();
        car_returnname = (TextView) findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        journeypaysuccess_examine_but = (Button) findViewById(R.id.journeypaysuccess_examine_but);
        journeypaysuccess_main_dingdantype = (TextView) findViewById(R.id.journeypaysuccess_main_dingdantype);
        journeypaysuccess_main_dingdantypes = (TextView) findViewById(R.id.journeypaysuccess_main_dingdantypes);
        journeypaysuccess_main_czzfbzj = (TextView) findViewById(R.id.journeypaysuccess_main_czzfbzj);
        journeypaysuccess_main_czzfbzj_color = (TextView) findViewById(R.id.journeypaysuccess_main_czzfbzj_color);
        journeypaysuccess_main_tv_si = (TextView) findViewById(R.id.journeypaysuccess_main_tv_si);
        journeypaysuccess_main_tv_sis = (TextView) findViewById(R.id.journeypaysuccess_main_tv_sis);
        // getInt yields 0 when "type" is absent; 0 matches no case in setUitype or either handler,
        // so the layout keeps its defaults and both controls do nothing.
        type = mBundle.getInt("type");
        // This must follow the findViewById calls above, since setUitype writes to those fields.
        setUitype(type);
        car_returnname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1, 3 and 4 post message 3, type 2 posts 1, type 5 posts 4 and type 6 posts
                // 2. In each case MainTabActivity is started first, then the message is posted,
                // then this screen finishes.
                if (type == 1 || type == 3 || type == 4) {
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(3);
                    finish();
                } else if (type == 2) {
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(1);
                    finish();
                } else if (type == 5) {
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(4);
                    finish();
                } else if (type == 6) {
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(2);
                    finish();
                }
            }
        });

        journeypaysuccess_examine_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This switch uses the same type-to-message mapping as the back label's if-chain,
                // so a change to one should be copied to the other to keep both controls
                // consistent.
                switch (type) {
                case 1:
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(3);
                    finish();
                    break;
                case 2:
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(1);
                    finish();
                    break;
                case 3:
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(3);
                    finish();
                    break;
                case 4:
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(3);
                    finish();
                    break;
                case 5:
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(4);
                    finish();
                    break;
                case 6:
                    intentActivity();
                    MainTabActivity.mhandler.sendEmptyMessage(2);
                    finish();
                    break;
                }
            }
        });
    }

    /**
     * Both click handlers call this before they post to MainTabActivity.mhandler.
     */
    protected void intentActivity() {
        ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class);
    }

    /**
    * 刷新界面显示状态
    */
    private void setUitype(int type) {
        // Types 3, 4 and 5 give identical screens. Type 2 turns the czzfbzj step green, while
        // types 3 to 6 turn the tv_si step green. Only type 6 relabels the examine button.
        switch (type) {
        case 1:
            car_returnname.setText("返回");
            // Type 1 sets text only and leaves every progress step at its layout default.
            advancedserch_activity_tvName.setText("订金支付成功");
            journeypaysuccess_main_dingdantype.setText("恭喜您，订金支付成功");
            journeypaysuccess_main_dingdantypes.setText("请耐心等待车主接受订单并支付保证金，若车主拒绝订单，您可以重新选择其他车辆，或者订金在24小时内退还到您的付款账户");
            break;
        case 2:
            car_returnname.setText("返回");
            journeypaysuccess_main_czzfbzj.setBackgroundResource(R.drawable.order_img_bg_green);
            journeypaysuccess_main_czzfbzj_color.setTextColor(getResources().getColor(R.color.lvse));
            advancedserch_activity_tvName.setText("保证金支付成功");
            journeypaysuccess_main_dingdantype.setText("恭喜您，保证金已支付成功");
            journeypaysuccess_main_dingdantypes.setText("请耐心等待租客支付租金，如有任何问题，喜途将第一时间与您联系");
            break;
        case 3:
            car_returnname.setText("返回");
            journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
            journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
            advancedserch_activity_tvName.setText("租金支付成功");
            journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
            journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途将第一时间与您联系");
            break;
        case 4:
            car_returnname.setText("返回");
            journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
            journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
            advancedserch_activity_tvName.setText("租金支付成功");
            journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
            journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途将第一时间与您联系");
            break;
        case 5:
            car_returnname.setText("返回");
            journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
            journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
            advancedserch_activity_tvName.setText("租金支付成功");
            journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
            journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途将第一时间与您联系");
            break;
        case 6:// 补差价支付成功
            car_returnname.setText("返回");
            journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
            journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
            journeypaysuccess_examine_but.setText("我知道了");
            advancedserch_activity_tvName.setText("补差价支付成功");
            journeypaysuccess_main_dingdantype.setText("恭喜您，补差价已支付成功");
            journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途将第一时间与您联系");
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onPageStart name must match onPageEnd in onPause for the page to be paired, and it
        // is the same name for every type.
        MobclickAgent.onPageStart("租金支付成功页面"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("租金支付成功页面");
        MobclickAgent.onPause(this);
    }
}
