package cn.brivovia.guild;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;
import unnamed.JsBridge;

/**
 * The way a user reaches the guild's screens: the launcher, the discovery tab's guild entry, the
 * guild home page, and the management entries its web page opens through the JS bridge.
 */
final class GuildScreens {
    private GuildScreens() {
    }

    /** Signed in as the president of the seeded guild 1001. */
    static void signInAsPresident() throws Exception {
        AccountUtil.saveSession(new JSONObject().put("ucid", 10001).put("sid", "sid-10001").put("nickname", "会长小星"));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The web engine's part (WebPageJobsTest.load), then what the page's clients did with it run. */
    static String load(android.webkit.WebView core) throws Exception {
        String html = cn.brivovia.library.uilib.adapter.webFragment.WebPageJobsTest.load(core);
        shadowOf(Looper.getMainLooper()).idle();
        return html;
    }

    /** A list's own rows, without the header and footer views it was given. */
    static android.widget.ListAdapter rows(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Builds the activity that was started last. */
    static <T extends Activity> T next(Class<T> expected) {
        // The click's work may still be queued on a loaded machine: wait for the start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; i < 2400 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(expected), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher: the discovery tab's guild entry, through the launcher, to the guild home. */
    static BaseActivity openGuildHome() throws Exception {
        // Answers an earlier test's server gave stay in the process-wide request cache.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).clearCache();
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = next(Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tab_btn_discovery).performClick();
        waitFor(() -> {
            ListView list = home.findViewById(R.id.lv_categories);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // the list may still be replaced by the stand-in's answer: tap the entry again until it opens
        for (int i = 0; i < 240 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            ListView entries = home.findViewById(R.id.lv_categories);
            entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        next(MainActivity.class);
        BaseActivity page = next(BaseActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(page.getCurrentFragment()), page.getCurrentFragment() instanceof GuildHomeFragment);
        return page;
    }

    /**
     * What the guild home's web page does for one of its management entries: it asks the bridge to
     * open the window of that page type; the launcher opens the page.
     */
    static BaseActivity openFromGuildHome(BaseActivity guildHome, String pageType) throws Exception {
        GuildHomeFragment page = (GuildHomeFragment) guildHome.getCurrentFragment();
        JsBridge.handleJsPrompt(page.webView, new JSONObject().put("method", "openWindow")
                .put("params", new JSONObject().put("target", pageType)).toString());
        next(MainActivity.class);
        BaseActivity opened = next(BaseActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** The manager menu's entry of that privilege code, tapped. */
    static void tapMenu(BaseActivity manager, int code) throws Exception {
        GridView menu = manager.findViewById(2131428173);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        String wanted = manager.getString(code);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (wanted.equals(((PrivilegeInfo) menu.getAdapter().getItem(i)).code)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + wanted);
    }
}
