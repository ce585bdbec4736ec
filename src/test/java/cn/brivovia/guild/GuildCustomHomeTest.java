package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenSpecialPage;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AccountUtil;

/**
 * The guild manager's entry of the custom home: its address names the page type "fullscreen", so
 * the guild's home page opens in the web page without its tool bar, loaded from the stand-in, and
 * shows once loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildCustomHomeTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        GuildScreens.signInAsPresident();
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void customHomeOpensFullScreen() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_decoration);
        GuildScreens.next(MainActivity.class);
        BaseActivity host = GuildScreens.next(BaseActivity.class);
        waitFor(() -> host.getCurrentFragment() instanceof FullScreenSpecialPage);
        FullScreenSpecialPage page = (FullScreenSpecialPage) host.getCurrentFragment();
        assertEquals(View.GONE, SpecialPage.getToolBar(page).getVisibility());

        android.webkit.WebView core = (android.webkit.WebView) page.webView.getCoreView();
        String url = shadowOf(core).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/guild/home.html?guildId=1001&mode=custom&pageType=fullscreen"));
        assertEquals(NGStateView.ContentState.LOADING, SpecialPage.getStateView(page).getState());
        GuildScreens.load(core);
        assertEquals(NGStateView.ContentState.CONTENT, SpecialPage.getStateView(page).getState());
        GuildScreens.picture(host, "guild_custom_home");
    }
}
