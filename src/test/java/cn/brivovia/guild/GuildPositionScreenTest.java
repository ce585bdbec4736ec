package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The guild's positions, reached from the discovery tab's guild entry as the president of guild
 * 1001 (manager, settings, authority): a new position is refused without a name; named 护法 with
 * two privileges ticked, it is kept with them and opens again with them ticked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildPositionScreenTest {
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

    private static View page(BaseActivity activity) {
        return ((Fragment) activity.getCurrentFragment()).getView();
    }

    /** The names of the rows whose switch shows on. */
    private static List<String> ticked(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            ImageView toggle = row.findViewById(R.id.iv_swtich);
            if (shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.bsgame_ui_guild_swtich_on) {
                names.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return names;
    }

    private static void tick(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                grid.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no privilege " + name);
    }

    @Test
    public void newPositionKeepsItsPrivileges() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_setting);
        waitFor(() -> activity.getCurrentFragment() instanceof GuildSettingFragment);
        View authority = activity.findViewById(R.id.guild_authority_item);
        waitFor(() -> authority.getVisibility() == View.VISIBLE);
        authority.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildAuthorityManagementFragment);
        page(activity).findViewById(R.id.create_position_btn).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildPositionSettingFragment);
        GridView grid = page(activity).findViewById(R.id.privilege_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 11);
        tick(grid, "成员管理");
        tick(grid, "礼包仓库");
        GuildScreens.picture(activity, "guild_position_new");

        // No name yet: refused.
        View confirm = page(activity).findViewById(R.id.position_confirm_button);
        confirm.performClick();
        assertEquals(activity.getString(R.string.position_name_empty), ShadowToast.getTextOfLatestToast());

        ((TextView) page(activity).findViewById(R.id.position_edit)).setText("护法");
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildAuthorityManagementFragment);

        ListView positions = page(activity).findViewById(R.id.authority_list);
        waitFor(() -> rows(positions).getCount() == 3);
        assertEquals("护法", ((PositionInfo) rows(positions).getItem(2)).getPositionName());
        JSONObject kept = server.store().find("guild_positions", "positionName", "护法");
        assertEquals("[5,8]", kept.getJSONArray("privilegeIdList").toString());

        positions.performItemClick(rows(positions).getView(2, null, positions), 2, 2);
        waitFor(() -> activity.getCurrentFragment() instanceof GuildPositionSettingFragment);
        GridView reopened = page(activity).findViewById(R.id.privilege_list);
        waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() == 11);
        assertEquals("护法", ((TextView) page(activity).findViewById(R.id.position_edit)).getText().toString());
        assertEquals(java.util.Arrays.asList("成员管理", "礼包仓库"), ticked(reopened));
        GuildScreens.picture(activity, "guild_position_reopened");
    }
}
