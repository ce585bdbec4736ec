/*
 * Opens a group's game-pick page through the framework message "guild_pick_game_for_group" and
 * works it against a BackendServer seeded with a group bound to game 101. The same page is
 * confirmed twice. The first time, user 100 is a roleType 3 member, so the server answers with the
 * "not a manager of the group" toast and keeps the game. Then the member row is switched to
 * roleType 1, and the server clears gameId and the "im_pick_game_canceled" listener fires. The
 * session saved in setUp makes every request come from user 100.
 */
package cn.brivovia.im.biz.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * A group's game page (the group settings' game row, "guild_pick_game_for_group"): confirming with
 * no game picked while one is bound offers to unbind it; a plain member is refused by the stand-in,
 * a manager unbinds it there and the group pages hear that the game was dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupGameUnbindTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown; the test both seeds
     * and inspects its store().
     */
    private BackendServer server;
    /**
     * Set only by the "im_pick_game_canceled" listener registered in the test, so it stays false
     * until the group pages are told the game was dropped.
     */
    private boolean dropped;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Signs in as user 100, the ucid the member row below is keyed on.
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
    }

    @After
    public void tearDown() {
        // Clearing the session keeps user 100 from being signed in when the next test starts.
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls the condition, and each round first fails with "timed out" once 60 s have passed, then
     * idles the main looper so posted work and delivered responses run, then sleeps 20 ms. A
     * condition already true returns at once without idling.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for an intent the application started, builds that activity class with the intent and
     * runs it to resumed, then idles so its first posted work runs. getNextStartedActivity removes
     * the intent, so each started page is built once.
     */
    private static Activity nextPage() throws Exception {
        final Intent[] next = new Intent[1];
        // The lambda stores what it polled into the one-element array, because a lambda can only
        // capture effectively final locals.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * With no game picked while one is bound, the confirm button raises a dialog. Idling lets it
     * show, so getLatestDialog returns it before its confirm button is tapped. The server's answer
     * is not awaited here.
     */
    private static void confirmUnbind(Activity page) throws Exception {
        page.findViewById(R.id.pick_game_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        offer.findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
    }

    @Test
    public void managerUnbindsTheGroupsGame() throws Exception {
        // Group owned by 200 and bound to game 101, the game the page is opened with below.
        JSONObject group = server.store().add("im_groups", new JSONObject().put("groupName", "星海公会").put("groupType", 1)
                .put("ownerId", 200).put("gameId", 101));
        long groupId = group.optLong("id");
        // User 100 starts as roleType 3, which the server refuses as not a manager.
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 100).put("roleType", 3));
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_pick_game_canceled", new INotify() {
            @Override
            public void onNotify(Notification notification) {
                dropped = true;
            }
        });

        // The page gets the group and its currently bound game. Confirming it without picking
        // another game is what offers the unbind.
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        args.putLong("game_id", 101);
        args.putString("game_name", "星海远征");
        FrameworkFacade.getInstance().getEnvironment().sendMessage("guild_pick_game_for_group", args);
        Activity page = nextPage();
        confirmUnbind(page);
        // The refusal reaches the user only as a toast, so the test waits on the toast text.
        waitFor(() -> "not a manager of the group".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request left the bound game in the store, and the listener has not fired.
        assertEquals(101, server.store().find("im_groups", "id", groupId).optLong("gameId"));
        assertTrue(!dropped);

        // The member is raised to roleType 1 at the server, and the same page object is confirmed
        // again without reopening.
        server.store().update("im_group_members", "ucid", 100, new JSONObject().put("roleType", 1));
        confirmUnbind(page);
        waitFor(() -> dropped);
        // A successful unbind leaves gameId at 0 in the store.
        assertEquals(0, server.store().find("im_groups", "id", groupId).optLong("gameId"));
    }
}
