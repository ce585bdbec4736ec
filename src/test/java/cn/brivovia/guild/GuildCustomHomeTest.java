package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenSpecialPage;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * The guild manager's menu, reached from the discovery tab's guild entry as the president: its
 * entries show the privileges' names and icons. Its entry of the custom home: its address names the page type "fullscreen", so
 * the guild's home page opens in the web page without its tool bar, loaded from the stand-in, and
 * shows once loaded.
 */
@RunWith(RobolectricTestRunner.class)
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
    }

    /** The manager's menu: each entry the president's privileges give, with its name as the server sends it and its icon. */
    @Test
    public void menuShowsThePrivilegesNamesAndIcons() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GridView menu = manager.findViewById(2131428173);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View cell = menu.getAdapter().getView(i, null, menu);
            names.add(((TextView) cell.findViewById(R.id.guild_manager_item_name)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.guild_manager_item_icon)).getDrawable());
        }
        assertEquals(Arrays.asList("成员管理", "军团管理", "礼包仓库", "公会公告", "小喇叭", "入驻游戏", "待办事项", "装扮公会", "公会设置"), names);
    }
}
