package cn.brivovia.gamemanager.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageJobsTest;
import cn.brivovia.sns.SnsScreens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the program's start: the discovery tab lists the forum entry from the stand-in; tapping it
 * opens the forum's index page on the stand-in's index, which lists the boards; a board's row opens
 * the board with its threads.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumIndexEntryTest {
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
    public void discoveryForumEntryOpensTheForumIndex() throws Exception {
        BaseActivity page = (BaseActivity) SnsScreens.openDiscoveryEntry("游戏论坛");
        ForumIndexWebPageFragment index = (ForumIndexWebPageFragment) page.getCurrentFragment();
        String url = index.getBundleArguments().getString("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/forum.html"));
        WebView core = (WebView) ForumIndexWebPageFragment.getWebView(index).getCoreView();
        assertEquals(url, shadowOf(core).getLastLoadedUrl());

        // The web view shows the page the stand-in answers there: the boards.
        shadowOf(core).getWebViewClient().onPageFinished(core, url);
        shadowOf(Looper.getMainLooper()).idle();
        NGStateView state = (NGStateView) page.findViewById(R.id.forum_index_state_view);
        assertEquals(NGStateView.ContentState.CONTENT, state.getState());
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("星海远征 (1帖)"));
        }
    }

    /** The index's row of a board asks the bridge to open the board's address: the board, with its threads. */
    @Test
    public void boardRowOfTheIndexOpensTheBoardWithItsThreads() throws Exception {
        BaseActivity page = (BaseActivity) SnsScreens.openDiscoveryEntry("游戏论坛");
        WebView core = (WebView) ForumIndexWebPageFragment.getWebView((ForumIndexWebPageFragment) page.getCurrentFragment()).getCoreView();
        Matcher row = Pattern.compile("prompt\\('([^']*)'\\)\">星海远征 \\(").matcher(WebPageJobsTest.load(core));
        assertTrue(row.find());
        WebPageJobsTest.prompt(core, row.group(1).replace("&quot;", "\""));
        SnsScreens.waitFor(() -> page.getCurrentFragment() instanceof OtherForumFragment);
        NativeForum threads = (NativeForum) page.getCurrentFragment().getView().findViewById(R.id.forum_view);
        SnsScreens.waitFor(() -> threads.adapter.getCount() == 1);
        assertEquals("星海远征开服攻略", ((Theme) threads.adapter.getItem(0)).subject);
    }
}
