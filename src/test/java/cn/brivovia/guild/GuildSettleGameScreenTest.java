package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * Settled games, reached from the guild home's management entry as the president of guild 1001:
 * the grid shows the guild's two games and the add cell, with three of five places left; the add
 * cell opens the catalogue's games; nothing picked is refused; a game picked is settled and shows
 * in the grid with one place less.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildSettleGameScreenTest {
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
    public void gamePickedIsSettledAndShowsInTheGrid() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_settle_game);
        waitFor(() -> activity.getCurrentFragment() instanceof SettleGameFragment);
        View page = ((Fragment) activity.getCurrentFragment()).getView();
        GridView grid = page.findViewById(R.id.guild_grid_view);
        TextView remain = page.findViewById(R.id.guild_remain_count);
        waitFor(() -> grid.getAdapter().getCount() == 3 && "3".equals(remain.getText().toString()));
        assertEquals("梦幻西游", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.guild_grid_cell_name)).getText().toString());

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        waitFor(() -> activity.getCurrentFragment() instanceof PickGameFragment);
        View pick = ((Fragment) activity.getCurrentFragment()).getView();
        ListView games = pick.findViewById(R.id.pick_game_list);
        waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 3);
        pick.findViewById(R.id.pick_game_confirm_btn).performClick();
        assertEquals(activity.getString(R.string.guild_settle_pick_none), ShadowToast.getTextOfLatestToast());

        games.performItemClick(games.getAdapter().getView(1, null, games), 1, 1);
        pick.findViewById(R.id.pick_game_confirm_btn).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof SettleGameFragment);
        waitFor(() -> grid.getAdapter().getCount() == 4 && "2".equals(remain.getText().toString()));
        assertEquals("山河棋局", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.guild_grid_cell_name)).getText().toString());
        assertNotNull(server.store().find("guild_games", "gameId", 102L));
        assertEquals(3, server.store().find("guild_guilds", "guildId", 1001L).getInt("settleGameCount"));
    }
}
