/*
 * Drives the post page and a single user's feed without going through the discovery entry. Pages
 * open through framework calls, and next() turns the resulting started intent into a Robolectric
 * activity. One test posts a topic, checks its record and author in the store, opens the user's
 * feed by message, and taps the topic to reach its detail. The other sends an empty post and
 * expects a toast and no publish call. The file keeps its own waitFor and findText.
 */
package cn.brivovia.sns.feed.topiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.publish.TopicPostFragment;

import unnamed.AccountUtil;

/**
 * A topic written on the post page reaches the stand-in, shows in the user's feed (the message a
 * home page's "moving" row sends) and opens in the detail page; an empty topic is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPostFeedTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Idles so that pending starts are recorded, then drains every started intent and keeps the
     * one with the highest framework_page_key. A missing key counts as 0, and on a tie the earlier
     * intent is kept; keys 3 then 5, for example, pick the 5. It then builds that class from the
     * intent's component name and runs the activity through setup.
     */
    private static Activity next() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The newest page (the highest page key): going back to an older page is passed over.
        Intent intent = null;
        // getNextStartedActivity removes each intent it returns, so the loop leaves none behind
        // for the next call.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent == null || started.getIntExtra("framework_page_key", 0) > intent.getIntExtra("framework_page_key", 0)) {
                intent = started;
            }
        }
        assertNotNull("no page opened", intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls done, idling the main looper and sleeping 20 ms between tries, and fails with "timed
     * out" after 60 seconds. The condition is checked before the deadline, so one that is already
     * true returns at once.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first with children in index order; the view itself is checked before its children.
     * Returns the first TextView whose text equals text exactly, or null if none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void postedTopicShowsInFeedAndOpensInDetail() throws Exception {
        // Starting the post fragment records an activity start, which next() then builds.
        FrameworkFacade.getInstance().getEnvironment().startFragment(TopicPostFragment.class.getName(), new Bundle());
        Activity post = next();
        ((EditText) post.findViewById(R.id.et_topic_content)).setText("今晚一起开黑");
        post.findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> server.store().find("sns_topics", "text", "今晚一起开黑") != null);
        // The stored topic's author is the signed-in ucid 10002.
        assertEquals(10002L, server.store().find("sns_topics", "text", "今晚一起开黑").optLong("ucid"));

        Bundle args = new Bundle();
        args.putLong("ucid", 10002L);
        // This message, with a ucid argument, opens that user's feed.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_user_feed_list_fragment", args);
        final Activity feed = next();
        waitFor(() -> findText(feed.getWindow().getDecorView(), "今晚一起开黑") != null);
        TextView item = findText(feed.getWindow().getDecorView(), "今晚一起开黑");
        assertNotNull("the topic is not in the feed", item);

        ListView list = (ListView) feed.findViewById(R.id.sns_list_view);
        // getPositionForView resolves the TextView to its row's position. The row view is taken
        // from the visible children by subtracting the first visible position.
        int position = list.getPositionForView(item);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        // The detail page opens in the feed's own activity (the same host), over the feed.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            // sns_content may not exist until the detail is built, so it is null-checked before
            // its text is compared.
            View text = feed.findViewById(R.id.sns_content);
            return text != null && "今晚一起开黑".equals(String.valueOf(((TextView) text).getText()));
        });
        TextView shown = (TextView) feed.findViewById(R.id.sns_content);
        assertNotNull("no detail page", shown);
        assertEquals("今晚一起开黑", String.valueOf(shown.getText()));
    }

    @Test
    public void emptyTopicIsRefused() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(TopicPostFragment.class.getName(), new Bundle());
        Activity post = next();
        post.findViewById(R.id.btn_option_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast must match the sns_topic_post_empty string resource.
        assertEquals(post.getString(R.string.sns_topic_post_empty), ShadowToast.getTextOfLatestToast());
        // No recorded feed.topic.publish call means the empty post never reached the server.
        assertTrue(server.calls().stream().noneMatch(call -> "feed.topic.publish".equals(call.service)));
    }
}
