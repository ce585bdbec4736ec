/*
 * Starts a BackendServer and saves a session for ucid 100 before each test, then clears both
 * afterwards. Each test opens PublicAccountChatFragment for account 9001 through the framework
 * Environment. It takes the activity the framework started from Robolectric's record of started
 * activities and builds it with the same intent. The test then waits for the menu button to become
 * visible and clicks through the menu bar. The first test checks that the bar and the input row
 * swap visibility and that the bar is detached on stop. The second clicks an entry and waits for
 * the server to record the menu action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A public account's chat (as its card's chat button opens it) shows the account's menu from the
 * stand-in in the input panel (KeyboardPanel): the menu button puts the menu bar in place of the
 * input row, the bar's keyboard button brings the input row back, and leaving takes the bar off.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountMenuTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The session's ucid 100 is the value the second test later looks up on the recorded menu
        // action.
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls like the other tests, with one more idle after the condition holds so work posted with
     * it finishes before the assertions.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuBarTakesTheInputRowsPlace() throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("extra_args_target_type", ChatConstants.ChatType.PublicAccount);
        args.putLong("extra_args_target_id", 9001);
        // The fragment is not hosted here directly; the framework starts an activity for it, which
        // is picked up next.
        FrameworkFacade.getInstance().getEnvironment().startFragment(PublicAccountChatFragment.class.getName(), args);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the start. The next line builds that activity with the same
        // intent so the fragment's arguments reach it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity chat = controller.get();
        View menuButton = chat.findViewById(R.id.public_account_menu_top);
        // The button becoming visible marks that the account's menu has been loaded; until then
        // the bar cannot be opened.
        waitFor(() -> menuButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        menuButton.performClick();
        View popdown = chat.findViewById(R.id.public_account_menu_popdown);
        // The bar is reached through the popdown button's parent, so the popdown must stay a
        // direct child of the menu bar.
        ViewGroup bar = (ViewGroup) popdown.getParent();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.im_control_layout).getVisibility());
        // The bar's last child is expected to be the last menu entry.
        assertEquals("礼包", ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString());

        popdown.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_control_layout).getVisibility());

        // Opens the bar again so the stop step below starts with the menu bar showing.
        menuButton.performClick();
        // Pause then stop follows the lifecycle order; after it the bar must be detached and the
        // input row visible.
        controller.pause().stop();
        assertNull(bar.getParent());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_control_layout).getVisibility());
    }

    /** A follower taps the menu entry that posts: the stand-in gets the account's menu action. */
    @Test
    public void postEntryReachesTheAccount() throws Exception {
        // Subscribes ucid 100 to account 9001. The key "100_9001" is the ucid and the account id
        // joined by an underscore.
        server.store().add("pa_subscriptions", new JSONObject().put("key", "100_9001").put("ucid", 100).put("paId", 9001));
        Bundle args = new Bundle();
        args.putSerializable("extra_args_target_type", ChatConstants.ChatType.PublicAccount);
        args.putLong("extra_args_target_id", 9001);
        FrameworkFacade.getInstance().getEnvironment().startFragment(PublicAccountChatFragment.class.getName(), args);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        View menuButton = chat.findViewById(R.id.public_account_menu_top);
        waitFor(() -> menuButton.getVisibility() == View.VISIBLE);
        menuButton.performClick();
        ViewGroup bar = (ViewGroup) chat.findViewById(R.id.public_account_menu_popdown).getParent();
        // The second-to-last child of the bar is the entry used here, checked by its text before
        // the click.
        TextView entry = (TextView) bar.getChildAt(bar.getChildCount() - 2);
        assertEquals("签到", entry.getText().toString());
        entry.performClick();
        // The click's request does not finish inside performClick, so the store is polled until an
        // action for ucid 100 appears.
        waitFor(() -> server.store().find("pa_menu_actions", "ucid", 100) != null);
        JSONObject action = server.store().find("pa_menu_actions", "ucid", 100);
        assertEquals(9001, action.optLong("paId"));
        assertEquals(2, action.optInt("menuId"));
    }
}
