package cn.brivovia.guild;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the program's start: the discovery tab lists the guild entry from the stand-in; tapping it
 * opens the guild home page on the guild's page at the stand-in, which shows the guild's name.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildHomeEntryTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(expected), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void discoveryGuildEntryOpensTheGuildHome() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = next(Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tab_btn_discovery).performClick();
        waitFor(() -> {
            ListView list = home.findViewById(R.id.lv_categories);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView entries = home.findViewById(R.id.lv_categories);
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);

        // The entry's page type goes through the launcher, which opens the guild home.
        Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        BaseActivity page = (BaseActivity) next(BaseActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(page.getCurrentFragment()), page.getCurrentFragment() instanceof GuildHomeFragment);
        String url = ((GuildHomeFragment) page.getCurrentFragment()).getBundleArguments().getString("url");
        assertTrue(url, url.contains("/guild/home.html"));
        // What the page's web view shows: the stand-in's page for the guild of the entry.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("星辰公会"));
        }
    }
}
