/*
 * Supplies the steps the screen tests share on top of Robolectric. Before each test the
 * BackendServer starts and one SDK sandbox flag is switched off; after it the main looper runs a
 * while so late answers land in that test. Answers come from other threads, so waitFor polls: it
 * idles the main looper, checks a condition and sleeps, up to 400 times. Screens open through
 * start, or through follow once the app has asked for one, and texts() reads what is on screen by
 * walking the visible views. The calendar steps chain popup, month, tapDay and pickDate to choose
 * a day in the popup date picker.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryRomanceCombo;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.widget.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/** Shared steps of the app's tests: the backend stand-in, waiting for its answers, following screens. */
public abstract class AppTestSupport {

    @Before
    public void startBackend() throws Exception {
        // Being a @Before of the base class, this runs before any @Before of a subclass, so every
        // test finds the server running.
        BackendServer.start();
        // The host runs no SDK sandbox: with this flag on, LocalActivityManager (the tabs) asks for one and fails.
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // FEATURE_FLAGS is static, so the replacement stays in place for later tests in the same
        // JVM too; it is simply set again each time.
        java.lang.reflect.Field field = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        field.set(null, flags);
    }

    /** Lets answers still on their way land in this test, not in the next one's screens (static handlers). */
    @After
    public void drainAnswers() throws Exception {
        // Ten rounds of idling and a 25 ms sleep give other threads about a quarter of a second to
        // post, and what they post runs now rather than during the next test.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Down, optional move and up share one down time t, so the view sees a single gesture; with
     * toY equal to y no move is sent and it reads as a tap.
     */
    protected static void touch(View v, float x, float y, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toY != y) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A ViewPager's page: pages lie side by side, a page's width apart. */
    protected static View page(ViewPager pager, int position) {
        // A page is found when its left edge equals position times the pager width, e.g. position
        // 2 on a 1080 pixel pager needs left 2160; this needs the pager laid out.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        // Throwing here instead of returning null makes a missing page fail at the lookup rather
        // than at a later cast.
        throw new AssertionError("page " + position + " not there");
    }

    protected static View popup(int id) {
        // Only the most recently shown popup window is searched, so this must run after the popup
        // holding the id has opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The first Saturday after today that no special-day price rule covers. */
    protected static Calendar nextPlainSaturday() {
        // The loop adds a day before its first check, so today itself is never returned.
        Calendar d = Calendar.getInstance();
        // Steps on until a Saturday whose month and day, formatted as e.g. |05-20|, is not in the
        // list; the bars on both sides make only whole entries match, and Locale.US keeps the
        // digits ASCII.
        do {
            d.add(Calendar.DAY_OF_MONTH, 1);
        } while (d.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                || "|01-01|02-14|05-20|10-01|10-02|".contains(String.format(Locale.US, "|%1$tm-%1$td|", d)));
        return d;
    }

    /**
     * Draws the view onto a Canvas whose drawText only records strings, so the list holds every
     * text the view paints itself, in drawing order; reading TextViews would not find these. Text
     * sent through other drawText overloads is not recorded.
     */
    private static List<String> drawn(View view) {
        List<String> out = new ArrayList<String>();
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    /** Swipes the popup calendar (the first month is this one) to the day's month and returns that month. */
    protected static CalendarView month(Calendar day) {
        // Counts whole months from now to the day, with zero-based months: from November (10) to
        // February (1) of the next year gives 1 * 12 + 1 - 10 = 3.
        Calendar now = Calendar.getInstance();
        int offset = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        ViewPager months = (ViewPager) popup(R.id.viewpager);
        // Jumping without smooth scroll, then idling, lets the pager lay the page out so page()
        // can find it by its left edge.
        months.setCurrentItem(offset, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (CalendarView) page(months, offset);
    }

    /** A finger taps the day's cell in its month (seven columns, six rows). */
    protected static void tapDay(CalendarView month, Calendar day) {
        // The cell index is the weekday of the 1st minus one (Calendar counts Sunday as 1, so
        // Sunday is column 0) plus the day minus one; a month starting on Wednesday (4) puts day
        // 10 in cell 3 + 9 = 12, column 5, row 1.
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Each cell is a seventh of the width and a sixth of the height, and the 0.5 aims at its
        // centre.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        touch(month, x, y, y);
    }

    /** Picks the day in the calendar once its month shows the price (it comes with a second call). */
    protected static void pickDate(Activity combo, Calendar day, String price) throws Exception {
        // A one-element array because the lambda may only change an effectively final variable; it
        // carries the month found inside the lambda out to the tap below.
        CalendarView[] month = new CalendarView[1];
        // Each poll opens the calendar afresh from the date field; while the price is not yet
        // drawn the popup is cancelled, so the next poll opens a new one.
        waitFor(() -> {
            combo.findViewById(R.id.date_item_ock).performClick();
            month[0] = month(day);
            if (drawn(month[0]).contains(price)) return true;
            popup(R.id.advancedsarch_cancel).performClick();
            return false;
        });
        // The popup from the successful poll is still open, so popup() below finds its confirm
        // button.
        tapDay(month[0], day);
        popup(R.id.advancedsarch_confirm).performClick();
    }

    protected static MarryRomanceCombo romance(String id) throws Exception {
        // The city is stored before the screen is built, so it is already in place when the screen
        // is created.
        city("北京");
        Bundle extras = new Bundle();
        extras.putString("order_id", id);
        MarryRomanceCombo combo = start(MarryRomanceCombo.class, extras);
        // The screen counts as ready once the car name text is non-empty, i.e. the order's data
        // has been bound.
        waitFor(() -> ((TextView) combo.findViewById(R.id.combo_tv_carname)).getText().length() > 0);
        return combo;
    }

    /** No loading box is left up: every progress dialog shown so far is closed again. */
    protected static void assertNoLoadingBox() {
        // Every dialog shown so far is checked, not only the latest, so a progress dialog left
        // open behind a later one also fails.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse("a loading box is still up", d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    protected static void city(String name) {
        // commit writes synchronously, so the value is in place before the next step reads it.
        context().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit().putString("map_city", name).commit();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers arrive from the stand-in on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds with a 25 ms sleep bound the wait to about ten seconds plus the time the
        // checks take; then fail() ends the test.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A null result counts as not yet, since Boolean.TRUE.equals is false for it.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    /** Waits until some text view under the root shows the text. */
    protected static void waitForText(final View root, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(root).contains(text);
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(context(), screen);
        // With null extras the screen starts from a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume up to visible, so its views
        // exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the app asked to open, checked and then started as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each opened screen can be
        // followed once and the next call sees the next one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("opened " + next.getComponent().getClassName() + " instead of " + expected.getName());
        }
        // The app's own intent, extras included, is what starts the screen, so it sees what the
        // app put there.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static void login() {
        // Writes the logged-in flag, member 1001 and a token into the LOGIN preferences; commit
        // makes them readable at once.
        context().getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putInt("memberid", 1001).putString("access_token", "a154d2ece137fb7e34b7eae3e56991de").commit();
    }

    /** All the texts shown on screen under a view, one a line. */
    protected static String texts(View view) {
        // One text a line lets tests compare whole multi-line strings or check with startsWith.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is hidden, or visible but off screen by getGlobalVisibleRect, is skipped
        // with all its children, so rows scrolled out of a list are not read.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // Empty TextViews add no line, so blank labels do not leave empty lines in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
