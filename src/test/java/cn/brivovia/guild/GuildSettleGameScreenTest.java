package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;
import unnamed.ConfirmDialog;

/**
 * Settled games, reached from the guild home's management entry as the president of guild 1001:
 * the grid shows the guild's two games and the add cell, with three of five places left; the add
 * cell opens the catalogue's games; nothing picked is refused; a game picked is settled and shows
 * in the grid with one place less. In edit mode a game is cancelled, free while the guild has free
 * cancels left, then for contribution.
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
        BaseActivity activity = openSettlePage();
        View page = activity.getCurrentFragment().getView();
        GridView grid = page.findViewById(R.id.guild_grid_view);
        TextView remain = page.findViewById(R.id.guild_remain_count);
        waitFor(() -> grid.getAdapter().getCount() == 3 && "3".equals(remain.getText().toString()));
        assertEquals("梦幻西游", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.guild_grid_cell_name)).getText().toString());

        View pick = openPicker(activity, grid);
        ListView games = pick.findViewById(R.id.pick_game_list);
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

    @Test
    public void gamesPickedUpToTheLimitThenSearchedLeaveTheFoundGamePickable() throws Exception {
        BaseActivity activity = openSettlePage();
        View page = activity.getCurrentFragment().getView();
        GridView grid = page.findViewById(R.id.guild_grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        View pick = openPicker(activity, grid);
        ListView games = pick.findViewById(R.id.pick_game_list);

        // all three places picked, then the user searches: the one game found can be picked
        for (int i = 0; i < 3; i++) {
            games.performItemClick(games.getAdapter().getView(i, null, games), i, i);
        }
        ((EditText) pick.findViewById(R.id.pick_game_search_input)).setText("山河");
        pick.findViewById(R.id.pick_game_search_btn).performClick();
        waitFor(() -> games.getAdapter().getCount() == 1);
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        assertTrue(((CheckBox) games.getAdapter().getView(0, null, games).findViewById(R.id.pick_game_item_check)).isChecked());
    }

    @Test
    public void gamesCancelledFreeWhileAllowedThenForContribution() throws Exception {
        BaseActivity activity = openSettlePage();
        GridView grid = activity.getCurrentFragment().getView().findViewById(R.id.guild_grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);

        // One free cancel is left: the game goes, the guild's contribution stays.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ConfirmDialog free = (ConfirmDialog) ShadowDialog.getLatestDialog();
        free.findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertNull(server.store().find("guild_games", "gameId", 501L));
        assertEquals(80, server.store().find("guild_guilds", "guildId", 1001L).getInt("contribution"));

        // None left (still in edit mode): cancelling costs 50 of the guild's contribution.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(30, server.store().find("guild_guilds", "guildId", 1001L).getInt("contribution"));
    }

    /** Opens the settle-game page from the guild home's manager menu. */
    private static BaseActivity openSettlePage() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_settle_game);
        waitFor(() -> activity.getCurrentFragment() instanceof SettleGameFragment);
        return activity;
    }

    /** Taps the grid's free place (the third) and returns the picker once it lists the three games. */
    private static View openPicker(BaseActivity activity, GridView grid) throws Exception {
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        waitFor(() -> activity.getCurrentFragment() instanceof PickGameFragment);
        View pick = activity.getCurrentFragment().getView();
        ListView games = pick.findViewById(R.id.pick_game_list);
        waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 3);
        return pick;
    }
}
