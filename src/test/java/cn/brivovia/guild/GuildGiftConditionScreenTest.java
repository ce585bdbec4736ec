package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;

/**
 * 设置条件 on a gift of the guild storage opens the condition page with its three ways of handing
 * the gift out; the president picks the first, is stopped while no value is typed, and the stand-in
 * keeps the condition sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildGiftConditionScreenTest {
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
    public void conditionSetFromTheStorageReachesTheStandIn() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_gift);
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        GiftStorageManagementFragment storage = (GiftStorageManagementFragment) manager.getCurrentFragment();
        waitFor(() -> {
            View page = ((android.support.v4.app.Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(0)).getView();
            ListView list = page == null ? null : page.findViewById(R.id.guild_gift_list);
            return list != null && list.getAdapter() != null && rows(list).getCount() == 1;
        });
        ListView gifts = ((android.support.v4.app.Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(0))
                .getView().findViewById(R.id.guild_gift_list);
        rows(gifts).getView(0, null, gifts).findViewById(R.id.guild_guild_gift_item_view_9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GuildGiftSetConditionFragment page = (GuildGiftSetConditionFragment) manager.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof GuildGiftSetConditionFragment).findFirst().get();
        View root = page.getView();

        // The seeded gift is handed out by the president (type 2), the third option.
        TextView selector = root.findViewById(R.id.condition_selector);
        String[] options = manager.getResources().getStringArray(R.array.guild_gift_apply_type_option);
        assertEquals(options[2], selector.getText().toString());
        selector.performClick();
        // The list opens after the keyboard has gone (150 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.option_list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(options[0], selector.getText().toString());

        // Nothing typed: the page shows what is missing and sends nothing.
        EditText value = root.findViewById(R.id.guild_value_input);
        value.setText("");
        root.findViewById(R.id.application_notice_confirm_btn).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.condition_panel).getVisibility());
        assertEquals(2, server.store().find("guild_gifts", "sceneId", "s-1").getInt("assignType"));

        value.setText("50");
        root.findViewById(R.id.application_notice_confirm_btn).performClick();
        waitFor(() -> server.store().find("guild_gifts", "sceneId", "s-1").optInt("assignType") == 1);
    }
}
