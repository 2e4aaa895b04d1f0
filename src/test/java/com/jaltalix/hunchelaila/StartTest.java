/*
 * Runs the app's start in Robolectric with native graphics, beginning at the welcome activity. One
 * test backs out of the welcome screen early and checks that no activity is started afterwards.
 * The other test follows the welcome screen to the guide, taps start, and checks that the
 * first-run flag is cleared. It then reaches the four-tab screen, waits for the first tab's list
 * to fill, prints the screen's texts and saves a PNG of it.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.widget.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start, as a user meets it: the welcome screen, the first-run guide, then the four tabs.
 * It is also the start command (README): it prints the screen reached and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestSupport {

    /** Back on the welcome screen before its delay ends: the app is left, and no screen opens after. */
    @Test
    public void welcomeLeftEarlyOpensNothing() throws Exception {
        ActivityController<MainActivity> welcome = Robolectric.buildActivity(MainActivity.class).setup();
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        // Four seconds of real time pass before the check, so a start that the welcome screen had
        // scheduled would have had its chance to be recorded.
        Thread.sleep(4000);
        // A null result means the application has no started Intent queued.
        assertNull(shadowOf((android.app.Application) context()).peekNextStartedActivity());
    }

    @Test
    public void welcomeGuideThenTabs() throws Exception {
        start(MainActivity.class, null);
        // The welcome screen moves on only after its delay, so the test blocks until some activity
        // start has been recorded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((android.app.Application) context()).peekNextStartedActivity() != null;
            }
        });
        NavigationActivity guide = follow(NavigationActivity.class);
        guide.findViewById(R.id.navigation_start).performClick();
        // The default is true, so the assertion also fails when the guide never wrote the "first"
        // key.
        assertTrue(!context().getSharedPreferences(ConstantValue.ISFIRST, Context.MODE_PRIVATE).getBoolean("first", true));
        final MainTabActivity tabs = follow(MainTabActivity.class);
        final MyViewPager pager = (MyViewPager) tabs.findViewById(R.id.viewpagers);
        assertEquals(4, pager.getAdapter().getCount());
        // The first page's list may fill after the tab screen opens, so the test waits until its
        // adapter reports at least one row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                android.widget.ListView packages = (android.widget.ListView) pager.getChildAt(0).findViewById(R.id.marrycarcombo_activity_listview);
                return packages != null && packages.getAdapter() != null && packages.getAdapter().getCount() > 0;
            }
        });
        // Posted work still pending after the list fills runs here, so the drawn screen shows the
        // loaded rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View screen = tabs.getWindow().getDecorView();
        System.out.println("Screen reached: " + tabs.getClass().getSimpleName() + "\n" + texts(screen));
        // The size comes from the laid-out decor view; a width or height of zero makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder is missing.
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
