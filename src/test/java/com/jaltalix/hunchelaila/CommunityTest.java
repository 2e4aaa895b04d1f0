/*
 * Robolectric tests that drive the community page of MainTabActivity, and the screens it opens,
 * through real taps, drags and text entry, then read what the views show. Each test begins with
 * openCommunity, which starts the tabs, switches the pager to the community page and waits until
 * the feed holds posts; tests that call login first act as a logged-in member. Rows are found by
 * their text through row, which scrolls the list one position at a time. Posts are counted as the
 * adapter count less the header and footer rows. Replies go through the latest dialog in send,
 * refreshes through a synthesized drag in pullToRefresh and further pages through the footer in
 * loadMore, with the main looper idled after each step so posted work and layout have run before
 * the views are read.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CityActivity;
import com.jaltalix.hunchelaila.activity.marrycar.community.MarryMoreCommentActivity;
import com.jaltalix.hunchelaila.activity.marrycar.community.MarryWithMeCorrelation;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The community tab (feed, replies, pictures, messages) and wedding knowledge, reached from the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommunityTest extends AppTestSupport {

    /** A logged-in reply to a post shows under it and is still there, with its author, after a pull to refresh. */
    @Test
    public void replyToPostShowsAndStaysAfterRefresh() throws Exception {
        login();
        MainTabActivity tabs = openCommunity();
        View post = row(feed(tabs), "下个月结婚，求推荐北京靠谱的婚车车队！");
        // The view with this id inside the post's row opens the reply box for the post itself;
        // send then fills and submits the dialog it opened.
        find(post, R.id.marryonkeydrawcar_main_city_edt).performClick();
        send("周末去看车");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The row is looked up again rather than reused, because the list may have rebound its
        // views after the reply was added.
        assertTrue(texts(row(feed(tabs), "下个月结婚，求推荐北京靠谱的婚车车队！")).contains("周末去看车"));

        pullToRefresh(feed(tabs));
        // After the refresh the rows are rebuilt from the backend's answer, so the wait is for the
        // reply with its author's name and a colon before it.
        waitFor(() -> rowText(feed(tabs), "下个月结婚").contains("王小明：周末去看车"));
    }

    /** Reply rules: logged out a reply opens the login screen; an empty reply is refused and nothing is sent. */
    @Test
    public void replyNeedsLoginAndText() throws Exception {
        MainTabActivity tabs = openCommunity();
        View post = row(feed(tabs), "分享一下我们的婚车照片～");
        // Logged out, both the post's own reply control and a tap on one of its replies must start
        // RegisterActivity instead of opening a reply box.
        find(post, R.id.marryonkeydrawcar_main_city_edt).performClick();
        follow(RegisterActivity.class);
        ListView replies = (ListView) find(post, R.id.marrysocialbaseadapter_listview);
        replies.performItemClick(replies.getChildAt(0), 0, 0);
        follow(RegisterActivity.class);

        login();
        // A new tabs activity is started after login, so the feed is loaded again for the
        // logged-in member.
        tabs = openCommunity();
        // The whole text of the row, replies included, is kept so it can be compared after a
        // refresh.
        final String before = rowText(feed(tabs), "分享一下我们的婚车照片～");
        find(row(feed(tabs), "分享一下我们的婚车照片～"), R.id.marrysocialbaseadapter_tvnum_pingl).performClick();
        // The reply is only spaces, so send does not wait for the box to close; the box is
        // expected to stay open.
        send("   ");
        assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        final ListView feed = feed(tabs);
        pullToRefresh(feed);
        // The wait needs both the ten posts back (adapter count 12 less header and footer) and the
        // post's row found, since rowText gives "" while the row is missing; only then does an
        // equal text show that nothing was sent.
        waitFor(() -> feed.getAdapter().getCount() - 2 == 10 && rowText(feed, "分享一下我们的婚车照片～").length() > 0);
        assertEquals(before, rowText(feed, "分享一下我们的婚车照片～"));
    }

    /** Replies to replies: from the post's own list and from "more"; each goes to the tapped reply's author. */
    @Test
    public void replyToReplyFromFeedAndFromMore() throws Exception {
        login();
        MainTabActivity tabs = openCommunity();
        // Position 0 of the post's reply list is its first reply; tapping it opens a box that
        // answers that reply's author.
        ListView replies = (ListView) find(row(feed(tabs), "下个月结婚"), R.id.marrysocialbaseadapter_listview);
        replies.performItemClick(replies.getChildAt(0), 0, 0); // 赵敏：推荐鸿运车队…
        send("哪天用的车？");
        assertTrue(texts(row(feed(tabs), "下个月结婚")).contains("哪天用的车？"));

        View post = row(feed(tabs), "分享一下我们的婚车照片～");
        // This control opens every reply of the post, not only those the feed row shows.
        find(post, R.id.marrysocialbaseadapter_tv_gengd).performClick();
        MarryMoreCommentActivity more = follow(MarryMoreCommentActivity.class);
        ListView all = (ListView) more.findViewById(R.id.marrymorecommentactivity_listview);
        assertTrue(texts(all).contains("李丽回复王小明：上海喜来车队")); // the sixth reply: all of them are here
        click(all, "赵敏：车花是什么花？");
        send("白玫瑰也好看");
        // The tapped reply is followed by a newline and the new answer, so the answer was added to
        // the all-replies list on the spot.
        assertTrue(texts(all).contains("赵敏：车花是什么花？\n") && texts(all).contains("白玫瑰也好看"));

        pullToRefresh(feed(tabs));
        // Once the backend holds it, the answer is shown with both names, the replier's and the
        // one answered.
        waitFor(() -> rowText(feed(tabs), "下个月结婚").contains("王小明回复赵敏：哪天用的车？"));
        find(row(feed(tabs), "分享一下我们的婚车照片～"), R.id.marrysocialbaseadapter_tv_gengd).performClick();
        more = follow(MarryMoreCommentActivity.class);
        // The reopened screen reads the replies again, so the answer with both names comes from
        // the backend.
        assertTrue(texts(more.getWindow().getDecorView()).contains("王小明回复赵敏：白玫瑰也好看"));
    }

    /** Pictures: none, one, a pair or a grid; a picture of a pair or of the grid opens the viewer at that picture. */
    @Test
    public void postPicturesAndViewer() throws Exception {
        MainTabActivity tabs = openCommunity();
        String[] posts = {"下个月结婚", "宾利飞驰套餐体验不错", "劳斯莱斯幻影套餐太棒了", "分享一下我们的婚车照片～"};
        String[] shown = {"---", "x--", "-x-", "--x"}; // one large picture, a pair, a grid
        int[] ids = {R.id.marrysocialbase_main_item_tv_image_a, R.id.marrysocialbase_main_item_tv_image_b, R.id.marrysocialbase_main_item_tv_image};
        // The three picture areas are read in the order of ids, giving a pattern such as "x--"
        // when only the single large picture shows; the post text is the failure message.
        for (int r = 0; r < posts.length; r++) {
            View post = row(feed(tabs), posts[r]);
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                s.append(find(post, id).getVisibility() == View.VISIBLE ? 'x' : '-');
            }
            assertEquals(posts[r], shown[r], s.toString());
        }
        assertEquals("4分", ((TextView) find(row(feed(tabs), "宾利飞驰套餐体验不错"), R.id._zong)).getText().toString()); // a review: its score

        // A lone picture opens the viewer at "1/1".
        find(row(feed(tabs), "宾利飞驰套餐体验不错"), R.id.marrysocialbase_main_item_tv_image_a).performClick();
        assertEquals("1/1", ((TextView) follow(SpaceImageDetailActivity.class).findViewById(R.id.spaceimagedetail_tv_index)).getText().toString());
        View pair = row(feed(tabs), "劳斯莱斯幻影套餐太棒了");
        // The second picture of a pair opens the viewer at index 2 of 2.
        find(pair, R.id.marrysocialbase_main_item_tv_image_b_b).performClick();
        SpaceImageDetailActivity viewer = follow(SpaceImageDetailActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.spaceimagedetail_tv_index)).getText().toString());
        ViewGroup cells = (ViewGroup) find(row(feed(tabs), "分享一下我们的婚车照片～"), R.id.marrysocialbase_main_item_tv_image);
        // The grid holds four cells; the cell at child index 2 opens the viewer at the 1-based
        // "3/4".
        assertEquals(4, cells.getChildCount());
        find(cells.getChildAt(2), R.id.marrysocialgridview_item_tv_image).performClick();
        viewer = follow(SpaceImageDetailActivity.class);
        assertEquals("3/4", ((TextView) viewer.findViewById(R.id.spaceimagedetail_tv_index)).getText().toString());
    }

    /** Paging: the feed's footer loads the next page under the first. */
    @Test
    public void feedLoadsMore() throws Exception {
        MainTabActivity tabs = openCommunity();
        final ListView feed = feed(tabs);
        assertEquals(10, feed.getAdapter().getCount() - 2); // header and footer rows
        // The second page adds one post, so the count goes from 10 to 11; both rows are then
        // reachable by scrolling.
        loadMore(feed);
        waitFor(() -> feed.getAdapter().getCount() - 2 == 11);
        assertNotNull(row(feed, "敞篷车做头车可以吗？"));
        assertNotNull(row(feed, "有人试过自由组合吗？"));
    }

    /** The "N new messages" bar opens the member's messages; once read, the bar goes. */
    @Test
    public void newMessagesBarOpensMessagesConcerningMe() throws Exception {
        login();
        final MainTabActivity tabs = openCommunity();
        final TextView bar = (TextView) find(tabs.getWindow().getDecorView(), R.id.marrysocial_main_tvnew);
        // The bar's count of 3 matches the three messages the list then holds.
        assertEquals("3条新信息", bar.getText().toString());
        bar.performClick();
        MarryWithMeCorrelation messages = follow(MarryWithMeCorrelation.class);
        final ListView list = (ListView) messages.findViewById(R.id.marrywithmecorrelation_listview);
        // The list's adapter is set only once the messages have arrived.
        waitFor(() -> list.getAdapter() != null);
        String shown = texts(list);
        assertTrue(shown, shown.contains("赵敏\n2016-06-10 11:15\n幻影套餐一万二左右\n原文：下个月结婚，求推荐北京靠谱的婚车车队！"));
        assertTrue(shown.contains("李丽\n2016-05-19 12:30\n上海喜来车队\n原文：分享一下我们的婚车照片～"));
        assertEquals(3, list.getAdapter().getCount());
        // Reading the messages hides the bar on the community page, which stays alive underneath.
        waitFor(() -> bar.getVisibility() == View.GONE);

        tabs.findViewById(R.id.lin_test_four_imgs).performClick(); // "my": MainTabActivity sends NewCommunity.mhandler its message
        settle(tabs.findViewById(R.id.viewpagers));
        // Page index 3 of the pager is the "my" tab.
        assertEquals(3, ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.viewpagers)).getCurrentItem());
    }

    /** The current city's articles, paged; a refresh after the city changes lists the new city's; an article opens in WebViews. */
    @Test
    public void weddingKnowledgeForCityPagedAndOpened() throws Exception {
        // The articles listed follow the city stored under map_city in the map_xy preferences.
        context().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit().putString("map_city", "北京").commit();
        MainTabActivity tabs = openCommunity();
        find(tabs.getWindow().getDecorView(), R.id.new_community_knowledge).performClick();
        final ListView list = (ListView) find(tabs.getWindow().getDecorView(), R.id.knowle_listview);
        // Ten articles on the first page, and none of another city's.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == 10);
        assertNotNull(row(list, "北京婚车限行须知"));
        assertNull(row(list, "上海外滩婚车拍摄攻略"));
        loadMore(list);
        // The next page adds one article.
        waitFor(() -> list.getAdapter().getCount() - 2 == 11);
        assertNotNull(row(list, "北京婚车车型选择"));

        CityActivity picker = start(CityActivity.class, null); // the city changes to 上海
        final ListView cities = (ListView) picker.findViewById(R.id.marry_car_city_listview);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        // Idling lays out the city list, so the grid in its first row exists before the tap at
        // grid position 1.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) cities.getChildAt(0).findViewById(R.id.marry_car_city_listview_item_gridview)).performItemClick(null, 1, 1);
        // A refresh fetches again for the city now stored: four articles, and the earlier city's
        // are gone.
        pullToRefresh(list);
        waitFor(() -> list.getAdapter().getCount() - 2 == 4);
        assertNull(row(list, "北京婚车限行须知"));
        click(list, "上海外滩婚车拍摄攻略");
        WebViews page = follow(WebViews.class);
        // The page is given the article's address, with the article's id in its query.
        assertEquals("http://new.api.rideapp.example/m/knowledge?id=5",
                shadowOf((WebView) page.findViewById(R.id.webview_context)).getLastLoadedUrl());
    }

    // ---- steps ----

    /** Starts the tabs, taps the community icon and waits for the feed. */
    private static MainTabActivity openCommunity() throws Exception {
        final MainTabActivity tabs = start(MainTabActivity.class, null);
        // The community icon; the pager then has to be settled before its page can be read.
        tabs.findViewById(R.id.lin_test_two_imgs).performClick();
        settle(tabs.findViewById(R.id.viewpagers));
        // More than 2 adapter rows means at least one post besides header and footer.
        waitFor(() -> feed(tabs).getAdapter() != null && feed(tabs).getAdapter().getCount() > 2);
        return tabs;
    }

    /**
     * Searched with find from the decor view, since the feed sits inside an embedded screen that
     * findViewById does not reach.
     */
    private static ListView feed(Activity tabs) {
        return (ListView) find(tabs.getWindow().getDecorView(), R.id.marrysocialcar_activity_listview);
    }

    /** Lets the pager's page change run to its end. */
    private static void settle(View pager) {
        // Twenty rounds of 50 ms advance the main looper's clock by one second; computeScroll
        // after each round moves the pager toward its target page so the change ends.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }

    /** Scrolls the list until a row showing the text is on screen; that row, or null. */
    private static View row(ListView list, String text) {
        // Each position is selected in turn and the looper idled so the list lays out rows around
        // it; visible children are then matched by substring, and the first match wins, so the
        // text must be specific enough. Null when no position shows it.
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Scrolls to the list's end and taps its "more" footer. */
    private static void loadMore(ListView list) {
        // Only the last three positions are tried, the last two posts and the footer: 10 posts
        // give a count of 12 and positions 9 to 11.
        for (int pos = list.getAdapter().getCount() - 3; pos < list.getAdapter().getCount(); pos++) {
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            View more = find(list, R.id.xlistview_footer_hint_textview);
            // The footer hint must also be shown, not only present.
            if (more != null && more.isShown()) {
                more.performClick();
                return;
            }
        }
        throw new AssertionError("no footer");
    }

    /**
     * Returns "" when no row shows the text, so it can be used in waits and contains checks
     * without a null test.
     */
    private static String rowText(ListView list, String text) {
        View row = row(list, text);
        return row == null ? "" : texts(row);
    }

    /** Taps the list row showing the text. */
    private static void click(ListView list, String text) {
        // Some row must show the text; the position comes from the view itself, so header rows are
        // counted as the list counts them.
        View row = row(list, text);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
    }

    /** Types into the open reply box, taps send and waits for the answer. */
    private static void send(String reply) throws Exception {
        // The reply box must be the most recent dialog and still showing.
        final Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.edt_comments)).setText(reply);
        box.findViewById(R.id.btn_send).performClick();
        // A blank reply leaves the box open, so the wait for it to close applies only to text that
        // is not blank after trimming.
        if (reply.trim().length() > 0) {
            waitFor(() -> !box.isShowing());
        }
    }

    /** Pulls the list down from its top and lets go. */
    private static void pullToRefresh(ListView list) {
        // The drag has to start with the list at its top.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A press at y 20, ten moves from 60 to 420 in steps of 40 and a release at 420 make a 400
        // px downward drag over 500 ms of event time.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
        // Idling lets the work started by the release run before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the id under root, also inside the embedded screens (their decor views hide them from findViewById). */
    private static View find(View root, int id) {
        // A depth-first search in child order that checks root first; it returns the first match,
        // or null when none has the id.
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
