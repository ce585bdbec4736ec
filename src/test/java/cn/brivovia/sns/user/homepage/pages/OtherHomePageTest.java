/*
 * Reaches OtherHomePageFragment the way a user does, through the IM home's friends tab or its fans
 * list. It checks the page against the follow, blacklist, photo and remark records the test server
 * holds. Tests that seed sns_follows rows both ways make user 300 a friend of the signed-in user
 * 100, so 300 sits in row 1 of the friends list after its header. A single row from 300 makes 300
 * a fan instead, found in row 0 of the fans list. nextPage() builds each started intent into an
 * activity, top() reads the fragment on the framework's current activity, and waitFor() polls with
 * looper idling until the asynchronously loaded text appears.
 */
package cn.brivovia.sns.user.homepage.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;
import unnamed.MenuPopupWindow;

/**
 * Another user's home page, opened from the IM home's friends tab (a friend's row, or a fan's row
 * in the fans list): it shows the user's name, sign and fan count as the stand-in keeps them;
 * following moves the fan count and unfollowing (confirmed) moves it back; the menu blacklists and
 * sets a remark; a photo opens in the photo view.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherHomePageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
        // User 300 is the user whose page every test opens.
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明").put("sign", "天天向上"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls the condition for up to 60 seconds, idling the main looper and sleeping 10 ms between
     * checks. The final idle lets work queued by the change that met the condition run before the
     * caller reads views.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.support.v4.app.Fragment top() {
        return ((BaseActivity) FrameworkFacade.getInstance().getEnvironment().getCurrentActivity()).getCurrentFragment();
    }

    /** Builds the activity of the next page started (waiting for it), with that page on it. */
    private static Activity nextPage() throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign to a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The activity class is resolved by name from the intent's component and built with that
        // intent, so the page it hosts gets the same extras.
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The IM home on its friends tab; its list's first row is the header with the entries. */
    private static Activity friendsTab() throws Exception {
        // Asks the framework to show the IM home fragment; the framework starts a host activity,
        // which nextPage() then builds.
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
        Activity home = nextPage();
        // The friends tab is reached by clicking the tab_chat view.
        home.findViewById(R.id.tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Opens the page from the list's row of that position and waits for the user's name and the
     * follow button, which the loaded relation info labels (a friend's row shows the name at once).
     */
    private static OtherHomePageFragment openRow(ListView list, int position, String name) throws Exception {
        // Waits until the adapter has a row at the given position, so the click cannot land past
        // the end of the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // The position is also passed as the row id, and no row view is given.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // A row may open the page in a new activity or on the current one; only the new-activity
        // case leaves a started intent to build.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            nextPage();
        }
        OtherHomePageFragment page = (OtherHomePageFragment) top();
        TextView shown = page.getView().findViewById(R.id.tv_name);
        TextView follow = page.getView().findViewById(R.id.btn_follow);
        // follow.length() > 0 waits until the follow button has a label, which it only gets once
        // the relation info is loaded.
        waitFor(() -> name.contentEquals(shown.getText()) && follow.length() > 0);
        return page;
    }

    private static String text(OtherHomePageFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void friendsRowOpensTheirHomeWithTheirInfo() throws Exception {
        // Follows in both directions make user 300 a friend of user 100.
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 300));
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 100));
        Activity home = friendsTab();
        OtherHomePageFragment page = openRow((ListView) home.findViewById(R.id.listview), 1, "小明");
        assertEquals("天天向上", text(page, R.id.tv_sign));
        // The fan count reads 1 from the single follow of 300 by user 100; the number and the
        // label are split by a newline.
        assertEquals("1\n粉丝", text(page, R.id.tv_fans));
    }

    @Test
    public void followingAFanMovesTheirFanCount() throws Exception {
        // Only 300 follows 100, so 300 shows in the fans list and starts with no fans.
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 100));
        friendsTab();
        top().getView().findViewById(R.id.fans_entry).performClick();
        Activity fans = nextPage();
        OtherHomePageFragment page = openRow((ListView) fans.findViewById(R.id.user_list), 0, "小明");
        assertEquals("0\n粉丝", text(page, R.id.tv_fans));

        page.getView().findViewById(R.id.btn_follow).performClick();
        // Following raises the count to 1, and the button then shows the mutual-follow label
        // because 300 already follows back.
        waitFor(() -> "1\n粉丝".equals(text(page, R.id.tv_fans)));
        assertEquals("互相关注", text(page, R.id.btn_follow));
        // Exactly one follow of 300 exists after the click, so following adds a single row.
        assertEquals(1, server.store().findAll("sns_follows", "targetUcid", 300L).size());

        // A second click unfollows, but only after the confirm dialog's button is pressed.
        page.getView().findViewById(R.id.btn_follow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        waitFor(() -> "0\n粉丝".equals(text(page, R.id.tv_fans)));
        assertEquals("关注", text(page, R.id.btn_follow));
        // Unfollowing removes the row, leaving no follows of 300 at all.
        assertTrue(server.store().findAll("sns_follows", "targetUcid", 300L).isEmpty());
    }

    /** The page's "more" menu, opened from its tool bar: its list of items. */
    private static ListView menu(OtherHomePageFragment page) {
        page.getView().findViewById(R.id.bar_btn_action_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page's menuDialog holds the list among its content view's focusable descendants;
        // null comes back if none of them is a ListView.
        return (ListView) ((ViewGroup) page.menuDialog.getContentView()).getFocusables(View.FOCUS_FORWARD).stream()
                .filter(v -> v instanceof ListView).findFirst().orElse(null);
    }

    @Test
    public void menuPutsTheUserOnTheBlacklistAndTakesThemOff() throws Exception {
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 300));
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 100));
        Activity home = friendsTab();
        OtherHomePageFragment page = openRow((ListView) home.findViewById(R.id.listview), 1, "小明");
        ListView items = menu(page);
        // Item 1's title shows the current blacklist state, so the same position later reads as
        // the removal item.
        assertEquals("加入黑名单", ((MenuPopupWindow.MenuItem) items.getItemAtPosition(1)).title);
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        // The wait covers both the stored blacklist row and the button falling back to the plain
        // follow label, which shows the follows were dropped too.
        waitFor(() -> !server.store().findAll("sns_blacklist", "ucid", 100L).isEmpty() && "关注".equals(text(page, R.id.btn_follow)));
        assertEquals("关注", text(page, R.id.btn_follow));
        assertTrue(server.store().findAll("sns_follows", "ucid", 100L).isEmpty());

        // The menu is reopened so its items are built again with the new title.
        items = menu(page);
        assertEquals("移出黑名单", ((MenuPopupWindow.MenuItem) items.getItemAtPosition(1)).title);
        items.performItemClick(null, 1, 1);
        // Removal is not followed by a confirm click, so the wait is only for the blacklist row to
        // go.
        waitFor(() -> server.store().findAll("sns_blacklist", "ucid", 100L).isEmpty());
        assertTrue(server.store().findAll("sns_blacklist", "ucid", 100L).isEmpty());
    }

    @Test
    public void aPhotoTappedOpensInThePhotoView() throws Exception {
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 300));
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 100));
        // Two photos are added to user 300's record with isClosed set to 0, and the page's grid is
        // expected to show both.
        server.store().find("sns_users", "ucid", 300L).put("photos", new JSONObject().put("isClosed", 0)
                .put("list", new org.json.JSONArray().put(new JSONObject().put("id", "p1").put("photoUrl", "http://127.0.0.1/p1.png"))
                        .put(new JSONObject().put("id", "p2").put("photoUrl", "http://127.0.0.1/p2.png"))));
        Activity home = friendsTab();
        OtherHomePageFragment page = openRow((ListView) home.findViewById(R.id.listview), 1, "小明");
        ViewGroup photos = page.getView().findViewById(R.id.gv_photo);
        assertEquals(2, photos.getChildCount());
        // Tapping the second of the two photos opens the viewer on it, so the index reads 2 of 2.
        photos.getChildAt(1).performClick();
        waitFor(() -> top() instanceof PhotoViewFragment);
        assertEquals("2/2", ((TextView) top().getView().findViewById(R.id.photo_index_text)).getText().toString());
    }

    @Test
    public void remarkSetFromTheMenuShowsAsTheName() throws Exception {
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 300));
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 100));
        Activity home = friendsTab();
        OtherHomePageFragment page = openRow((ListView) home.findViewById(R.id.listview), 1, "小明");
        ListView items = menu(page);
        assertEquals("修改备注", ((MenuPopupWindow.MenuItem) items.getItemAtPosition(0)).title);
        // Item 0 opens the remark dialog on top of the page.
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.change_remark_edittext)).setText("同桌");
        dialog.findViewById(R.id.tv_ok).performClick();
        // Once saved, the remark replaces the user's name in the page's name view.
        waitFor(() -> "同桌".equals(text(page, R.id.tv_name)));
        assertEquals("同桌", text(page, R.id.tv_name));
        // The remark is stored under the signed-in user's id 100, not under the target's id.
        assertEquals("同桌", server.store().find("sns_remarks", "ucid", 100L).optString("remark"));
    }
}
