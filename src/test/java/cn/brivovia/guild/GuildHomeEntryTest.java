package cn.brivovia.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import backend.BackendServer;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the program's start: the discovery tab lists the guild entry from the stand-in; tapping it
 * opens the guild home page, whose web view loads the entry's guild's page from the stand-in and
 * shows it in place of the loading state once it has loaded.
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

    @Test
    public void discoveryGuildEntryOpensTheGuildHome() throws Exception {
        BaseActivity page = GuildScreens.openGuildHome();
        GuildHomeFragment home = (GuildHomeFragment) page.getCurrentFragment();
        WebView core = (WebView) home.webView.getCoreView();
        String url = shadowOf(core).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/guild/home.html?"));
        assertTrue(url, url.contains("guildId=1001"));

        GuildScreens.load(core);
        assertEquals(NGStateView.ContentState.CONTENT, home.stateView.getState());
        assertEquals(android.view.View.VISIBLE, home.webView.getVisibility());
    }
}
