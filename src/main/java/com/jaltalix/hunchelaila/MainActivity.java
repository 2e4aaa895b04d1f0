/*
 * Splash screen. It fades the welcome layout in over one second, then after 3.5 seconds opens
 * NavigationActivity on first launch or MainTabActivity otherwise, and finishes itself. On every
 * resume, if the saved login flag is set, it reports the member id, push registration id and app
 * version to ConstantValue.PHONE. onCreate must call init() before welcomeAlphaAnimation(),
 * because the animation needs the layout view, and before onResume, which reads sp.
 */
package com.jaltalix.hunchelaila;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    /**
     * A single timer that carries the delayed navigation task; onDestroy cancels it so the task
     * cannot start an activity after this one has been destroyed.
     */
    public Timer timer = new Timer();
    private LinearLayout activity_welcome_id;

    private SharedPreferences sp = null;

    private String device_token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        ExitApplication.getInstance().addActivity(this);

        // Read once here, but netData fetches the registration id again instead of using its
        // parameter.
        device_token = UmengRegistrar.getRegistrationId(this);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        init(); //初始化
        welcomeAlphaAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sp is never null here, because init() runs in onCreate and onCreate always precedes
        // onResume.
        if (sp.getBoolean("login", false)) {
            try {
                // A missing member id defaults to 0. Any exception thrown while building or
                // sending the request is caught and printed, so it cannot stop the activity from
                // resuming.
                netData(sp.getInt("memberid",0),device_token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MobclickAgent.onPageStart("欢迎页");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("欢迎页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
    /**
     * 初始化
     */
    private void init() {
        sp = getSharedPreferences(ConstantValue.LOGIN, MODE_PRIVATE);
        activity_welcome_id = (LinearLayout) findViewById(R.id.activity_welcome_id);
    }

    /**
     * 透明动画
     */
    private void welcomeAlphaAnimation() {
        AlphaAnimation welcomeAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        welcomeAlphaAnimation.setDuration(1000);
        activity_welcome_id.setAnimation(welcomeAlphaAnimation);
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, not the UI thread. Because the default is true, a
                // fresh install goes to NavigationActivity, and nothing in this class ever writes
                // "first".
                if (getSharedPreferences(ConstantValue.ISFIRST, MODE_PRIVATE).getBoolean("first", true)) {
                    ActivityTools.goNextActivity(MainActivity.this, NavigationActivity.class);
                    MainActivity.this.finish();
                } else {
                    ActivityTools.goNextActivity(MainActivity.this, MainTabActivity.class);
                    MainActivity.this.finish();
                }
            }
        };
        // The delay is 3500 ms while the fade lasts 1000 ms, so the fully shown welcome screen
        // stays up for about 2.5 s.
        this.timer.schedule(tt, 3500);
    }

    private void netData(int memberid,String device_token) throws Exception {
        RequestParams rq = new RequestParams();
        rq.put("memberid", memberid + "");
        rq.put("device", UmengRegistrar.getRegistrationId(this));
        rq.put("app_version", getVersionName());
        // Both callbacks only defer to the superclass, so the response is ignored and the call
        // serves purely as a report.
        NearHttpClient.get(ConstantValue.PHONE, rq, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
            }
        });
    }
}
