package cn.brivovia.sns;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;


/** The way a user reaches the feed and star screens: the launcher, the discovery tab, its entries. */
public final class SnsScreens {
    private SnsScreens() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Builds the newest activity started (the highest page key: a page gone back to is passed over). */
    public static Activity next() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent == null || started.getIntExtra("framework_page_key", 0) >= intent.getIntExtra("framework_page_key", 0)) {
                intent = started;
            }
        }
        assertNotNull("no page opened", intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen shown now: a page just started in an activity of its own is built first. */
    public static Activity shown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            return next();
        }
        return cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
    }

    /** From the launcher: the discovery tab's entry of that name, tapped; the page it opens. */
    public static Activity openDiscoveryEntry(String name) throws Exception {
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).clearCache();
        Robolectric.buildActivity(MainActivity.class).setup();
        home = next();
        return openDiscoveryEntry(home, name);
    }

    /** From the launcher: the home screen on its user centre tab (the last one). */
    public static Activity openUserCentre() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        home = next();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * A guest's tap on an entry that needs an account (in the user centre): the login page it opens,
     * with the account's name and password typed in and sent.
     */
    public static void signIn(View entry, long ucid, String password) throws Exception {
        entry.performClick();
        Activity login = next();
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) login.findViewById(R.id.username_edit)).setText(String.valueOf(ucid));
        ((TextView) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** From the launcher: the user centre's avatar, the account signed in there, and the own home page it then opens. */
    public static Activity openOwnHomePage(long ucid, String password) throws Exception {
        Activity centre = openUserCentre();
        signIn(centre.findViewById(R.id.avatar_area), ucid, password);
        TextView name = centre.findViewById(R.id.nickname_text);
        waitFor(() -> name.getText().length() > 0);
        centre.findViewById(R.id.avatar_area).performClick();
        return next();
    }

    /** A stand-in for a start with no one signed in; it holds 阿木's account (10002, password secret02). */
    public static BackendServer startSignedOut() throws Exception {
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
        BackendServer server = BackendServer.start();
        server.store().add("accounts", new JSONObject().put("ucid", 10002L).put("name", "10002").put("phone", "13800010002")
                .put("password", "secret02").put("nickname", "阿木").put("token", "t02"));
        return server;
    }

    /** The home screen the last start reached. */
    public static Activity home;

    /** On the home screen: the discovery tab's entry of that name, tapped; the page it opens. */
    public static Activity openDiscoveryEntry(Activity home, String name) throws Exception {
        home.findViewById(R.id.tab_btn_discovery).performClick();
        waitFor(() -> {
            ListView list = home.findViewById(R.id.lv_categories);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (findText(list.getAdapter().getView(i, null, list), name) != null) {
                    return true;
                }
            }
            return false;
        });
        ListView entries = home.findViewById(R.id.lv_categories);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (findText(entries.getAdapter().getView(i, null, entries), name) != null) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                Activity launcher = next();
                assertTrue(launcher instanceof MainActivity);
                return next();
            }
        }
        throw new AssertionError("no discovery entry " + name);
    }

    /** In the feed: the topic of that text tapped; its detail page opens in the feed's activity. */
    public static void openTopic(Activity feed, String text) throws InterruptedException {
        openTopic(feed, feed.getWindow().getDecorView(), text);
    }

    /** The same, for the topic shown in that part of the feed (one tab's list). */
    public static void openTopic(Activity feed, View part, String text) throws InterruptedException {
        waitFor(() -> findText(part, text) != null);
        View row = findText(part, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        waitFor(() -> {
            View shown = feed.findViewById(R.id.sns_content);
            return shown != null && text.equals(String.valueOf(((TextView) shown).getText()));
        });
    }

    /** The shown text view with that text, if any. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
}
