package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start fetches the server's client params; a browser page's "more" then offers the share
 * channels they name. WeChat, not installed, refuses and the dialog stays; Sina Weibo gets the
 * page's title, text and short link (from the stand-in), and its answer is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private BackendServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        WeiboShareSDK.sentRequests.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activities asked for (the launcher, then the page's host) and gives the page shown. */
    private ForumWebPageFragment openBrowserPage(String path) throws Exception {
        AppUtils.openPage("browser", null, path);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            host = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (ForumWebPageFragment) ((BaseActivity) host).getCurrentFragment();
    }

    /** The engine's part: the page the web view was asked to load is fetched and its title reported. */
    private static void load(android.webkit.WebView core) throws Exception {
        String url = shadowOf(core).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        shadowOf(core).getWebViewClient().onPageStarted(core, url, null);
        shadowOf(core).getWebChromeClient().onReceivedTitle(core, title.group(1));
        shadowOf(core).getWebViewClient().onPageFinished(core, url);
    }

    @Test
    public void browserPageSharesToTheChannelPicked() throws Exception {
        ForumWebPageFragment page = openBrowserPage("/pages/guild-notice.html");
        android.webkit.WebView core = (android.webkit.WebView) page.webView.getCoreView();
        load(core);
        waitFor(() -> PreferenceHelper.getString("share") != null);

        host.findViewById(R.id.bar_btn_action_more).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        ShareChannelAdapter channels = (ShareChannelAdapter) grid.getAdapter();
        // the app's own two, the server's six, then SMS and "more"
        assertEquals(10, channels.getCount());
        assertEquals("wechat", channels.getChannel(2).channelKey);
        assertEquals("sina", channels.getChannel(7).channelKey);

        // WeChat is not installed: the share fails and the dialog stays for another channel
        int failed = recorded("sharefail", "all_all_wxhy", "1", null);
        grid.performItemClick(null, 2, 0);
        assertTrue(dialog.isShowing());
        assertEquals(failed + 1, recorded("sharefail", "all_all_wxhy", "1", null));

        grid.performItemClick(null, 7, 0);
        waitFor(() -> !WeiboShareSDK.sentRequests.isEmpty());
        assertFalse(dialog.isShowing());
        SendMessageToWeiboRequest sent = WeiboShareSDK.sentRequests.get(0);
        JSONObject link = server.store().find("short_urls", "url", core.getUrl());
        String shortLink = link.getString("short");
        assertEquals("公会公告 ,来论坛看看吧 ," + shortLink, sent.message.text);
        assertEquals(shortLink, sent.message.actionUrl);

        // the Weibo app returns to the page's activity with its answer: the share is counted, once
        int shares = recorded("action_share", "y", "", "");
        ((BaseActivityWrapper) host).onActivityResult(0, Activity.RESULT_OK, WeiboShareSDK.lastResponse);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shares + 1, recorded("action_share", "y", "", ""));
        assertEquals(1, WeiboShareSDK.sentRequests.size());
    }

    private static int recorded(String action, String... fields) {
        String line = StatisticsTracker.line(action, (Object[]) fields);
        int n = 0;
        for (String l : StatisticsTracker.getInstance().getRecorded()) {
            if (l.equals(line)) {
                n++;
            }
        }
        return n;
    }
}
