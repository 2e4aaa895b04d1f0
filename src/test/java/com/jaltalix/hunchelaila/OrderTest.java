/*
 * Robolectric tests of the booking form through to submission, the my-orders tab and its three
 * pages, the car and package order details, payment of deposit and balance, cancelling and
 * evaluation. The helpers below do the steps the tests share: turn the tabs to the orders tab,
 * pick one of its pages, scroll its list to the row whose use date matches, and open that order's
 * detail. next() keeps the ActivityController of a started screen so the test can pause and resume
 * it after a child screen finishes, which is when the assertions expect the child's result to
 * show. State that crosses tests is the logged-in member and the WXAPIFactory paid flag, which is
 * reset after each test.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryRomanceCombo;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.ContractAddress;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.OrderSubmitSucceed;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.myjourney.JourneZuKeShuoMing;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MoreEvaluation;
import com.jaltalix.hunchelaila.activity.myjourney.ComBoEvaluate;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyComboParticulars;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyParticulars;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyPaySuccess;
import com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivity;
import com.jaltalix.hunchelaila.map.GatherSite;
import com.jaltalix.hunchelaila.map.RouteActivity;
import com.jaltalix.hunchelaila.map.YeelNieebPathMap;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.widget.MyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** The order form, my orders, order detail, payment and evaluation. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestSupport {

    /**
     * Resets the paid flag so only the test that sets it sees a paid answer.
     */
    @After
    public void unpaid() {
        com.tencent.mm.sdk.openapi.WXAPIFactory.setPaidForTest(false);
    }

    // ---- the order form ----

    @Test
    public void orderFormSubmitsAndReturnsToTheOrdersPage() throws Exception {
        // Logged in, booking opens the form instead of the register screen; the tabs are started
        // first so the return to them at the end can be checked.
        login();
        MainTabActivity tabs = start(MainTabActivity.class, null);
        MarryRomanceCombo combo = romance("1");
        Calendar saturday = nextPlainSaturday();
        pickDate(combo, saturday, "￥13640");
        // Same yyyy-MM-dd form as the order rows show, used to find the new order in the list.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(saturday.getTime());
        combo.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
        ActivityController<FreedomOrderMessage> form = next(FreedomOrderMessage.class);
        FreedomOrderMessage f = form.get();

        f.findViewById(R.id.freedom_date).performClick(); // gather time, minutes in steps of 10
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = picker(time.getWindow().getDecorView());
        picker.setHour(9);
        picker.setMinute(3);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The picker's minute counts tens, so minute 3 is shown as 30.
        assertEquals("9:30", text(f, R.id.freedom_order_tvdate));

        f.findViewById(R.id.freedom_map).performClick(); // the route
        ActivityController<YeelNieebPathMap> route = next(YeelNieebPathMap.class);
        place(route, R.id.map_yeelgathersite, "北京市朝阳区金台路1号");
        place(route, R.id.path_tjd, "天安门广场");
        place(route, R.id.path_yczd, "北京饭店");
        // The form shows the gather site cut to its first 9 characters.
        assertEquals("北京市朝阳区金台路", text(f, R.id.freedom_order_tvmap)); // cut to 9 characters
        route.get().findViewById(R.id.map_but_lookpath).performClick();
        has(shown(next(RouteActivity.class).get()), "北京市朝阳区金台路1号", "天安门广场", "北京饭店");
        route.get().findViewById(R.id.titlebar_tv_right).performClick();
        // Pausing and resuming the form runs its resume, after which the route chosen on the map
        // screen is expected on it.
        form.pause().resume();
        assertEquals("集合地点：北京市朝阳区金台路1号", text(f, R.id.gathersite));
        assertEquals("途  经  点：天安门广场", text(f, R.id.ridiculousmap_way_poistion));

        // The hour bar counts half hours, so 14 is 7 hours, 2 over the package's 5; the distance
        // bar counts tens, so 8 is 80 km, 20 over its 60.
        drag(f, R.id.seekBar, 14); // 7 hours: 2 over the package's 5
        drag(f, R.id.seekBar_gl, 8); // 80 km: 20 over its 60
        assertEquals("超时：2小时", text(f, R.id.freedom_tv_cstime));
        assertEquals("超公里：20公里", text(f, R.id.freedom_ortv_mils));
        // 4 × 1280 = 5120 for time plus 20 × 54 / 10 = 108 for distance makes 5228, and 13640 +
        // 5228 = 18868.
        assertEquals("5228元", text(f, R.id.freedom_ordtv_p)); // 2 × 2 × (800 + 6 × 80) + 20 × (30 + 6 × 4) / 10
        assertEquals("合计18868元", text(f, R.id.price));

        f.findViewById(R.id.marryfreedom_tv_confirm).performClick(); // the contract address is still empty
        assertEquals("请填写合同邮寄地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        f.findViewById(R.id.freedom_context).performClick();
        ContractAddress contract = next(ContractAddress.class).get();
        ((EditText) contract.findViewById(R.id.contract_address_ed)).setText("北京市朝阳区建国路88号");
        contract.findViewById(R.id.contract_address_but).performClick();
        form.pause().resume();
        assertEquals("北京市朝阳区建国路88号", text(f, R.id.addess));

        ((EditText) f.findViewById(R.id.freedom_order_phname)).setText("王大明");
        ((EditText) f.findViewById(R.id.freedom_order_ph)).setText("13800138009");
        // Submission waits on an answer before the success screen opens, hence waitForScreen.
        f.findViewById(R.id.marryfreedom_tv_confirm).performClick();
        waitForScreen();
        OrderSubmitSucceed done = follow(OrderSubmitSucceed.class);
        done.findViewById(R.id.but_ordersubmitsucceed).performClick();
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
        idle();
        // The success button brings the tabs back on page 2, with the orders screen on its
        // wedding-car page.
        assertEquals(2, ((MyViewPager) tabs.findViewById(R.id.viewpagers)).getCurrentItem());
        MyJourneyActivity journey = journey(tabs);
        assertEquals(1, ((MyViewPager) journey.findViewById(R.id.viewpagers)).getCurrentItem()); // 婚车订单
        settle(tabs);
        has(texts(row(list(journey, 1), day)), "50\n", "7台\n"); // the order just submitted, waiting for the platform
        // Counting distinct positions checks the new order is not listed twice after the return.
        assertEquals(1, rows(list(journey, 1), day)); // listed once
    }

    // ---- my orders ----

    @Test
    public void myOrdersLoggedOutShowsThePromotionAndItsButtons() throws Exception {
        MyJourneyActivity journey = journey(ordersTab());
        has(shown(journey), "登录后即可查看您的订单", "立即找婚车");
        journey.findViewById(R.id.my_journey_main_lijizhaohunche).performClick();
        follow(RegisterActivity.class);
        journey.findViewById(R.id.my_journey_main_zucheliucheng).performClick();
        // Each guide link opens the renter guide with its own title and page constant.
        guide("租车流程", ConstantValue.PROCESS);
        journey.findViewById(R.id.my_journey_main_price).performClick();
        guide("租客说明", ConstantValue.ZKSM);
    }

    @Test
    public void myOrdersPagesListTheMembersOrders() throws Exception {
        login();
        MainTabActivity tabs = ordersTab();
        ListView wedding = orders(tabs, 1);
        // Status text and car count tell the orders apart; the order 50 days ahead is cancelled,
        // so it is only on the cancelled page.
        has(texts(row(wedding, inDays(30))), "100\n", "7台\n"); // head car and 6 follow cars
        has(texts(row(wedding, inDays(0))), "6台\n");
        assertFalse(texts(wedding).contains(inDays(50)));
        ListView cancelled = orders(tabs, 2);
        has(texts(row(cancelled, inDays(50))), "901\n");
        assertFalse(texts(cancelled).contains(inDays(30)));
    }

    // ---- car order detail ----

    @Test
    public void carOrderOpensItsDetail() throws Exception {
        login();
        ListView cars = orders(ordersTab(), 0);
        // Page 0 lists car orders only; the package order 30 days ahead is not among them.
        assertFalse(texts(cars).contains(inDays(30))); // package orders are on the next page
        open(cars, inDays(10));
        JourneyParticulars car = follow(JourneyParticulars.class);
        has(shown(car), inDays(10), "10:00", "1台", "600元");
        assertEquals("北京市东城区东直门南大街5号", text(car, R.id.jp_tv_venue));
        assertEquals("首都机场", text(car, R.id.jp_tv_car_end));
    }

    // ---- package order detail ----

    @Test
    public void packageOrderDetailShowsTheOrderScheduleAndCars() throws Exception {
        login();
        JourneyComboParticulars detail = packageOrder(ordersTab(), inDays(30));
        has(shown(detail), "劳斯莱斯幻影尊享套餐", "劳斯莱斯幻影 2015", "x1", "奔驰E级 E260L 2016", "x6", "基础里程5小时60公里");
        String price = text(detail, R.id.tv_suit_price); // e.g. 12400元
        // The deposit is chosen by default, so the amount shown differs from the full price until
        // the full-amount button is picked.
        assertFalse(price.equals(text(detail, R.id.suit_carprices))); // the deposit
        assertTrue(((RadioButton) detail.findViewById(R.id.marrycarsuitreser_radio_dj)).isChecked());
        detail.findViewById(R.id.marrycarsuitreser_radio_qe).performClick(); // the full amount instead
        assertEquals(price, text(detail, R.id.suit_carprices));
        detail.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
        has(shown(follow(WXPayEntryActivity.class)), "全款\n", price);

        detail.findViewById(R.id.jcp_tab_route).performClick();
        waitForText(detail.getWindow().getDecorView(), "天安门广场"); // the schedule's answer may still be on its way
        has(shown(detail), "8:00", "北京市朝阳区金台路1号", "天安门广场");
        assertEquals("北京饭店", text(detail, R.id.yeel_path_car_end));
        assertEquals("王大明", text(detail, R.id.yeel_path_emergency_name));
        assertEquals("车头花用红玫瑰", text(detail, R.id.yeel_path_info_remarks));
        assertEquals("北京市朝阳区金台路1号", text(detail, R.id.yeel_path_contract_address));

        detail.findViewById(R.id.jcp_tab_cars).performClick();
        waitForText(detail.getWindow().getDecorView(), "北京鸿运婚车队"); // likewise the cars' answer
        has(shown(detail), "北京鸿运婚车队", "13910000000", "劳斯莱斯幻影 2015 黑 头车", "车牌号：京", "司机：");
        detail.findViewById(R.id.peicheinfo_head_but).performClick(); // call the car team
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13910000000", call.getDataString());
    }

    @Test
    public void packageOrderDetailLeftBeforeItsAnswersCome() throws Exception {
        login();
        open(orders(ordersTab(), 1), inDays(30));
        // The detail is destroyed right after it opens, before its answers arrive.
        next(JourneyComboParticulars.class).pause().stop().destroy(); // 返回 at once
        // About half a second of real time with idles, so late answers run against the destroyed
        // screen; the test passes if nothing throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle(); // the car page's answer lands on a page that has gone
        }
    }

    // ---- payment ----

    @Test
    public void paymentUnpaidThenPaidMovesTheOrderOn() throws Exception {
        login();
        MainTabActivity tabs = ordersTab();
        String day = inDays(20);
        JourneyComboParticulars detail = packageOrder(tabs, day);
        String deposit = text(detail, R.id.suit_carprices);
        detail.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
        WXPayEntryActivity pay = follow(WXPayEntryActivity.class);
        has(shown(pay), "订金\n", deposit);

        pay.findViewById(R.id.wxpay_but).performClick(); // the stand-in answers unpaid
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Reopening the order after the unpaid answer still offers the first payment.
        JourneyComboParticulars again = packageOrder(tabs, day);
        assertEquals("立即支付", text(again, R.id.marrycar_my_main_buttuichu)); // still to pay

        // From here the payment answer is paid, so the success screen opens.
        com.tencent.mm.sdk.openapi.WXAPIFactory.setPaidForTest(true);
        pay.findViewById(R.id.wxpay_but).performClick();
        waitForScreen();
        JourneyPaySuccess done = follow(JourneyPaySuccess.class);
        has(shown(done), "恭喜您，租金已支付成功");
        done.findViewById(R.id.journeypaysuccess_examine_but).performClick();
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
        idle();
        assertEquals(2, ((MyViewPager) tabs.findViewById(R.id.viewpagers)).getCurrentItem());
        assertEquals(1, ((MyViewPager) journey(tabs).findViewById(R.id.viewpagers)).getCurrentItem()); // 婚车订单

        // Once the deposit is paid the same order asks for the balance, shown after its answer
        // arrives.
        detail = packageOrder(tabs, day); // the deposit is paid: the balance is due
        waitForText(detail.getWindow().getDecorView(), "支付尾款");
        String balance = text(detail, R.id.suit_carprices);
        detail.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
        has(shown(follow(WXPayEntryActivity.class)), "尾款\n", balance);
        // A paid order is not cancelled online; confirming dials the hotline with ACTION_CALL.
        detail.findViewById(R.id.titlebar_tv_right).performClick(); // 取消订单: a paid order by the hotline
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());
    }

    @Test
    public void unpaidOrderIsCancelledOnline() throws Exception {
        login();
        MainTabActivity tabs = ordersTab();
        String day = inDays(40);
        final JourneyComboParticulars detail = packageOrder(tabs, day);
        detail.findViewById(R.id.titlebar_tv_right).performClick(); // 取消订单
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
        // An unpaid order is cancelled online and the detail closes when the answer comes back.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // The cancelled page is opened, then pulled down to refresh, so the just-cancelled order
        // shows there with status 901.
        orders(tabs, 2); // 已取消, pulled to refresh
        has(texts(row(pullDown(tabs, 2), day)), "901\n");
    }

    // ---- evaluation ----

    @Test
    public void evaluationOfAFinishedOrderShowsAmongThePackages() throws Exception {
        login();
        JourneyComboParticulars detail = packageOrder(ordersTab(), inDays(0));
        waitForText(detail.getWindow().getDecorView(), "待评价");
        detail.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
        ComBoEvaluate evaluate = follow(ComBoEvaluate.class);
        // An empty evaluation is refused with a toast before anything is sent.
        evaluate.findViewById(R.id.comboevaluate_but).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.comboevaluate_ratingbar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.comboevaluate_ed)).setText("司机很准时，车也干净。");
        evaluate.findViewById(R.id.comboevaluate_but).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "评价成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The evaluation screen closes once the success toast shows.
        assertTrue(evaluate.isFinishing());

        // The order used today is for package 3, so its new evaluation must show in that package's
        // list.
        Bundle pkg = new Bundle(); // what the package screen puts for package 3's evaluations
        pkg.putInt("type", 1);
        pkg.putString("id", "3");
        waitForText(start(MoreEvaluation.class, pkg).getWindow().getDecorView(), "司机很准时，车也干净。");
    }

    // ---- shared steps ----

    /** The tabs, turned to the orders tab. */
    private static MainTabActivity ordersTab() {
        MainTabActivity tabs = start(MainTabActivity.class, null);
        // The third tab image opens the orders tab; settle lets the page turn end.
        tabs.findViewById(R.id.lin_test_three_imgs).performClick();
        settle(tabs);
        return tabs;
    }

    /** One page of the orders tab, chosen by its title, with its list loaded. */
    private static ListView orders(MainTabActivity tabs, int page) throws Exception {
        MyJourneyActivity journey = journey(tabs);
        // The page index picks one of the three guide titles, so only 0, 1 and 2 are valid.
        journey.findViewById(new int[] { R.id.tv_guid1, R.id.tv_guid2, R.id.tv_guid3 }[page]).performClick();
        settle(tabs);
        return list(journey, page);
    }

    /** The row of the order for that day, once it shows, scrolled to. */
    private static View row(final ListView list, String day) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int p = 0; p < list.getCount(); p++) {
                    list.setSelection(p);
                    idle();
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (isOf(list.getChildAt(i), day)) {
                            found[0] = list.getChildAt(i);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Whether the row shows the order for that day (its use date). */
    private static boolean isOf(View row, String day) {
        // The newlines on both sides make only a text that is exactly the day match, as long as
        // texts() puts each view's text on its own line, as the other checks here expect.
        return texts(row).contains("\n" + day + "\n");
    }

    /** How many rows show the order for that day. */
    private static int rows(ListView list, String day) {
        // Positions are absolute (first visible plus child index), so a row seen in several scroll
        // windows counts once.
        java.util.Set<Integer> found = new java.util.HashSet<Integer>();
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (isOf(list.getChildAt(i), day)) {
                    found.add(list.getFirstVisiblePosition() + i);
                }
            }
        }
        return found.size();
    }

    private static void open(ListView list, String day) throws Exception {
        View row = row(list, day);
        // The row's own position is passed, so the list opens the order that row shows.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The wedding-car order for that day, opened from the orders tab. */
    private static JourneyComboParticulars packageOrder(MainTabActivity tabs, String day) throws Exception {
        open(orders(tabs, 1), day);
        JourneyComboParticulars detail = follow(JourneyComboParticulars.class);
        // The day showing on the detail means its answer has arrived.
        waitForText(detail.getWindow().getDecorView(), day);
        return detail;
    }

    /** The renter guide opened, with its title and page. */
    private static void guide(String title, String page) {
        JourneZuKeShuoMing guide = follow(JourneZuKeShuoMing.class);
        assertEquals(title, text(guide, R.id.titlebar_tv));
        assertEquals(page, shadowOf((WebView) guide.findViewById(R.id.zukeshuoming_webview)).getLastLoadedUrl());
    }

    /** Lets the pagers' page turns end, as the frames drawn meanwhile would. */
    private static void settle(Activity a) {
        // Moving the clock one second lets the pager's scroll finish; drawing the screen into a
        // bitmap then runs anything the views do on draw, and the final idle runs what that posts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View screen = a.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** The orders tab's screen inside the tabs (its own root, which findViewById passes over). */
    private static MyJourneyActivity journey(MainTabActivity tabs) {
        // findViewById on the tabs does not reach the orders page, so the pager's children are
        // searched for one holding tv_guid1, and its context is the orders screen; if none holds
        // it the test fails.
        ViewGroup pager = (ViewGroup) tabs.findViewById(R.id.viewpagers);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View orders = pager.getChildAt(i).findViewById(R.id.tv_guid1);
            if (orders != null) {
                return (MyJourneyActivity) orders.getContext();
            }
        }
        throw new AssertionError("no orders tab");
    }

    private static ListView list(MyJourneyActivity journey, int page) { // a page of FragmentPagerAdapter
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and
        // position, which finds the page's fragment without going through the adapter.
        return (ListView) journey.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagers + ":" + page).getView()
                .findViewById(R.id.journeyreserve_activity_listview);
    }

    /** One page's order list of the orders tab, pulled down to refresh it. */
    private static ListView pullDown(MainTabActivity tabs, int page) {
        ListView list = list(journey(tabs), page);
        long t = SystemClock.uptimeMillis();
        // Down at y 100, move to y 600, up: a 500-pixel pull sent straight to the list's own touch
        // handling.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        settle(tabs);
        return list;
    }

    /** In the route planner: a place typed and saved. */
    private static void place(ActivityController<YeelNieebPathMap> route, int row, String place) {
        // The row opens the place screen, which must close once the text is saved; resuming the
        // route screen then shows the place.
        route.get().findViewById(row).performClick();
        GatherSite site = next(GatherSite.class).get();
        ((EditText) site.findViewById(R.id.gathersite_ed)).setText(place);
        site.findViewById(R.id.gathersite_but).performClick();
        assertTrue(site.isFinishing());
        route.pause().resume();
    }

    /** A user's drag of a seek bar to a position. */
    private static void drag(Activity a, int id, int progress) {
        SeekBar bar = (SeekBar) a.findViewById(id);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener's start and stop calls surround the progress change, so code that runs when
        // tracking stops sees the final value, as after a real drag.
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
    }

    /** Like follow(), keeping the controller to bring the screen back later. */
    private static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        Intent intent = nextScreen();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the intent it was given,
        // and the controller is kept for a later pause and resume.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    private static Intent nextScreen() {
        // Removes the intent it returns, so each call checks the next opened screen; null fails
        // here with a message.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was opened", next != null);
        return next;
    }

    /** Waits for the answer that opens the next screen. */
    private static void waitForScreen() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Peeks without removing, so the following follow() or nextScreen() still gets the
                // intent.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }

    /** All the texts the screen shows. */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void has(String shown, String... parts) {
        for (String part : parts) {
            // The message shows the part looked for and the whole text it was searched in.
            assertTrue(part + " in " + shown, shown.contains(part));
        }
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private static TimePicker picker(View v) {
        // Depth-first over the dialog's views; returns the first TimePicker found, or null if
        // there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TimePicker found = picker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof TimePicker ? (TimePicker) v : null;
    }

    private static String inDays(int days) {
        // Today plus the given days in yyyy-MM-dd, the form the order rows show; inDays(0) is
        // today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
