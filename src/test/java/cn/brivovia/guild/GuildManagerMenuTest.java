package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AccountUtil;

/**
 * The guild manager's menu, reached from the discovery tab's guild entry as the president of
 * guild 1001: each entry the president's privileges give shows the privilege's name as the server
 * sends it, with its icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildManagerMenuTest {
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
        GuildScreens.picture(manager, "guild_manager_menu");
        assertEquals(Arrays.asList("成员管理", "军团管理", "礼包仓库", "公会公告", "小喇叭", "入驻游戏", "待办事项", "装扮公会", "公会设置"), names);
    }
}
