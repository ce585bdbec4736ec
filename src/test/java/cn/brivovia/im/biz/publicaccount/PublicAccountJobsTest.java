/*
 * Runs the public account flow through the UI against a BackendServer: a name search, opening the
 * one result's card, following the account, and then the list of followed accounts. Each test gets
 * a fresh server and a saved session for user 100, and both are cleared afterwards. Each page is
 * reached by starting a fragment through the framework and then calling page(), which builds a
 * newly started activity or falls back to the one in front. Between steps, waitFor polls UI or
 * store state while running work posted to the main looper.
 */
package cn.brivovia.im.biz.publicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;

/**
 * Public accounts: a search by name finds the account the stand-in holds, its card opens from the
 * result; following it is kept at the stand-in and the account then shows on the user's list of
 * followed accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountJobsTest {
    /**
     * Set in setUp rather than at declaration, so the server starts after the test instance exists
     * and stops in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls for up to 60 seconds, idling the main looper and sleeping 10 ms between checks. The
     * final idle after success runs any work posted while the condition was becoming true.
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

    /** The activity that shows the page just started: a new one, or the one in front. */
    private static Activity page() throws Exception {
        // Idling first lets a pending startFragment post its activity intent. When no intent is
        // queued, the fragment is taken to have opened inside the current activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        }
        // The activity class is loaded by the name in the intent and built through setup(), which
        // runs create, start and resume. The looper is then idled so the page's queued work runs.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void foundAccountIsFollowedAndListed() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment", new Bundle());
        Activity search = page();
        ((EditText) search.findViewById(R.id.search_keyword)).setText("助手");
        // The search runs with the keyword typed above, and results arrive asynchronously, so the
        // list is polled until it has rows.
        search.findViewById(R.id.search_btn).performClick();
        ListView results = (ListView) search.findViewById(R.id.listView);
        waitFor(() -> results.getAdapter().getCount() > 0);
        // Exactly one account must match the keyword.
        assertEquals(1, results.getAdapter().getCount());
        // Clears the queued intents so that page() next sees only the intent started by tapping
        // the result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // performItemClick needs a row view, and getView with a null convertView builds one for
        // position 0.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);

        Activity card = page();
        TextView name = (TextView) card.findViewById(R.id.public_account_name);
        // The card fills in its name after it loads, so the name is polled until it equals the
        // expected account name.
        waitFor(() -> "游戏中心助手".equals(name.getText().toString()));
        assertEquals("游戏中心助手", name.getText().toString());
        card.findViewById(R.id.public_account_action_subscribe).performClick();
        // The follow is checked in the store under key 100_9001, which is user id 100 and account
        // id 9001 joined by an underscore.
        waitFor(() -> server.store().find("pa_subscriptions", "key", "100_9001") != null);
        assertNotNull(server.store().find("pa_subscriptions", "key", "100_9001"));
        // The reply closes the card and opens the account's chat page.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ((BaseActivity) card).getCurrentFragment() instanceof PublicAccountChatFragment);

        // Intents left over from the chat page opening are cleared so that page() below resolves
        // the list page.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.publicaccount.PublicAccountListFragment", new Bundle());
        // The list fragment must be the current fragment of whichever activity page() returns.
        Fragment top = ((BaseActivity) page()).getCurrentFragment();
        assertTrue(top instanceof PublicAccountListFragment);
        ListView list = (ListView) top.getView().findViewById(R.id.listView);
        // Rows load asynchronously. The only row must be account 9001, the one just followed.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(9001, ((PublicAccountListInfo) list.getAdapter().getItem(0)).paId);
    }
}
