/*
 * Signs in as president of guild 1001 against a fresh BackendServer and walks from the management
 * menu to the army group list and creation form. The form's game and chief rows each open a picker
 * fragment, and confirming a picker returns to the form with the choice filled in. Submitting
 * stores the group on the server and returns to the list, which then shows one more row.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;
import cn.brivovia.guild.biz.management.armygroup.CreateArmyGroupFragment;
import cn.brivovia.guild.biz.management.armygroup.PickArmyChiefListFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * Army groups, reached from the guild home's management entry as the president of guild 1001: a
 * group can't be created before its game and chief are picked; named, with the game and the chief
 * picked in their lists, it is created at the stand-in and shows on the army group list.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildArmyGroupScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        GuildScreens.signInAsPresident();
    }

    @After
    public void tearDown() {
        // Clearing the session first keeps the next test from starting signed in.
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void groupCreatedWithItsGameAndChiefShowsOnTheList() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_army_group);
        waitFor(() -> activity.getCurrentFragment() instanceof ArmyGroupListFragment);
        View list = activity.getCurrentFragment().getView();
        ListView groups = list.findViewById(R.id.listview);
        // One group already exists, so a count of 2 after submitting means exactly one group was
        // added.
        waitFor(() -> groups.getAdapter() != null && rows(groups).getCount() == 1);

        list.findViewById(R.id.create_army_group_button).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof CreateArmyGroupFragment);
        View form = activity.getCurrentFragment().getView();
        ((TextView) form.findViewById(R.id.name_input)).setText("二团");
        // A name alone is not enough; the submit button stays disabled until both a game and a
        // chief are picked.
        assertFalse("no game or chief yet", form.findViewById(R.id.submit_button).isEnabled());

        form.findViewById(R.id.row_pick_game).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PickGameFragment);
        ListView games = activity.getCurrentFragment().getView().findViewById(R.id.pick_game_list);
        // The picker lists two games; the first is chosen, and its stored id is checked as 501
        // after creation.
        waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 2);
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        // The picker's confirm button, not the item click alone, returns to the form with the game
        // set.
        activity.getCurrentFragment().getView().findViewById(R.id.pick_game_confirm_btn).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof CreateArmyGroupFragment);
        assertEquals("三国志战记", ((TextView) form.findViewById(R.id.game_name_view)).getText().toString());

        form.findViewById(R.id.row_army_group_owner).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PickArmyChiefListFragment);
        View pick = activity.getCurrentFragment().getView();
        ListView members = pick.findViewById(R.id.guild_home_list_view);
        // At least three members are waited for, because the chosen chief is located by ucId
        // rather than by position.
        waitFor(() -> members.getAdapter() != null && rows(members).getCount() >= 3);
        for (int i = 0; i < rows(members).getCount(); i++) {
            // Only member 10002's check box is clicked, so exactly one chief is selected.
            if (((GuildMemberInfo) rows(members).getItem(i)).ucId == 10002) {
                rows(members).getView(i, null, members).findViewById(R.id.guild_member_check_box).performClick();
            }
        }
        pick.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof CreateArmyGroupFragment);
        assertEquals("阿木", ((TextView) form.findViewById(R.id.army_group_owner_view)).getText().toString());

        assertTrue(form.findViewById(R.id.submit_button).isEnabled());
        form.findViewById(R.id.submit_button).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof ArmyGroupListFragment);
        // The list reloads after returning, so its count is polled until the new group appears.
        waitFor(() -> rows(groups).getCount() == 2);
        JSONObject created = server.store().find("guild_army_groups", "name", "二团");
        // The stored group carries the picked chief's ucId and the picked game's id, showing that
        // both choices reached the server.
        assertEquals(10002, created.getLong("ownerUcid"));
        assertEquals(501, created.getLong("gameId"));
        boolean shown = false;
        // Every row's name is scanned, because the new group's position in the list is not fixed.
        for (int i = 0; i < rows(groups).getCount(); i++) {
            TextView name = rows(groups).getView(i, null, groups).findViewById(R.id.tv_guild_group_info_name);
            shown |= "二团".equals(name.getText().toString());
        }
        assertTrue(shown);
    }
}
