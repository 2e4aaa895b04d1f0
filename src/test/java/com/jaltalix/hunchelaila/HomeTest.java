/*
 * Robolectric tests that drive the home tab and the screens it opens: the city picker and the
 * offer to switch city, romance-package detail with its date pricing, the package list's paging
 * and filters, all evaluations with their photos, ceremony cars, the one-key order form and the
 * car map. Each test starts a screen with the inherited helpers, clicks through it, and checks the
 * next screen through opened(), which takes intents from the application's queue of started
 * activities in order. State crosses tests in three places: LocationStandIn, cleared after each
 * test; the "map_xy" shared preferences that hold the chosen city; and the logged-in member set by
 * login(). Asynchronous loads are awaited with waitFor before rows or dialogs are read.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationStandIn;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarCombo;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarSuitParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryRomanceCombo;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MoreEvaluation;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryFreedomCarParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryMotorcadeType;
import com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar.MarryOneKeyDrawCar;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CityActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarMapActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.ProtocolCarActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.ProtocolHtml5;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.jaltalix.hunchelaila.widget.MyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

/** Home tab, city, romance packages, evaluations, ceremony cars, one-key order, car map. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Clears the location a test gave LocationStandIn, so a later test that sets none reaches the
     * city picker's default row instead of the previous test's city.
     */
    @After
    public void clearFix() {
        LocationStandIn.clear();
    }

    /**
     * The cast is needed because only the Application shadow exposes the queue of started
     * activities that opened() reads.
     */
    private static Application app() {
        return (Application) context();
    }

    /**
     * Runs the tasks already due on the paused main looper without moving the clock, so posted UI
     * updates land before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes pager child 0 as the home page, so this relies on the home page being the first view
     * the pager holds.
     */
    private static View home() {
        MainTabActivity tabs = start(MainTabActivity.class, null);
        return ((MyViewPager) tabs.findViewById(R.id.viewpagers)).getChildAt(0);
    }

    /** The next screen the app opened, checked but not started. */
    private static Intent opened(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check screens
        // in the order they were opened; a null intent is compared as null, which fails with the
        // expected class name in the message instead of a NullPointerException.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so rows that are off screen
     * can be read; it shows the adapter's data, not what the list currently draws.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Waits for an exact count, so a list that goes past the expected number of rows never
     * matches; the null check covers the time before the list is given an adapter.
     */
    private static void waitRows(ListView list, int rows) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /**
     * Only the most recent toast is compared, so an older toast with the same text does not
     * satisfy the wait.
     */
    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A one-element array holds the result because the lambda can only capture effectively final
     * locals; the scan keeps the last showing dialog whose layout holds the id, which tells apart
     * dialogs that use different layouts.
     */
    private static Dialog dialogWith(int id) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Pulls the list down to refresh it. */
    private static void pull(View list) {
        // A vertical drag at x 100 from 20 to 420, long enough for the refresh header to fire.
        touch(list, 100, 20, 420);
    }

    /** Taps the list's load-more footer. */
    private static void more(ListView list) {
        // The last adapter position is the load-more footer, so its view is built and clicked, as
        // a tap on it would be.
        row(list, list.getAdapter().getCount() - 1).performClick();
    }

    @Test
    public void homeTab() throws Exception {
        // The city is stored before the tabs start, so the home page loads its data for that city.
        city("北京");
        View home = home();
        ViewPager banners = (ViewPager) home.findViewById(R.id.vp);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        banners.setCurrentItem(0, false);
        page(banners, 0).performClick(); // a banner of type 2
        assertEquals("http://new.api.rideapp.example/m/knowledge?id=1", opened(WebViews.class).getStringExtra("url"));

        ListView suits = (ListView) home.findViewById(R.id.marrycarcombo_activity_listview);
        ListView packages = (ListView) home.findViewById(R.id.marrycarlm_listview);
        waitRows(suits, 2);
        // Four best sellers plus one "see all" row give 5 adapter rows.
        assertEquals(4 + 1, packages.getAdapter().getCount()); // best sellers and "see all"
        // Logged out, a tap on a suit opens the register screen; after login() the same tap opens
        // its details.
        suits.performItemClick(null, 0, 0);
        opened(RegisterActivity.class);
        login();
        suits.performItemClick(null, 0, 0);
        MarryCarSuitParticulars suit = follow(MarryCarSuitParticulars.class);
        waitForText(suit.getWindow().getDecorView(), "劳斯莱斯幻影尊享套餐");
        assertEquals("￥12400 头车：劳斯莱斯幻影 × 1", text(suit, R.id.suitparticulars_tv_price) + " " + text(suit, R.id.suitparticulars_tv_head));
        // Package row 1 opens the romance package with order id 5.
        packages.performItemClick(null, 1, 1);
        assertEquals("5", opened(MarryRomanceCombo.class).getStringExtra("order_id"));

        click(home, R.id.menu_main_iv_romancecombo);
        // The romance menu chooses between opening the list and a toast only after an asynchronous
        // answer, so the test waits for the intent before checking it.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        opened(MarryCarCombo.class);
        click(home, R.id.menu_main_iv_freedomgroup);
        opened(MarryMotorcadeType.class);
        click(home, R.id.menu_iv_lyyc);
        opened(ProtocolCarActivity.class);
        click(home, R.id.menu_main_iv_onekeyordercar);
        assertEquals("http://www.wedding-cars.example/wap/orderCar", opened(WebViews.class).getStringExtra("url"));

        click(home, R.id.marrymenucar_activity_maptitle_csname);
        click(follow(CityActivity.class), R.id.marry_car_city_liear); // no fix: the default row
        assertEquals("北京", context().getSharedPreferences("map_xy", Context.MODE_PRIVATE).getString("map_city", ""));
    }

    /**
     * Joins the name texts of rows from "from" to the end with single spaces; passing 1 skips row
     * 0, which holds the hot-city grid.
     */
    private static String names(ListView list, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < list.getAdapter().getCount(); i++) b.append(i > from ? " " : "").append(text(row(list, i), R.id.name));
        return b.toString();
    }

    @Test
    public void locatedCityAndCityPicker() throws Exception {
        // The city comes with its 市 suffix; the offer dialog and picker show it without, as the
        // assertions below check.
        LocationStandIn.set("上海市", "021", 31.23, 121.47);
        View home = home();
        Dialog offer = dialogWith(R.id.tv_tishi);
        assertEquals("定位到你所在的城市是上海，是否切换城市", text(offer.getWindow().getDecorView(), R.id.tv_tishi));
        offer.findViewById(R.id.cancelbtn_ok).performClick();
        CityActivity picker = follow(CityActivity.class);
        assertEquals("上海", text(picker, R.id.marray_car_city_dfname));
        ListView cities = (ListView) picker.findViewById(R.id.marry_car_city_listview);
        // 7 rows: the hot-city grid at 0, then the 6 cities in alphabetical order.
        waitRows(cities, 7); // the hot-city grid, then A-Z
        assertEquals("北京 广州 杭州 上海 沈阳 天津", names(cities, 1));
        View bar = picker.findViewById(R.id.sidrbar);
        // The side bar is split into 26 letter slots; 19.5 / 26 of its height is the middle of
        // slot 19, the twentieth letter, T, and the list then selects position 6, the last city
        // row.
        touch(bar, bar.getWidth() / 2f, bar.getHeight() * 19.5f / 26, bar.getHeight() * 19.5f / 26); // T
        idle();
        assertEquals(6, cities.getSelectedItemPosition());
        EditText search = (EditText) picker.findViewById(R.id.et);
        // Search text matches either the city name or its initial letter: "S" gives both cities
        // that start with S, "B" gives one.
        search.setText("上海");
        assertEquals("上海", names(cities, 0));
        search.setText("B");
        assertEquals("北京", names(cities, 0));
        search.setText("S");
        assertEquals("上海 沈阳", names(cities, 0));
        // Clearing the search brings back the grid row plus all cities, which the grid click below
        // needs at child 0.
        search.setText("");
        waitRows(cities, 7);
        idle();
        ((GridView) cities.getChildAt(0).findViewById(R.id.marry_car_city_listview_item_gridview)).performItemClick(null, 2, 2); // 广州, not served
        // The chosen city is saved even though it is not served, and the home title follows it.
        assertEquals("广州", context().getSharedPreferences("map_xy", Context.MODE_PRIVATE).getString("map_city", ""));
        Dialog notServed = dialogWith(R.id.cancelbtn_ok);
        assertEquals("广州", text(home, R.id.marrymenucar_activity_maptitle_csname));
        assertTrue(texts(notServed.getWindow().getDecorView()).contains("当前城市暂未开通"));
        // With no packages in that city the romance menu shows a toast and opens nothing.
        click(home, R.id.menu_main_iv_romancecombo); // no packages there: no list
        waitToast("套餐即将开通，敬请期待!");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void cityTypedBeforeTheCitiesArrive() throws Exception {
        // Only create() runs, so text is typed while the city list is still loading; the list must
        // still end with its 7 rows.
        CityActivity picker = Robolectric.buildActivity(CityActivity.class).create().get(); // its cities still on their way
        ((EditText) picker.findViewById(R.id.et)).setText("上");
        waitRows((ListView) picker.findViewById(R.id.marry_car_city_listview), 7);
    }

    @Test
    public void locatedCityNotServedIsSaidAndCancelGoesBackToBeijing() throws Exception {
        // A located city that is not served shows a dialog with a cancel button but without
        // tv_tishi, which is what tells it apart from the switch-city offer.
        LocationStandIn.set("杭州市", "0571", 30.27, 120.15);
        View home = home();
        Dialog[] notServed = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.cancelbtn_cancel) != null && d.findViewById(R.id.tv_tishi) == null) notServed[0] = d;
            }
            return notServed[0] != null;
        });
        // Cancelling falls back to Beijing, and the home page then reloads its two suits.
        notServed[0].findViewById(R.id.cancelbtn_cancel).performClick();
        idle();
        assertEquals("北京", text(home, R.id.marrymenucar_activity_maptitle_csname));
        waitRows((ListView) home.findViewById(R.id.marrycarcombo_activity_listview), 2);
    }

    /**
     * Follow-car count and price joined by a space, for example "6 ￥12400".
     */
    private static String price(Activity combo) {
        return text(combo, R.id.marryfreedompartion_edit_num) + " " + text(combo, R.id.marrycarsuitparticulars_tv_carprices);
    }

    /**
     * Joins package, head car, follow car, follow count and price with "|"; a package without a
     * head car gives "null" in the second field.
     */
    private static String order(FreedomOrderMessage form) {
        Freedomorder o = (Freedomorder) form.getIntent().getSerializableExtra("order_info");
        return o.getPackage_id() + "|" + o.getHea_car_id() + "|" + o.getFoo_car_id() + "|" + o.getFoo_car_count() + "|" + o.getPrice();
    }

    @Test
    public void packageDetailAndBooking() throws Exception {
        MarryRomanceCombo combo = romance("1");
        assertEquals("劳斯莱斯幻影尊享套餐", text(combo, R.id.combo_tv_carname));
        assertNoLoadingBox();
        assertEquals("6 ￥12400", price(combo)); // 8800 + 6 x 600
        Calendar saturday = nextPlainSaturday();
        // A weekend adds 10%: 12400 × 1.1 = 13640.
        pickDate(combo, saturday, "￥13640"); // weekends +10%
        String day = String.format(Locale.US, "%1$tY-%1$tm-%1$td", saturday);
        assertEquals(day, text(combo, R.id.combo_date_item));
        assertEquals("6 ￥13640", price(combo));
        click(combo, R.id.marryfreedompartion_but_subtract); // "+"
        // Seven follow cars on the weekend: (8800 + 7 × 600) × 1.1 = 14300.
        assertEquals("7 ￥14300", price(combo));
        click(combo, R.id.marryfreedompartion_but_up); // "-"
        assertEquals("6 ￥13640", price(combo));

        click(combo, R.id.button02);
        idle();
        assertEquals("超时费用：2560元 /小时", text(combo, R.id.elsecost_tv_outime)); // (800 + 6 x 80) x 2
        click(combo, R.id.button03);
        idle();
        ListView evaluations = (ListView) combo.findViewById(R.id.freedomevaluate_listview);
        waitRows(evaluations, 3); // package 1's own, newest first
        assertEquals("车很干净，跟车稍晚了十分钟。", text(row(evaluations, 0), R.id.evaluate_item_tvcontext));
        click(combo, R.id.button01);
        idle();
        assertEquals("基本套餐：5小时 60公里", text(combo, R.id.costexplain_tv_basic));

        click(combo, R.id.combo_main_evaluation);
        assertEquals("1", opened(MoreEvaluation.class).getStringExtra("id"));
        // The head car and follow car thumbnails open their car pages with ids 101 and 111, the
        // same ids the booking form below receives.
        click(combo, R.id.marrycarsuitparticulars_Iv_heacars);
        assertEquals("101", opened(MarryFreedomCarParticulars.class).getStringExtra("id"));
        click(combo, R.id.marrycarsuitparticulars_Iv_heacar);
        assertEquals("111", opened(MarryFreedomCarParticulars.class).getStringExtra("id"));
        click(combo, R.id.marrycar_activity_sousuo);
        assertTrue(opened(WebViews.class).getStringExtra("url").startsWith("https://static.meiqia.com/"));
        click(combo, R.id.car_fenxiang);
        assertEquals("确定拨打 4000000000 吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Booking while logged out goes to the register screen; after login() the same button
        // opens the order form.
        click(combo, R.id.marrycarsuitparticulars_tv_yd);
        opened(RegisterActivity.class);
        login();
        click(combo, R.id.marrycarsuitparticulars_tv_yd);
        FreedomOrderMessage form = follow(FreedomOrderMessage.class);
        // The form gets the chosen date and the weekend price worked out above, with 6 follow
        // cars.
        assertEquals("1|101|111|6|13640", order(form));
        assertEquals(day, text(form, R.id.freedom_or_data));
        assertEquals("合计  13640元", text(form, R.id.price));
    }

    @Test
    public void followCarsBetween1And20AndNoBookingWithoutDate() throws Exception {
        login();
        // 16 increments from 5 would reach 21; the count stops at 20 with a toast, so the price is
        // 6600 + 20 × 500 = 16600.
        MarryRomanceCombo combo = romance("2"); // 6600 + 5 x 500
        for (int i = 0; i < 16; i++) click(combo, R.id.marryfreedompartion_but_subtract);
        assertEquals("跟车不能超过20", ShadowToast.getTextOfLatestToast());
        assertEquals("20 ￥16600", price(combo));
        // 20 decrements from 20 stop at 1, giving 6600 + 1 × 500 = 7100.
        for (int i = 0; i < 20; i++) click(combo, R.id.marryfreedompartion_but_up);
        assertEquals("1 ￥7100", price(combo));
        // With no date chosen, booking opens no screen and shows the calendar instead.
        click(combo, R.id.marrycarsuitparticulars_tv_yd);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing()); // the calendar
    }

    @Test
    public void fixedPriceDateStepsByItsFollowCarPrice() throws Exception {
        MarryRomanceCombo combo = romance("1");
        Calendar feb14 = Calendar.getInstance();
        feb14.set(Calendar.MONTH, Calendar.FEBRUARY);
        feb14.set(Calendar.DAY_OF_MONTH, 14);
        // If Feb 14 of this year is not after now, next year's is used so a future date is picked.
        if (!feb14.after(Calendar.getInstance())) feb14.add(Calendar.YEAR, 1);
        pickDate(combo, feb14, "￥13694"); // the day's own prices: head 9500 + 6 x 699
        assertEquals("6 ￥13694", price(combo));
        // On this date each follow car costs that day's 699: 9500 + 7 × 699 = 14393, and after two
        // decrements 9500 + 5 × 699 = 12995.
        click(combo, R.id.marryfreedompartion_but_subtract);
        assertEquals("7 ￥14393", price(combo));
        click(combo, R.id.marryfreedompartion_but_up);
        click(combo, R.id.marryfreedompartion_but_up);
        assertEquals("5 ￥12995", price(combo));
    }

    @Test
    public void packageWithoutHeadCarBooks() throws Exception {
        login();
        MarryRomanceCombo combo = romance("13");
        // Package 13 has no head car; 4000 × 1.1 gives the 4400 weekend price.
        assertEquals("8 ￥4000", price(combo));
        pickDate(combo, nextPlainSaturday(), "￥4400"); // the city's weekend rule
        click(combo, R.id.marrycarsuitparticulars_tv_yd);
        FreedomOrderMessage form = follow(FreedomOrderMessage.class);
        assertEquals("13|null|112|8|4400", order(form));
        // With no head car the form shows a head-car colour of 无 with count 0.
        assertEquals("无 x 0", text(form, R.id.h_color));
    }

    /**
     * Opens the tab's drop-down through its first child; the car-type options are clicked through
     * the row's inner layout, while the other tabs take an item click on the list.
     */
    private static void filter(Activity combo, int tabs, int position) {
        ((ViewGroup) combo.findViewById(tabs)).getChildAt(0).performClick();
        ListView options = (ListView) popup(R.id.listView);
        if (tabs == R.id.combo_typeCars) row(options, position).findViewById(R.id.choose_item_linear).performClick();
        else options.performItemClick(null, position, position);
    }

    @Test
    public void packageListPagesAndFilters() throws Exception {
        city("北京");
        MarryCarCombo combo = start(MarryCarCombo.class, null);
        assertEquals("浪漫套餐  北京", text(combo, R.id.titlebar_tv));
        ListView list = (ListView) combo.findViewById(R.id.marrycarcombo_activity_listview);
        // Counts include the refresh header and the load-more footer, so 10 packages make 12 rows.
        waitRows(list, 10 + 2); // + refresh header and load-more footer
        more(list);
        waitRows(list, 11 + 2);
        // Position 0 is the header, so position 11 is the eleventh package, with order id 13.
        list.performItemClick(null, 11, 11);
        assertEquals("13", opened(MarryRomanceCombo.class).getStringExtra("order_id"));
        // A pull goes back to the first page, and the next load-more must again fetch page two.
        pull(list);
        waitRows(list, 10 + 2);
        more(list);
        waitRows(list, 11 + 2);
        // A third page has nothing, so the count stays at 11 + 2 and the footer returns to its
        // idle hint.
        more(list); // past the last page: the list stays
        TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
        waitFor(() -> "查看更多".equals(hint.getText().toString()));
        assertEquals(11 + 2, list.getAdapter().getCount());
        assertEquals(View.GONE, combo.findViewById(R.id.combo_linear).getVisibility());

        // Filters add up: a price band, then a car type, then a style that none matches.
        filter(combo, R.id.combo_price, 3); // 8000-12000: packages 2 and 8
        waitRows(list, 2 + 2);
        filter(combo, R.id.combo_price, 0); // 全部价格
        waitRows(list, 10 + 2);
        filter(combo, R.id.combo_price, 3);
        waitRows(list, 2 + 2);
        filter(combo, R.id.combo_typeCars, 3); // 白
        waitRows(list, 1 + 2);
        assertEquals("头车：宾利慕尚 ×1", text(row(list, 1), R.id.item_combo_head));
        filter(combo, R.id.combo_carcolor, 4); // 时尚
        // With no rows the empty view combo_linear becomes visible, while only header and footer
        // stay in the adapter.
        waitFor(() -> combo.findViewById(R.id.combo_linear).getVisibility() == View.VISIBLE); // "none"
        assertEquals(0 + 2, list.getAdapter().getCount());
        // Resetting the style keeps the price and car type chosen before, so one package remains.
        filter(combo, R.id.combo_carcolor, 0); // 全部类型
        waitRows(list, 1 + 2);
        filter(combo, R.id.combo_carcolor, 2); // 豪华
        waitRows(list, 1 + 2);
        list.performItemClick(null, 1, 1);
        assertEquals("2", opened(MarryRomanceCombo.class).getStringExtra("order_id"));
    }

    @Test
    public void allEvaluationsAndPhotos() throws Exception {
        click(romance("4"), R.id.combo_main_evaluation);
        MoreEvaluation more = follow(MoreEvaluation.class);
        ListView list = (ListView) more.findViewById(R.id.more_listview);
        waitRows(list, 10 + 2);
        assertNoLoadingBox();
        // Overall score, then the four sub-scores, each read from its own text view.
        assertEquals("4分 4分 5分 4分 4分", text(more, R.id.more_yhpl_zong) + " " + text(more, R.id.more_zdss_ds) + " "
                + text(more, R.id.more_clzj_ds) + " " + text(more, R.id.more_jsfw_ds) + " " + text(more, R.id.more_msxf_sl));
        assertEquals("黑白搭配很经典，朋友都说好看。", text(row(list, 1), R.id.evaluate_item_tvcontext));
        int[] shown = {R.id.evaluate_image_a, R.id.evaluate_image_bimage_b, R.id.evaluate_item_image};
        // For a row with n photos only view n - 1 of the three is visible: a single image, two
        // images, or the grid for three and more; with no photos k never equals -1, so all three
        // stay hidden.
        for (int photos = 0; photos <= 3; photos++) { // the newest four have 0, 1, 2 and 3 photos
            for (int k = 0; k < 3; k++) {
                assertEquals(k == photos - 1, row(list, 1 + photos).findViewById(shown[k]).getVisibility() == View.VISIBLE);
            }
        }
        more(list);
        waitRows(list, 11 + 2);
        GridView grid = (GridView) row(list, 11).findViewById(R.id.evaluate_item_image);
        // Tapping the third photo of the four opens the viewer at index 2, shown 1-based as 3/4.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.marrysocialgridview_item_tv_image).performClick();
        SpaceImageDetailActivity photo = follow(SpaceImageDetailActivity.class);
        assertEquals("http://www.rideapp.example/pic/eva-19-c.png", photo.getIntent().getStringArrayListExtra("datas").get(2));
        assertEquals("3/4", text(photo, R.id.spaceimagedetail_tv_index));
        ((ViewPager) photo.findViewById(R.id.spaceimagedetail_viewpager)).setCurrentItem(3);
        assertEquals("4/4", text(photo, R.id.spaceimagedetail_tv_index));
    }

    @Test
    public void ceremonyCars() throws Exception {
        ProtocolCarActivity cars = start(ProtocolCarActivity.class, null);
        ListView list = (ListView) cars.findViewById(R.id.protocolcar_lv);
        waitRows(list, 10 + 2);
        more(list);
        waitRows(list, 11 + 2);
        pull(list);
        waitRows(list, 10 + 2);
        // After a pull the paging starts over, so this load-more must bring page two back.
        more(list); // again, after the refresh
        waitRows(list, 11 + 2);
        // Position 11 is the eleventh car row after the header, and its page loads the web view
        // for id 11.
        list.performItemClick(null, 11, 11);
        ProtocolHtml5 page = follow(ProtocolHtml5.class);
        assertEquals("http://new.api.rideapp.example/m/ritecar?id=11", shadowOf((WebView) page.findViewById(R.id.webview_context)).getLastLoadedUrl());
        click(page, R.id.titlebar_tv_right);
        assertEquals("http://new.api.weddingcars.example/m/page/image?id=39", opened(WebViews.class).getStringExtra("url"));
        click(page, R.id.relativelayout_zxzx);
        assertTrue(opened(WebViews.class).getStringExtra("url").startsWith("https://static.meiqia.com/"));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void oneKeyOrder() throws Exception {
        MarryOneKeyDrawCar form = start(MarryOneKeyDrawCar.class, null);
        type(form, R.id.marryonkeydrawcar_main_city, "北京");
        type(form, R.id.marryonkeydrawcar_main_phone, "13800138000");
        type(form, R.id.marryonkeydrawcar_main_number, "6");
        click(form, R.id.marryonkeydrawcar_main_data);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(String.format(Locale.US, "%1$tY-%1$tm-%1$td", Calendar.getInstance()), text(form, R.id.marryonkeydrawcar_main_data));
        // The contact is checked before the city, so the missing contact is reported first even
        // though the other fields are filled.
        click(form, R.id.marryonekey_my_main_buttuichu);
        assertEquals("请填写联系人！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.marryonkeydrawcar_main_userperser, "王小明");
        type(form, R.id.marryonkeydrawcar_main_city, "广州");
        click(form, R.id.marryonekey_my_main_buttuichu);
        // The city check waits on an answer, so the toast is awaited rather than read at once.
        waitToast("该城市暂未开通婚车服务");
        type(form, R.id.marryonkeydrawcar_main_city, "北京");
        click(form, R.id.marryonekey_my_main_buttuichu);
        // A served city with every field filled shows the confirmation dialog, whose OK button is
        // clicked.
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void carMap() throws Exception {
        // The city is stored before the map starts, so the map loads that city's cars.
        city("上海");
        MarryCarMapActivity map = start(MarryCarMapActivity.class, null);
        AMap amap = ((MapView) map.findViewById(R.id.marrycar_map_mapview)).getMap();
        waitFor(() -> amap.getMapScreenMarkers().size() == 2);
        String titles = "";
        // Titles are joined so the assertion message lists every marker on failure; marker order
        // is not checked.
        for (Marker m : amap.getMapScreenMarkers()) titles += m.getTitle() + " ";
        assertTrue(titles, titles.contains("奔驰S400L") && titles.contains("法拉利458"));
    }
}
