/*
 * Robolectric tests for building a car set from one head car and follow cars: the filtered car
 * lists of MarryMotorcadeType, and the set screen MarryFreedomParticulars with its price,
 * calendar, booking and the screens it opens. choose taps a car in the head (page 0) or follow
 * (page 1) list, and the app then starts the set screen, which shows the set as the backend
 * answers it. buildSet goes through that twice and keeps the team screen in the team field, so a
 * later step can check which page the set screen sent the user back to. Filter menus and the
 * calendar both open as popup windows, read through the latest one shown. Calendar prices are read
 * by drawing a month onto a Canvas that records its text, and days are tapped at their cell in a 7
 * by 6 grid.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MoreEvaluation;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryFreedomCarParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryFreedomParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryMotorcadeType;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.view.ExpandTabView;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.jaltalix.hunchelaila.widget.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The free combination of a head car and follow cars, reached from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class FreeCombinationTest extends AppTestSupport {

    /** The free team that buildSet went through. */
    private MarryMotorcadeType team;

    // ---- free team ----

    @Test
    public void freeTeamFiltersLoadsMoreAndAddsTheChosenCar() throws Exception {
        // The head list starts with 5 cars; the price range narrows it to 2 and "all prices"
        // restores 5, and picking the range again must narrow it once more, so a filter can be
        // cleared and reapplied.
        login();
        MarryMotorcadeType team = openFreeTeam();
        ListView heads = list(team, 0);
        waitForRows(heads, 5);
        pick(team, 0, R.id.freedomcombination_activity_price, "3000-5000");
        waitForRows(heads, 2);
        pick(team, 0, R.id.freedomcombination_activity_price, "全部价格");
        waitForRows(heads, 5);
        pick(team, 0, R.id.freedomcombination_activity_price, "3000-5000");
        waitForRows(heads, 2);
        String shown = texts(heads);
        assertTrue(shown, shown.contains("保时捷Panamera 4S 2015款") && shown.contains("玛莎拉蒂总裁 2016款"));
        // Scrolling by the list's height brings its end into view, so the last visible child is
        // the footer that footer returns.
        heads.scrollListBy(heads.getHeight()); // to the end of the list
        footer(heads).performClick(); // load more: no second page
        // No rows arrive, so there is nothing to wait for; waitIdle only gives the answer time.
        waitIdle();
        // Row 1 of the filtered list is added as the head car, and the set screen then shows it
        // with the head label.
        MarryFreedomParticulars set = choose(team, 0, 1);
        waitForText(root(set), "玛莎拉蒂 总裁 2016 白(头车)");
    }

    @Test
    public void brandAndColourFiltersNarrowTheFollowCars() throws Exception {
        MarryMotorcadeType team = openFreeTeam();
        // This tab shows the follow cars on page 1, six of them unfiltered.
        team.findViewById(R.id.motorcade_tab_with).performClick();
        ListView follows = list(team, 1);
        waitForRows(follows, 6);
        pick(team, 1, R.id.freedomcombination_activity_typeCars, "奔驰");
        waitForRows(follows, 2);
        pick(team, 1, R.id.freedomcombination_activity_typeCars, "全部品牌");
        waitForRows(follows, 6);
        pick(team, 1, R.id.freedomcombination_activity_typeCars, "奔驰");
        waitForRows(follows, 2);
        // The colour narrows the brand's two cars to one, and clearing the colour gives two again,
        // so the brand filter holds while the colour changes.
        pick(team, 1, R.id.freedomcombination_activity_carcolor, "红");
        waitForRows(follows, 1);
        assertTrue(texts(follows).contains("奔驰C级 C200L 2016款"));
        pick(team, 1, R.id.freedomcombination_activity_carcolor, "全部颜色");
        waitForRows(follows, 2);
    }

    @Test
    public void listsTheCurrentCityAndSendsLoggedOutUsersToLogin() throws Exception {
        // The team lists only the stored city's cars, two here.
        context().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit().putString("map_city", "上海").commit();
        MarryMotorcadeType team = openFreeTeam();
        waitForRows(list(team, 0), 2);
        assertTrue(texts(list(team, 0)).contains("宾利飞驰 2016款"));
        // Position 1 is the first car after the header row; logged out, the tap opens the login
        // screen instead of the set.
        list(team, 0).performItemClick(null, 1, 0);
        follow(RegisterActivity.class);
    }

    // ---- combination detail ----

    @Test
    public void detailCountsFollowCarsAndRemovesOne() throws Exception {
        login();
        MarryFreedomParticulars set = buildSet();
        View screen = root(set);
        assertTrue(texts(screen).contains("宾利 慕尚 2016 白(头车)"));
        assertTrue(texts(screen).contains("奔驰 E级 E260L 2016 黑(跟车)"));
        // 7200 is the head car's 6600 plus one follow car at 600.
        assertEquals("￥7200", price(set));
        set.findViewById(R.id.marryfreedompartion_but_subtract).performClick(); // ＋
        // Each further follow car adds its 600.
        assertEquals("￥7800", price(set));
        set.findViewById(R.id.marryfreedompartion_but_up).performClick(); // －
        assertEquals("￥7200", price(set));

        set.findViewById(R.id.marryfreedomparticulars_tv_nocarwitth).performClick(); // 不要跟车
        waitForText(screen, "＋ 选择跟车");
        // With no follow car left, the price is the head car's 6600 alone.
        waitForPrice(set, "￥6600");
        assertFalse(texts(screen).contains("(跟车)"));
        final MarryFreedomParticulars alone = set;
        waitFor(() -> "1200元 /小时".equals(((TextView) alone.findViewById(R.id.freedom_tv_outime)).getText().toString())); // the head car's 600 x 2
        set.findViewById(R.id.marrymakeuppay_buttuichu).performClick(); // 换头车: back to the head page
        shadowOf(Looper.getMainLooper()).idle();
        // The set screen finishes, and the team screen shows its head page again.
        assertTrue(set.isFinishing());
        assertTrue(page(team, 0).isShown()); // MarryMotorcadeType.mhandler 1
        assertFalse(page(team, 1).isShown());
        set = choose(team, 0, 0); // the set, as the backend now holds it
        waitForText(root(set), "劳斯莱斯 幻影 2015 黑(头车)");
        // 8800 is the price of that head car, still with no follow car.
        waitForPrice(set, "￥8800");
        assertTrue(texts(root(set)).contains("＋ 选择跟车"));
        assertFalse(texts(root(set)).contains("(跟车)"));
    }

    @Test
    public void detailInACityTheBackendDoesNotKnowShowsNoPrice() throws Exception {
        login();
        context().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit().putString("map_city", "成都").commit();
        // Opened directly without going through the team; the price shown stays at ￥0.
        waitForPrice(start(MarryFreedomParticulars.class, null), "￥0"); // the answer is not 200
    }

    @Test
    public void calendarPricesPickedDateAndBooking() throws Exception {
        login();
        MarryFreedomParticulars set = buildSet();
        // nextDay skips the days with their own rules, so these two days price by the weekend rule
        // and by no rule.
        Calendar weekend = nextDay(true), weekday = nextDay(false);
        assertDayPrice(set, weekend, "￥7920"); // (6600 + 600) × 110%
        assertDayPrice(set, weekday, "￥7200"); // no rule: the set's price
        // Tapping the day and confirming sets the set's date, and the shown price becomes that
        // day's.
        tapDay(weekend);
        popup().getContentView().findViewById(R.id.advancedsarch_confirm).performClick();
        assertEquals("￥7920", price(set));
        set.findViewById(R.id.marryfreedompartion_but_subtract).performClick(); // ＋: 7260 + 2 × 660
        assertEquals("￥8580", price(set));
        set.findViewById(R.id.marryfreedompartion_but_up).performClick();
        assertEquals("￥7920", price(set));

        set.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick(); // 立即预订
        FreedomOrderMessage order = follow(FreedomOrderMessage.class);
        String shown = texts(root(order));
        // The order screen carries the dated total and the date in the format of day().
        assertTrue(shown, shown.contains("合计  7920元"));
        assertTrue(shown, shown.contains(day(weekend)));
        assertTrue(shown, shown.contains("宾利慕尚 2016"));
    }

    @Test
    public void followCarAloneTakenOutOnARuleDate() throws Exception {
        login();
        team = openFreeTeam();
        team.findViewById(R.id.motorcade_tab_with).performClick();
        // -1 waits for any follow cars at all.
        waitForRows(list(team, 1), -1);
        final MarryFreedomParticulars set = choose(team, 1, 0); // Benz E260L (600)
        if (texts(root(set)).contains("(头车)")) { // a head car an earlier set left: out with it first
            set.findViewById(R.id.marryfreedomparticulars_tv_nocarhorder).performClick();
            // Without a head car, the set is the follow car's 600 alone.
            waitForPrice(set, "￥600");
        }
        final Calendar first = nextDay(true); // a weekend day: a day with a rule
        // The calendar is reopened on each try because the day's rule comes in a later answer; a
        // price other than the plain 600 or 0 shows it has come.
        waitFor(() -> { // until the day's rule has come
            set.findViewById(R.id.date_item_ock).performClick();
            String p = calendarPrices(first).get(first.get(Calendar.DAY_OF_MONTH));
            return p != null && !p.equals("￥600") && !p.equals("￥0"); // not the plain price
        });
        tapDay(first);
        popup().getContentView().findViewById(R.id.advancedsarch_confirm).performClick();
        // With the date set, removing the only car leaves the set empty at ￥0.
        set.findViewById(R.id.marryfreedomparticulars_tv_nocarwitth).performClick(); // 不要跟车
        waitForPrice(set, "￥0"); // nothing left in the set
    }

    @Test
    public void fixedDatePricesReplaceTheirCarsPart() throws Exception {
        login();
        MarryFreedomParticulars set = buildSet(2, 2); // Benz S500L 2600 (2999 on 05-20, 2899 on 02-14), BMW 525Li 550 (699 on 05-20)
        Calendar may20 = next(Calendar.MAY, 20), feb14 = next(Calendar.FEBRUARY, 14);
        assertDayPrice(set, may20, "￥3698"); // both fixed: 2999 + 699
        assertDayPrice(set, feb14, "￥3559"); // head fixed: 2899 + 550 × 120%
        // Closes the calendar without picking a day, so no date is set on the set.
        popup().getContentView().findViewById(R.id.advancedsarch_cancel).performClick();
        set.findViewById(R.id.marryfreedompartion_but_subtract).performClick(); // two follow cars
        // 2999 + 2 × 699 = 4397 and 2899 + 2 × 660 = 4219: a fixed date price replaces only its
        // own car's part, once for each follow car.
        assertDayPrice(set, may20, "￥4397");
        assertDayPrice(set, feb14, "￥4219");
    }

    @Test
    public void picturesAndEvaluationsOpenTheirScreens() throws Exception {
        login();
        context().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit().putString("map_city", "上海").commit();
        MarryFreedomParticulars set = buildSet(0, 0); // Bentley Flying Spur, Audi A6L (480)
        View evaluations = set.findViewById(R.id.relativeLayout);
        // The evaluation area is scrolled into view before the tap.
        evaluations.requestRectangleOnScreen(new Rect(0, 0, evaluations.getWidth(), evaluations.getHeight()), true);
        evaluations.performClick(); // 全部评价
        MoreEvaluation more = follow(MoreEvaluation.class);
        // The evaluations listed are those of the stored city.
        waitForText(root(more), "上海的车队很准时。");

        // combination car detail
        set.findViewById(R.id.marrycarsuitparticulars_Iv_heacar).performClick();
        // This control opens the detail of the set's follow car, with its starting price and a
        // single picture.
        MarryFreedomCarParticulars car = follow(MarryFreedomCarParticulars.class);
        waitForText(root(car), "￥480/起");
        String shown = texts(root(car));
        assertTrue(shown, shown.contains("奥迪A6L TFSI 2016款"));
        assertTrue(shown, shown.contains("跟车详情"));
        assertEquals(1, ((ViewGroup) car.findViewById(R.id.freedomcar_pics)).getChildCount());
    }

    // ---- steps ----

    /** The set's price as the screen shows it. */
    private static String price(Activity set) {
        // The text as shown, currency sign included, so checks compare strings such as "￥7200".
        return ((TextView) set.findViewById(R.id.marrycarsuitparticulars_tv_carprices)).getText().toString();
    }

    private static void waitForPrice(final Activity set, final String price) throws Exception {
        // Polls until the shown text equals price exactly.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return price.equals(price(set));
            }
        });
    }

    private static PopupWindow popup() {
        // The most recent popup window in the app: the filter menu after pick opens one, or the
        // calendar after date_item_ock is tapped.
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    private static View root(Activity a) {
        // The whole window, so texts covers every view the activity shows.
        return a.getWindow().getDecorView();
    }

    private static MarryMotorcadeType openFreeTeam() {
        // The tabs' pager holds the home page as its first child, whose free-group icon starts
        // MarryMotorcadeType.
        MainTabActivity tabs = start(MainTabActivity.class, null);
        View home = ((MyViewPager) tabs.findViewById(R.id.viewpagers)).getChildAt(0);
        home.findViewById(R.id.menu_main_iv_freedomgroup).performClick();
        return follow(MarryMotorcadeType.class);
    }

    /** The page of head cars (0) or follow cars (1). */
    private static View page(MarryMotorcadeType team, int page) {
        // The children of motorcade_fragment are the pages in order: 0 head cars, 1 follow cars.
        return ((ViewGroup) team.findViewById(R.id.motorcade_fragment)).getChildAt(page);
    }

    private static ListView list(MarryMotorcadeType team, int page) {
        return (ListView) page(team, page).findViewById(R.id.freedomcombination_listview);
    }

    private static View footer(ListView list) {
        // This is the footer only while the list is scrolled to its end; otherwise it is the last
        // row on screen.
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static void waitIdle() throws Exception {
        // Twenty rounds of idling, each with 25 ms of real sleep, about half a second in all, give
        // answers from other threads time to arrive when there is nothing to wait for.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Waits until the list holds that many cars (-1: some). */
    private static void waitForRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Example: an adapter count of 4 gives 2 cars; a missing adapter counts as 0, so
                // -1 waits for the first car.
                int shown = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2; // header and footer
                return rows < 0 ? shown > 0 : shown == rows;
            }
        });
        // Once the count matches, idling lays the rows out so texts and taps see them.
        shadowOf(Looper.getMainLooper()).idle(); // and laid out
    }

    /** Opens a filter of a page and picks the option with that text, once its list has come. */
    private static void pick(MarryMotorcadeType team, int page, int filter, String option) throws Exception {
        ExpandTabView tab = (ExpandTabView) page(team, page).findViewById(filter);
        waitFor(() -> {
            // Each try reopens the filter's menu, and the option rows are matched on their trimmed
            // text.
            tab.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView options = (ListView) popup().getContentView().findViewById(R.id.listView);
            for (int i = 0; i < options.getChildCount(); i++) {
                View row = options.getChildAt(i);
                if (texts(row).trim().equals(option)) {
                    // A row with a clickable inner item is tapped through it, the others through
                    // the list, at the first visible position plus the child index.
                    View item = row.findViewById(R.id.choose_item_linear);
                    if (item != null && item.hasOnClickListeners()) {
                        item.performClick();
                    } else {
                        options.performItemClick(row, options.getFirstVisiblePosition() + i, 0);
                    }
                    return true;
                }
            }
            tab.onPressBack(); // the filter lists come in their own answer: look again
            return false;
        });
    }

    /** Adds row (0-based) of a page to the set; the app opens the set. */
    private static MarryFreedomParticulars choose(MarryMotorcadeType team, int page, int row) throws Exception {
        // row + 1 skips the header row at position 0.
        list(team, page).performItemClick(null, row + 1, 0);
        // Adding the car goes through the backend first, so this waits until the app has started
        // its next activity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((Application) context()).peekNextStartedActivity() != null;
            }
        });
        MarryFreedomParticulars set = follow(MarryFreedomParticulars.class);
        waitForText(root(set), page == 0 ? "(头车)" : "(跟车)"); // the set as the backend answered it
        return set;
    }

    /** Bentley Mulsanne (6600) as head car, Benz E260L (600) as follow car. */
    private MarryFreedomParticulars buildSet() throws Exception {
        return buildSet(1, 0);
    }

    /** Adds head car headRow and follow car followRow through the free team; the set shows both. */
    private MarryFreedomParticulars buildSet(int headRow, int followRow) throws Exception {
        team = openFreeTeam();
        waitForRows(list(team, 0), -1);
        MarryFreedomParticulars set = choose(team, 0, headRow);
        // choose a follow car: back to the follow page of the free team
        View add = set.findViewById(R.id.marryfreedomparticulars_rl_withs);
        (add.isShown() ? add : set.findViewById(R.id.marrymakeuppay_buttuichu_with)).performClick();
        // Either button finishes the set screen and has the team screen show its follow page,
        // checked through the team field.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.isFinishing());
        assertTrue(page(team, 1).isShown()); // MarryMotorcadeType.mhandler 2
        assertFalse(page(team, 0).isShown());
        waitForRows(list(team, 1), -1);
        // The returned set must show both labels: the follow car just added and the head car kept.
        set = choose(team, 1, followRow);
        waitForText(root(set), "(跟车)");
        waitForText(root(set), "(头车)");
        return set;
    }

    /** The next day from tomorrow on that is (or is not) a weekend day and has no dated rule. */
    private static Calendar nextDay(boolean weekend) {
        // A day is added before each check, so tomorrow is the earliest day returned.
        Calendar c = Calendar.getInstance();
        while (true) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            int w = c.get(Calendar.DAY_OF_WEEK);
            boolean isWeekend = w == Calendar.SATURDAY || w == Calendar.SUNDAY;
            String md = String.format("%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            // The month-day pairs in the string have their own price rules; skipping them leaves
            // only the weekend rule or no rule.
            if (isWeekend == weekend && !"01-01 02-14 05-20 10-01 10-02".contains(md)) {
                return c;
            }
        }
    }

    private static Calendar next(int month, int day) {
        // The first date after today with that month and day, at most a year ahead.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        while (c.get(Calendar.MONTH) != month || c.get(Calendar.DAY_OF_MONTH) != day) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c;
    }

    private static String day(Calendar c) {
        // Year, month and day with zero padding, as the order screen shows the date.
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Opens the calendar (again, until the day's prices have come) and checks the price drawn on the day. */
    private static void assertDayPrice(final Activity set, final Calendar day, final String price) throws Exception {
        // The calendar is reopened on every try, because the day's prices can come after it first
        // opens.
        Callable<Boolean> shown = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                set.findViewById(R.id.date_item_ock).performClick();
                return price.equals(calendarPrices(day).get(day.get(Calendar.DAY_OF_MONTH)));
            }
        };
        try {
            waitFor(shown);
        } catch (AssertionError e) {
            // On timeout the same check runs as an assertion, so the failure names the date and
            // shows the price actually drawn.
            assertEquals(day(day), price, calendarPrices(day).get(day.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /** Turns the calendar to the month of the day and reads the prices drawn on it, by day. */
    private static Map<Integer, String> calendarPrices(Calendar c) throws Exception {
        CalendarView month = monthOf(c);
        final List<String> drawn = new ArrayList<String>();
        // The Canvas records each string drawn instead of painting it.
        month.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        Map<Integer, String> prices = new HashMap<Integer, String>();
        // A price follows its day number in drawing order: "20" then "￥3698" gives 20 mapped to
        // "￥3698"; the text before a price must parse as an integer.
        for (int i = 0; i + 1 < drawn.size(); i++) {
            if (drawn.get(i + 1).startsWith("￥")) {
                prices.put(Integer.parseInt(drawn.get(i)), drawn.get(i + 1));
            }
        }
        return prices;
    }

    @SuppressWarnings("unchecked")
    private static CalendarView monthOf(Calendar c) throws Exception {
        PopupWindow popup = popup();
        ViewPager pager = (ViewPager) popup.getContentView().findViewById(R.id.viewpager);
        Calendar now = Calendar.getInstance();
        // Months from the current month: from November (10) to February (1) of the next year is 12
        // + 1 - 10 = 3.
        int offset = (c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        // Jumping without animation, then idling, lets the pager bind that month.
        pager.setCurrentItem(offset, false);
        shadowOf(Looper.getMainLooper()).idle();
        CalendarView[] views = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter()).getAllItems();
        // The adapter's views are reused in turn, so the month's view sits at offset modulo their
        // number.
        return views[offset % views.length];
    }

    /** Taps the cell of the day (7 columns from Sunday, 6 rows). */
    private static void tapDay(Calendar c) throws Exception {
        CalendarView month = monthOf(c);
        Calendar first = (Calendar) c.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells count from the Sunday column of the first row: a month that starts on a Tuesday
        // (DAY_OF_WEEK 3) puts day 20 at index 2 + 19 = 21.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + c.get(Calendar.DAY_OF_MONTH) - 1;
        // Index 21 is column 0 and row 3, tapped at the cell's centre: x = 0.5 × width / 7 and y =
        // 3.5 × height / 6.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f, y = (index / 7 + 0.5f) * month.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        // A press and a release 50 ms apart at the same point.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
