/*
 * Drives the per-car rental screens through Robolectric against the BackendServer: the car list
 * with paging, spinners, advanced search, city choice, map and banner; the car detail with
 * favourites and the cart; and the comments list. Most steps click or touch, then poll with
 * waitFor until a list or text reflects the server's answer, and follow() opens the screen the app
 * asked for next. names() reads rows straight from the wrapped adapter, independent of layout,
 * while texts() and shown() read what is displayed. Logging in only writes the LOGIN preferences,
 * and each test ends by clearing the LocationStandIn fix.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.LocationStandIn;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.jaltalix.hunchelaila.activity.marrycar.AdvancedSearch;
import com.jaltalix.hunchelaila.activity.marrycar.CalendarActivity;
import com.jaltalix.hunchelaila.activity.marrycar.CarCommentActivity;
import com.jaltalix.hunchelaila.activity.marrycar.CarParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.CarSiteActivity;
import com.jaltalix.hunchelaila.activity.marrycar.CityActivity;
import com.jaltalix.hunchelaila.activity.marrycar.MarryCarActivity;
import com.jaltalix.hunchelaila.activity.my.MyEnshrineActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCar;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.widget.CalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The older per-car rental screens (car list, cities, car detail, cart, comments). */
@RunWith(RobolectricTestRunner.class)
public class CarRentalTest extends AppTestSupport {

    @After
    public void noFix() {
        // Clearing the fix keeps a location set in one test from reaching the next test's list.
        LocationStandIn.clear();
    }

    /** Ten cars a page, load-more, refresh, a type filter, the map pane and its bubble, the banner. */
    @Test
    public void carListPagesFiltersMapAndBanner() throws Exception {
        // carList has already waited for a first non-empty list.
        MarryCarActivity list = carList().get();
        ListView lv = cars(list);
        // The first page holds ten cars.
        waitNames(lv, 10);
        ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getCount() - 1, null, lv).performClick(); // the footer: more
        // The footer clicked above loads the second page, which adds one car for eleven in all.
        waitNames(lv, 11);
        // ListView.getCount is the count the list last took from its adapter, so equality shows
        // the adapter announced the new page and did not only change its data.
        assertEquals(lv.getAdapter().getCount(), lv.getCount()); // the list itself was told of the page
        // Pulling down reloads from page one, dropping the second page, so the count goes back to
        // ten.
        pull(lv);
        waitNames(lv, 10);
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getCount() - 1, null, lv).performClick(); // page 2 again
        waitNames(lv, 11);
        ViewPager ads = (ViewPager) list.findViewById(R.id.vp);
        // Three banner pages once the banner adapter is set.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
        // Closing the banner hides its pager.
        list.findViewById(R.id.carparticulars_main_delete_guanggao).performClick();
        assertFalse(ads.isShown());

        select(list, R.id.marrycar_activity_chexing, "高档轿车", R.id.marrycar_activity_jiage, "600-1000元"); // two quick choices: their markers don't add up
        // Type and price apply together, leaving the two cars that match both.
        waitNames(lv, "奔驰E260L", "宝马525Li");
        list.findViewById(R.id.marrycar_activity_ditu).performClick();
        // The map button swaps the list for the map.
        MapView map = (MapView) list.findViewById(R.id.map);
        assertTrue(map.isShown() && !lv.isShown());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the camera moves to the markers
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        assertEquals(2, markers.size());
        // Marker order is not fixed, so the wanted marker is picked by its latitude.
        Marker bmw = markers.get(markers.get(0).getPosition().latitude == 39.9834 ? 0 : 1); // 宝马525Li
        // The marker's map position is turned into screen pixels; the tap then lands 10 pixels
        // above that point, with equal y values so only down and up are sent.
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(bmw.getPosition());
        touch(map, p.x, p.y - 10, p.y - 10); // a finger taps its marker
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View bubble = map.findViewById(R.id.map_item_lin);
        // The bubble shows brand and series on one line and the daily price on the next.
        assertEquals("宝马  5系\n￥750元/天\n", texts(bubble));
        bubble.performClick();
        // Clicking the bubble opens the detail screen of that same car.
        assertEquals("宝马525Li  2016", shown(follow(CarParticulars.class), R.id.advancedserch_activity_tvName));

        // A second click on the map button switches back to the list.
        list.findViewById(R.id.marrycar_activity_ditu).performClick();
        assertTrue(lv.isShown() && !map.isShown());
        assertFalse(ads.isShown()); // a closed banner stays closed
    }

    /** The price labels become the bounds the list asks for; the sort spinner orders by price. */
    @Test
    public void priceAndSortSpinners() throws Exception {
        MarryCarActivity list = carList().get();
        ListView lv = cars(list);
        // Each price label becomes the bounds the list requests; each band is checked by the exact
        // car names it returns.
        select(list, R.id.marrycar_activity_jiage, "300元以下");
        waitNames(lv, "大众帕萨特");
        select(list, R.id.marrycar_activity_jiage, "3500元以上");
        waitNames(lv, "劳斯莱斯幻影", "法拉利458");
        select(list, R.id.marrycar_activity_jiage, "300-600元");
        waitNames(lv, "奥迪A6L", "丰田凯美瑞");
        // Sorting keeps the current price band and only reorders its two cars, cheapest first here
        // and dearest first below.
        select(list, R.id.marrycar_activity_zhpx, "价格最低");
        waitNames(lv, "丰田凯美瑞", "奥迪A6L");
        select(list, R.id.marrycar_activity_zhpx, "价格最高");
        waitNames(lv, "奥迪A6L", "丰田凯美瑞");
        // The all-prices label lifts the bound, and the full first page of ten comes back.
        select(list, R.id.marrycar_activity_jiage, "全部价格");
        waitNames(lv, 10);
    }

    /** A price chosen before the first list arrives is what the list then shows. */
    @Test
    public void priceChosenBeforeTheFirstList() throws Exception {
        // Built here rather than through carList, which would first wait for a list, so the price
        // is chosen before any answer arrives.
        MarryCarActivity list = Robolectric.buildActivity(MarryCarActivity.class, new Intent(context(), MarryCarActivity.class)).setup().get();
        select(list, R.id.marrycar_activity_jiage, "300元以下");
        ListView lv = cars(list);
        // The null check comes first because names() casts the adapter and would throw before the
        // list has one.
        waitFor(() -> lv.getAdapter() != null && names(lv).equals(Arrays.asList("大众帕萨特")));
    }

    /** Advanced search stores its criteria (base64) and the list honours them until a refresh. */
    @Test
    public void advancedSearchCriteriaAreHonouredUntilRefresh() throws Exception {
        ActivityController<MarryCarActivity> controller = carList();
        ListView lv = cars(controller.get());
        // Choosing a type and a colour and confirming stores the criteria in the base64
        // preferences and closes the search screen.
        search(controller.get(), "高档轿车", "白");
        SharedPreferences base64 = context().getSharedPreferences("base64", Context.MODE_PRIVATE);
        assertTrue(base64.getBoolean("advanced", false));
        // A full pause-to-resume cycle brings the list back to the front, and it must then show
        // only the car matching the stored criteria.
        controller.pause().stop().restart().start().resume();
        waitNames(lv, "宝马525Li");
        // A pull-to-refresh drops the criteria: the list returns to ten cars and the stored key
        // oAuth_1 is gone.
        pull(lv);
        waitNames(lv, 10);
        assertFalse(base64.contains("oAuth_1"));
    }

    /** Criteria left by an earlier list don't crash a new one, which starts without them. */
    @Test
    public void newListStartsWithoutEarlierCriteria() throws Exception {
        ActivityController<MarryCarActivity> controller = carList();
        search(controller.get(), "SUV", "不限");
        // Destroying the first list leaves its stored criteria behind; a fresh list must still
        // come up with a full page of ten.
        controller.pause().stop().destroy();
        waitNames(cars(carList().get()), 10);
    }

    /** The location fix gives the list its city (the city name without its last character). */
    @Test
    public void locationFixGivesTheCity() throws Exception {
        // The fix names the city with a trailing character; the title must show the name without
        // it.
        LocationStandIn.set("上海市", "021", 31.23, 121.47);
        MarryCarActivity list = carList().get();
        // The list for that city holds exactly two cars, in this order.
        waitNames(cars(list), "奔驰S400L", "法拉利458");
        waitFor(() -> shown(list, R.id.marrycar_activity_title_csname).equals("上海"));
    }

    /** The city title opens the city list; a picked city is what the car list then shows. */
    @Test
    public void pickedCityIsWhatTheListShows() throws Exception {
        ActivityController<MarryCarActivity> controller = carList();
        MarryCarActivity list = controller.get();
        // The city title's layout opens the city list.
        list.findViewById(R.id.marraycar_activity_linear_map).performClick();
        CityActivity cities = follow(CityActivity.class);
        ListView lv = (ListView) cities.findViewById(R.id.marry_car_city_listview);
        waitRows(lv, 3);
        assertEquals("北京\n上海\n广州\n", texts(lv));
        // Clicking the third row picks the third city, and the city screen finishes at once.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertTrue(cities.isFinishing());
        SharedPreferences xy = context().getSharedPreferences("map_xy", Context.MODE_PRIVATE);
        // The pick is stored under "city" in the map_xy preferences.
        assertEquals("广州", xy.getString("city", ""));
        // Back on the list, it reloads for the picked city and its title follows.
        controller.pause().stop().restart().start().resume();
        waitNames(cars(list), "宝马X5", "丰田凯美瑞");
        waitFor(() -> shown(list, R.id.marrycar_activity_title_csname).equals("广州"));
        // Once the list has used the pick, map_xy holds nothing at all.
        assertTrue(xy.getAll().isEmpty());
    }

    /** Pictures, specs, seven days, rating, comments and owner; a favourite shows in the favourites list. */
    @Test
    public void carDetailAndFavourites() throws Exception {
        CarParticulars car = openCar(carList().get(), "奔驰E260L");
        // The picture pager holds three pictures.
        assertEquals(3, ((ViewPager) car.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals("京N·8E260 全景天窗 2.0L 高档轿车 黑 5人 ￥1500/全天 4小时50公里", shown(car, R.id.carparticulars_tvchepaihao,
                R.id.carparticulars_tvtc, R.id.carparticulars_tvpl, R.id.carparticulars_tvcllx, R.id.carparticulars_tvcarcolor,
                R.id.carparticulars_tvkzrs, R.id.car_particulars_dayprice, R.id.carparticulars_licheng));
        LinearLayout days = (LinearLayout) car.findViewById(R.id.date_view);
        // Seven day cells, the first showing today's day of the month.
        assertEquals(7, days.getChildCount());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "", shown(days.getChildAt(0), R.id.item_date_day));
        // Comment count, rating, the first two comments with their names, then the owner and
        // acceptance rate, joined by spaces.
        assertEquals("( 2 ) 5 王小明 车况很好，师傅准时。 赵敏 车很新，下次还租。 陈建国 接单率：98%", shown(car, R.id.carparticulars_num,
                R.id.carparticulars_yhplx, R.id.carparticulars_yhplx_tvname, R.id.carparticulars_yhpl_nr1,
                R.id.carparticulars_yhplx_tvname1, R.id.carparticulars_yhpl_nr2, R.id.carparticulars_main_tvuser_name,
                R.id.carparticulars_main_tvjdl));

        car.findViewById(R.id.carparticulars_main_shoucang).performClick(); // a guest logs in first
        follow(RegisterActivity.class);
        // Logging in is only a preference write, and the next click on the star already sees it.
        login();
        car.findViewById(R.id.carparticulars_main_shoucang).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNoLoadingBox();
        // favourites() opens a new favourites screen each time, so the list reflects the server
        // after each click.
        assertTrue(favourites().contains("奔驰E260L"));
        // A second click on the star removes the favourite again.
        car.findViewById(R.id.carparticulars_main_shoucang).performClick();
        waitFor(() -> "收藏已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNoLoadingBox();
        assertFalse(favourites().contains("奔驰E260L"));
    }

    /** A car for another date first asks to empty the cart; the cart then holds the new date. */
    @Test
    public void anotherDateFirstEmptiesTheCart() throws Exception {
        login();
        CarParticulars car = openCar(carList().get(), "奔驰E260L");
        // The first add is for 20 days from today and brings the cart count to 1.
        addToCart(car, 20, "1");
        // The second add, for day 21, opens a question instead, so null is passed and no count is
        // awaited.
        addToCart(car, 21, null);
        View ask = shadowOf((Application) context()).getLatestPopupWindow().getContentView();
        assertTrue(texts(ask).startsWith("车队里已有其他日期的车辆"));
        // Confirming empties the cart and adds the car for the new date, stored as is_jqrq in the
        // jqrq preferences.
        ask.findViewById(R.id.popuwindow_confirm).performClick();
        waitFor(() -> day(21).equals(context().getSharedPreferences("jqrq", Context.MODE_PRIVATE).getString("is_jqrq", "")));
        // The count stays 1 because the cart was emptied before the new add.
        assertEquals("1", shown(car, R.id.carparticulars_main_number));
        car.findViewById(R.id.carparticulars_main_gouwuche).performClick();
        JourneyShoppingCar cart = follow(JourneyShoppingCar.class);
        waitRows((ListView) cart.findViewById(R.id.journeyshoppingcar_listview), 1);
        // The cart's date line shows day 21, formatted yyyy-MM-dd.
        assertEquals("用车日期：" + day(21), shown(cart, R.id.journeyshoppingcar_tv_date));
    }

    /** The schedule, the place to fetch the car, and the call button; a guest's star asks to register. */
    @Test
    public void carDetailOpensScheduleSiteAndCall() throws Exception {
        CarParticulars car = openCar(carList().get(), "奔驰E260L");
        car.findViewById(R.id.carparticulars_rili).performClick();
        ViewPager months = (ViewPager) follow(CalendarActivity.class).findViewById(R.id.viewpager);
        List<String> booked = new ArrayList<String>(((CalendarView) months.getChildAt(0)).getSettingData());
        // The first month page marks the three booked days, 3, 4 and 10 days from today.
        assertEquals(Arrays.asList(day(3), day(4), day(10)), booked);
        car.findViewById(R.id.carparticulars_main_cardidian).performClick();
        assertEquals("北京市朝阳区建国路88号", shown(follow(CarSiteActivity.class), R.id.carsite_tv_address));
        car.findViewById(R.id.carparticulars_rela_call).performClick();
        // Confirming the call dialog starts the dial intent, and idling lets it post.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf((Application) context()).getNextStartedActivity();
        // Action and number are joined so one comparison checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        // Still a guest, the star opens the register screen.
        car.findViewById(R.id.carparticulars_main_shoucang).performClick();
        follow(RegisterActivity.class);
    }

    /** The member's cart with prices and the head-car fee; deleting a car removes it. */
    @Test
    public void cartShowsHeadCarFeeAndDeletes() throws Exception {
        // member 1002: the stand-in's carts outlive a test, and 1001's cart is another test's
        context().getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putInt("memberid", 1002).putString("access_token", "b1a33cbb079b536b4cac7684eedd70d9").commit();
        MarryCarActivity list = carList().get();
        // The first car goes in for day 20, bringing the count to 1.
        addToCart(openCar(list, "宝马525Li"), 20, "1");
        CarParticulars car = openCar(list, "奔驰E260L");
        // Waiting for count 1 on the second car's detail shows it read the cart holding the first
        // car.
        waitFor(() -> car.findViewById(R.id.carparticulars_main_number).isShown() && "1".equals(shown(car, R.id.carparticulars_main_number)));
        // The same day as the first car, so no question pops up and the count becomes 2.
        addToCart(car, 20, "2");
        car.findViewById(R.id.carparticulars_main_gouwuche).performClick();
        JourneyShoppingCar cart = follow(JourneyShoppingCar.class);
        ListView rows = (ListView) cart.findViewById(R.id.journeyshoppingcar_listview);
        waitRows(rows, 2);
        // The total is the sum of the two cars' prices.
        assertEquals("合计：￥1550", shown(cart, R.id.journeyshoppingcar_tv_total));
        rows.performItemClick(rows.getChildAt(1), 1, 1); // 奔驰 as the head car
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Choosing the second car as head car adds its head-car fee: 1550 + 1200 = 2750.
        assertEquals("奔驰E260L 头车费用￥1200", shown(rows.getChildAt(1), R.id.journey_listview_item_tvCar_name,
                R.id.journey_listview_item_tvCar_chedidian));
        // Only the head car's row shows the fee line.
        assertFalse(rows.getChildAt(0).findViewById(R.id.journey_listview_item_tvCar_chedidian).isShown());
        assertEquals("合计：￥2750", shown(cart, R.id.journeyshoppingcar_tv_total));
        // Deleting the first row leaves only the head car.
        rows.getChildAt(0).findViewById(R.id.journey_listview_item_tvdelete).performClick();
        waitRows(rows, 1);
        // A fresh cart screen reloads from the server and still holds only the remaining car.
        ListView again = (ListView) start(JourneyShoppingCar.class, null).findViewById(R.id.journeyshoppingcar_listview);
        waitRows(again, 1);
        assertTrue(texts(again).startsWith("奔驰E260L"));
    }

    /** All comments of the car with their scores. */
    @Test
    public void carCommentsWithScores() throws Exception {
        CarParticulars car = openCar(carList().get(), "宝马525Li");
        car.findViewById(R.id.carparticulars_yhpl_gdpl).performClick();
        ListView lv = (ListView) follow(CarCommentActivity.class).findViewById(R.id.carcomment_listview);
        // The car has three comments.
        waitRows(lv, 3);
        // A row reads name, date, four scores and content, one a line.
        assertTrue(texts(lv.getChildAt(0)).startsWith("李丽\n2016-03-08\n5\n5\n5\n5\n很干净。"));
        // Scrolling to the third row lays it out on screen, since texts() skips rows that are off
        // screen.
        lv.setSelection(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(texts(lv).contains("赵敏\n2016-05-11\n3\n3\n3\n3\n略有迟到。"));
    }

    /** A car with one comment shows that comment and no second one. */
    @Test
    public void oneCommentShowsOnce() throws Exception {
        CarParticulars car = openCar(carList().get(), "宝马X5");
        assertEquals("李丽 空间大，坐得舒服。", shown(car, R.id.carparticulars_yhplx_tvname, R.id.carparticulars_yhpl_nr1));
        // With one comment, the second comment's block is hidden.
        assertFalse(car.findViewById(R.id.carparticulars_main_linearlayout_pl2).isShown());
    }

    // ---- steps ----

    private static ActivityController<MarryCarActivity> carList() throws Exception {
        ActivityController<MarryCarActivity> controller = Robolectric.buildActivity(MarryCarActivity.class,
                new Intent(context(), MarryCarActivity.class)).setup();
        ListView lv = cars(controller.get());
        // The null check comes first because names() casts the adapter and would throw before the
        // list has one.
        waitFor(() -> lv.getAdapter() != null && names(lv).size() > 0);
        return controller;
    }

    private static ListView cars(MarryCarActivity list) {
        return (ListView) list.findViewById(R.id.marrycar_activity_listview);
    }

    /** The car names the list rows show. */
    private static List<String> names(ListView lv) {
        // Reads the wrapped adapter, skipping header and footer, and builds each row with no
        // convertView, so every item counts whether on screen or not.
        List<String> out = new ArrayList<String>();
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(shown(rows.getView(i, null, lv), R.id.item_car_name));
        }
        return out;
    }

    private static void waitNames(ListView lv, String... expected) throws Exception {
        // Exact names in exact order, so a list with an extra or reordered car keeps waiting.
        waitFor(() -> names(lv).equals(Arrays.asList(expected)));
    }

    private static void waitNames(ListView lv, int count) throws Exception {
        // Reaching the count once is not enough; the pause and recheck below make sure it holds.
        waitFor(() -> names(lv).size() == count);
        Thread.sleep(200); // no later page lands on top
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if another page arrived during the pause.
        assertEquals(count, names(lv).size());
    }

    private static void waitRows(ListView lv, int count) throws Exception {
        // Waits on the ListView's own count, then gives it a frame.
        waitFor(() -> lv.getCount() == count);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame: the rows are laid out
    }

    private static CarParticulars openCar(MarryCarActivity list, String name) {
        ListView lv = cars(list);
        // ListView positions include headers, so the header count is added to the name's index.
        int row = names(lv).indexOf(name) + lv.getHeaderViewsCount();
        lv.performItemClick(null, row, row);
        return follow(CarParticulars.class);
    }

    /** The texts of the views, joined by spaces. */
    private static String shown(Object screen, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Accepts either a screen or a view as the root the ids are looked up under.
            View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
            // Joins with single spaces and none before the first, e.g. views showing "a" and "b"
            // give "a b"; each id must be a TextView.
            out.append(out.length() > 0 ? " " : "").append(((TextView) v).getText());
        }
        return out.toString();
    }

    /** Chooses a label in each spinner given (id, label, ...), then lets the choices run, together. */
    private static void select(Activity screen, Object... spinnersAndLabels) {
        // Reads the arguments in pairs, id then label; a label the spinner lacks selects nothing
        // and raises no error.
        for (int c = 0; c < spinnersAndLabels.length; c += 2) {
            Spinner spinner = (Spinner) screen.findViewById((Integer) spinnersAndLabels[c]);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinnersAndLabels[c + 1].equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i, false); // (the one-argument form is shadowed to fire twice)
                }
            }
        }
        // One idle after all choices, so the listeners of every spinner given run in the same
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 高级搜索 from the list: a type and a colour, then 确定. */
    private static void search(MarryCarActivity list, String type, String color) {
        list.findViewById(R.id.marrycar_activity_sousuo).performClick();
        AdvancedSearch search = follow(AdvancedSearch.class);
        select(search, R.id.advancedsearch_type, type);
        select(search, R.id.advancedsearch_color, color);
        search.findViewById(R.id.advancedsarch_confirm).performClick();
        // Confirming must finish the search screen.
        assertTrue(search.isFinishing());
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(ListView lv) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves every 50 pixels from 60 to 360, then up at 400; the y values
        // double as milliseconds after t.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 400; y += 50) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        // Formats as yyyy-MM-dd, the form compared with the calendar's marked days and the stored
        // cart date.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** 加入车队: picks the day in the popup calendar (swiping to its month) and confirms; waits for the count when given. */
    private static void addToCart(CarParticulars car, int fromToday, String count) throws Exception {
        car.findViewById(R.id.carparticulars_main_jrcd).performClick();
        // Idling lets the calendar popup open before month() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        CalendarView month = month(day);
        if (!month.getSettingData().contains(day(fromToday))) { // the last date comes marked already
            tapDay(month, day);
        }
        // Confirms whichever day is marked, tapped now or marked already.
        popup(R.id.advancedsarch_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null count means the caller expects a question rather than a new count.
        if (count != null) {
            waitFor(() -> car.findViewById(R.id.carparticulars_main_number).isShown()
                    && count.equals(shown(car, R.id.carparticulars_main_number)));
        }
    }

    /** The texts the favourites list shows once loaded. */
    private static String favourites() throws Exception {
        // A new favourites screen every call, so it loads what the server holds now.
        ListView lv = (ListView) start(MyEnshrineActivity.class, null).findViewById(R.id.mycar_activity_listview);
        waitFor(() -> lv.getAdapter() != null);
        // Lets the rows bind after the adapter has arrived, before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(lv);
    }
}
