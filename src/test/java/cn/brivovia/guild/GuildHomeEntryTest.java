package cn.brivovia.guild;

import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void discoveryGuildEntryOpensTheGuildHome() throws Exception {
        BaseActivity page = GuildScreens.openGuildHome();
        String url = ((GuildHomeFragment) page.getCurrentFragment()).getBundleArguments().getString("url");
        assertTrue(url, url.contains("/guild/home.html"));
        // What the page's web view shows: the stand-in's page for the guild of the entry.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("星辰公会"));
        }
    }
}
