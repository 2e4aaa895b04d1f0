/*
 * Runs the account flows under Robolectric by tapping real screens, then checking the toasts shown
 * and the login SharedPreferences written. Each test captures System.out so that the verification
 * codes the backend prints can be typed in. Every check waits with waitFor, because server answers
 * arrive on other threads. Moves between screens go through follow or next; dialogs and pop-up
 * windows are reached as the latest dialog or the last window WindowManagerGlobal knows.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.CarParticulars;
import com.jaltalix.hunchelaila.activity.my.ChangePasswordActivity;
import com.jaltalix.hunchelaila.activity.my.LoginActivity;
import com.jaltalix.hunchelaila.activity.my.LoginMessageActivity;
import com.jaltalix.hunchelaila.activity.my.MyEnshrineActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.my.UserAgreement;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.view.SwipeListView;
import com.jaltalix.hunchelaila.widget.MyViewPager;
import com.jaltalix.hunchelaila.widget.WheelView_City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** Login (from the orders tab), register, find password and favourites, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /*
     * No SMS leaves this machine: the backend stand-in prints each code it issues
     * ("code 123456 for 139..."). The test reads that line as the user reads the SMS.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Keeps the real System.out, so the tee can echo to it and restore can put it back.
     */
    private PrintStream stdout;

    @Before
    public void readPrinted() {
        stdout = System.out;
        // Each byte goes to both the console and printed; JUnit builds a new test instance per
        // test, so printed starts empty every time.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                stdout.write(b);
                printed.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    private String smsCode(String mobile) throws Exception {
        final Pattern line = Pattern.compile("code (\\d{6}) for " + mobile);
        final String[] code = new String[1];
        waitFor(() -> {
            Matcher m = line.matcher(printed.toString());
            // Keeps the last match, so if a code is issued twice for the same number the newer one
            // is returned.
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    private static SharedPreferences loginPrefs() {
        // The file where the app keeps the login flag, memberid and access_token that the
        // assertions read.
        return context().getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE);
    }

    /** The next screen the app opens, once it has asked for it (answers arrive on other threads). */
    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        // peekNextStartedActivity becomes non-null once the app requests a new screen, which may
        // happen only after a network answer.
        waitFor(() -> shadowOf((Application) context()).peekNextStartedActivity() != null);
        return follow(screen);
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the latest toast is checked, so the expected text must be the most recent toast at
        // some moment of the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void logIn(RegisterActivity login, String mobile, String passwd) {
        type(login, R.id.register_et_account, mobile);
        type(login, R.id.register_et_passwd, passwd);
        login.findViewById(R.id.register_btn_login).performClick();
    }

    /** Asks for the SMS code on LoginActivity and waits for the countdown to start. */
    private void askSmsCode(LoginActivity codes, String mobile) throws Exception {
        type(codes, R.id.et_account_registers, mobile);
        final Button send = (Button) codes.findViewById(R.id.btn_sendverificationcode_register);
        send.performClick();
        // A disabled button showing only digits means the countdown is running, i.e. the code
        // request succeeded.
        waitFor(() -> !send.isEnabled() && send.getText().toString().matches("\\d+"));
    }

    private static void enterCode(LoginActivity codes, String code) {
        type(codes, R.id.et_password_register, code);
        codes.findViewById(R.id.btn_next_register).performClick();
    }

    /** Taps a tab's icon and lets its page slide in (the pager scrolls as the screen is drawn). */
    private static void showTab(MainTabActivity tabs, int icon) {
        tabs.findViewById(icon).performClick();
        // The first idle lets the click's posted work run, the draw drives the pager's scroll, and
        // the final idle runs what the drawing posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View screen = tabs.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNotLoggedIn() {
        assertFalse(loginPrefs().getBoolean("login", false));
        assertFalse(loginPrefs().contains("memberid"));
        assertFalse(loginPrefs().contains("access_token"));
    }

    @Test
    public void loginWhereNeededStoresTheMemberAndReturns() throws Exception {
        // Tapping the button on the orders page without a login leads to RegisterActivity; the
        // attempts then go empty password, wrong password, right password.
        MainTabActivity tabs = start(MainTabActivity.class, null);
        showTab(tabs, R.id.lin_test_three_imgs);
        MyViewPager pager = (MyViewPager) tabs.findViewById(R.id.viewpagers);
        View orders = pager.getChildAt(2); // the pages are whole screens, which findViewById does not enter
        orders.findViewById(R.id.my_journey_main_lijizhaohunche).performClick();
        RegisterActivity login = follow(RegisterActivity.class);

        logIn(login, "13800138000", "");
        waitForToast("请输入密码");
        logIn(login, "13800138000", "12345x");
        waitForToast("密码错误");
        assertNotLoggedIn();
        assertFalse(login.isFinishing());

        logIn(login, "13800138000", "123456");
        // Success finishes the screen; the stored member id and token are then compared with the
        // values the backend issues for this account.
        waitFor(login::isFinishing);
        assertTrue(loginPrefs().getBoolean("login", false));
        assertEquals(1001, loginPrefs().getInt("memberid", 0));
        assertEquals("a154d2ece137fb7e34b7eae3e56991de", loginPrefs().getString("access_token", ""));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        RegisterActivity login = start(RegisterActivity.class, null);
        login.findViewById(R.id.register_tv_register).performClick();
        LoginActivity codes = follow(LoginActivity.class);
        // The title order tells LoginActivity's register mode apart from the find-password mode
        // checked in another test.
        assertTrue(texts(codes.getWindow().getDecorView()).startsWith("返回\n注册\n"));
        askSmsCode(codes, "13900001111");
        enterCode(codes, smsCode("13900001111"));
        LoginMessageActivity form = next(LoginMessageActivity.class);

        type(form, R.id.et_account_tvname, "张小凡");
        type(form, R.id.et_account_psd, "abc123");
        type(form, R.id.et_account_psds, "abc123");
        form.findViewById(R.id.loginmessage_radio_nv).performClick();
        form.findViewById(R.id.et_city).performClick();
        // The city picker is its own window, so it is taken as the last window rather than
        // searched for from the form.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View wheel = windows.get(windows.size() - 1);
        ((WheelView_City) wheel.findViewById(R.id.id_province)).setCurrentItem(2); // 上海市
        wheel.findViewById(R.id.advancedsarch_confirm).performClick();
        assertEquals("上海", ((TextView) form.findViewById(R.id.et_city)).getText().toString());
        form.findViewById(R.id.login_main_tv).performClick();
        WebView agreement = (WebView) follow(UserAgreement.class).findViewById(R.id.webview_context);
        assertEquals(ConstantValue.ZYXY, shadowOf(agreement).getLastLoadedUrl());

        form.findViewById(R.id.login_btn_next_register).performClick();
        // Finishing the form returns to RegisterActivity with the new account and password already
        // filled in, so one tap logs in.
        RegisterActivity filled = next(RegisterActivity.class);
        assertEquals("13900001111", ((EditText) filled.findViewById(R.id.register_et_account)).getText().toString());
        assertEquals("abc123", ((EditText) filled.findViewById(R.id.register_et_passwd)).getText().toString());
        filled.findViewById(R.id.register_btn_login).performClick();
        waitFor(filled::isFinishing);
        assertTrue(loginPrefs().getBoolean("login", false));
        assertTrue(loginPrefs().getInt("memberid", 0) > 2003);
    }

    @Test
    public void findPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        RegisterActivity login = start(RegisterActivity.class, null);
        login.findViewById(R.id.register_tv_getpasswd).performClick();
        LoginActivity codes = follow(LoginActivity.class);
        assertTrue(texts(codes.getWindow().getDecorView()).startsWith("返回\n找回密码\n"));
        askSmsCode(codes, "13800138001");
        enterCode(codes, smsCode("13800138001"));
        // Here the code step leads to ChangePasswordActivity; both fields must match before
        // confirming finishes it.
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.changepassword_et_passwd, "new777");
        type(change, R.id.changepassword_et_passwds, "new777");
        change.findViewById(R.id.changepassword_btn_confirm).performClick();
        waitFor(change::isFinishing);

        // The first login screen is still open underneath, so it is reused; the old password is
        // refused, and only the new one stores member 1002.
        logIn(login, "13800138001", "654321");
        waitForToast("密码错误");
        assertNotLoggedIn();
        logIn(login, "13800138001", "new777");
        waitFor(login::isFinishing);
        assertEquals(1002, loginPrefs().getInt("memberid", 0));
    }

    @Test
    public void codeStepRefusesBadPhonesAndWrongCodes() throws Exception {
        Bundle register = new Bundle();
        // incode 1 starts the screen on the path that checks whether a number is already
        // registered, as the expected toast shows.
        register.putInt("incode", 1);
        LoginActivity codes = start(LoginActivity.class, register);
        Button send = (Button) codes.findViewById(R.id.btn_sendverificationcode_register);
        // Ten digits fail the phone check before anything is sent.
        type(codes, R.id.et_account_registers, "1380013800");
        send.performClick();
        waitForToast("请输入正确的手机号");
        type(codes, R.id.et_account_registers, "13800138000");
        send.performClick();
        waitForToast("该手机号已注册");
        assertNoLoadingBox();
        // After a refusal the button keeps its label, meaning no countdown started.
        assertEquals("获取验证码", send.getText().toString());

        // the voice code instead of the SMS
        type(codes, R.id.et_account_registers, "13900002222");
        // The voice code asks for confirmation in a dialog before the request is sent; its code is
        // printed just like an SMS code.
        codes.findViewById(R.id.login_main_verification).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("语音验证码已发送，请注意接收");
        assertNoLoadingBox();
        String code = smsCode("13900002222");
        // Picks a wrong code that surely differs from the real one: 000001 if the real code is
        // 000000, otherwise 000000.
        enterCode(codes, code.equals("000000") ? "000001" : "000000");
        waitForToast("验证码错误");
        assertNoLoadingBox();
        // A wrong code must not open any screen; the right one then opens the profile form.
        assertNull(shadowOf((Application) context()).peekNextStartedActivity());
        enterCode(codes, code);
        next(LoginMessageActivity.class);
    }

    @Test
    public void registerFormRefusesBadFields() throws Exception {
        Bundle account = new Bundle();
        account.putString("account", "13900003333");
        // Starting the form directly with only an account means the number never passed the code
        // step.
        LoginMessageActivity form = start(LoginMessageActivity.class, account);
        View done = form.findViewById(R.id.login_btn_next_register);
        // Each tap below fixes one field and expects the next check's message, so the checks run
        // city, name, password length, password match, then the server.
        done.performClick();
        waitForToast("请选择所在城市");
        form.findViewById(R.id.et_city).performClick();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(R.id.advancedsarch_confirm).performClick();
        // A name in Latin letters is refused with the real-name message.
        type(form, R.id.et_account_tvname, "Tom");
        done.performClick();
        waitForToast("请输入您的真实名字！");
        type(form, R.id.et_account_tvname, "张小凡");
        type(form, R.id.et_account_psd, "abc12");
        done.performClick();
        waitForToast("密码至少6位！");
        type(form, R.id.et_account_psd, "abc123");
        type(form, R.id.et_account_psds, "abc124");
        done.performClick();
        waitForToast("密码不一致！");
        type(form, R.id.et_account_psds, "abc123");
        done.performClick();
        waitForToast("请先验证手机号"); // the server refuses it: the number's code was never checked
        assertNull(shadowOf((Application) context()).peekNextStartedActivity());
    }

    /**
     * Writing the login keys directly skips the login screens; commit writes them synchronously,
     * before the screen starts.
     */
    @Test
    public void favouritesDeleteBySwipeAndOpenACar() throws Exception {
        // member 1003, whose favourites the stand-in seeds: 宝马525Li and 保时捷卡宴
        loginPrefs().edit().putBoolean("login", true).putInt("memberid", 1003)
                .putString("access_token", "c1ef368a946850bfee758d98d3e67ab5").commit();
        MyEnshrineActivity favourites = start(MyEnshrineActivity.class, null);
        final SwipeListView list = (SwipeListView) favourites.findViewById(R.id.mycar_activity_listview);
        // The list fills only after the favourites answer arrives, hence the wait for two rows.
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list).contains("宝马525Li") && texts(list).contains("保时捷卡宴"));

        View row = list.getChildAt(0);
        assertFalse(texts(row).contains("删除"));
        // Touches 20 px inside the right edge at the row's vertical middle, moves left 30 px every
        // 10 ms for 300 px in all, and lifts at 120 ms.
        float x = row.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        // The row must end scrolled by exactly the right view's width, i.e. with the delete button
        // fully shown.
        assertEquals(list.getRightViewWidth(), row.getScrollX());
        assertTrue(texts(row).contains("删除"));
        // Tapping item_right deletes the favourite; the list drops to one row once the answer
        // arrives.
        row.findViewById(R.id.item_right).performClick();
        waitFor(() -> list.getChildCount() == 1 && !texts(list).contains("宝马525Li"));

        // A second screen loads the favourites again, showing that the deletion held beyond the
        // first list.
        MyEnshrineActivity again = start(MyEnshrineActivity.class, null);
        final SwipeListView kept = (SwipeListView) again.findViewById(R.id.mycar_activity_listview);
        waitFor(() -> kept.getChildCount() == 1);
        assertTrue(texts(kept).contains("保时捷卡宴"));
        // Clicking the remaining row opens CarParticulars, which must show the same car's name.
        kept.performItemClick(kept.getChildAt(0), 0, 0);
        CarParticulars car = follow(CarParticulars.class);
        waitForText(car.getWindow().getDecorView(), "保时捷卡宴");
    }
}
