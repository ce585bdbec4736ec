package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageJobsTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;
import unnamed.StrategyWebContainer;

/**
 * The gift storage, reached from the guild home's management entry as the president of guild
 * 1001: the gift handed to a member in the assign page leaves the storage count shown on the
 * storage list, and the member holds it at the stand-in; a condition set on the gift reaches the
 * stand-in; a gift applied for in the apply hall is in the storage, paid from the guild's
 * contribution the storage shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildGiftScreenTest {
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

    /** The management entry's gift storage, opened: its list of the guild's gifts. */
    private static ListView storageGifts(BaseActivity manager) throws Exception {
        GuildScreens.tapMenu(manager, R.string.node_type_gift);
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        GiftStorageManagementFragment storage = (GiftStorageManagementFragment) manager.getCurrentFragment();
        waitFor(() -> {
            View page = ((android.support.v4.app.Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(0)).getView();
            ListView list = page == null ? null : page.findViewById(R.id.guild_gift_list);
            return list != null && list.getAdapter() != null && rows(list).getCount() == 1;
        });
        return ((android.support.v4.app.Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(0))
                .getView().findViewById(R.id.guild_gift_list);
    }

    @Test
    public void giftAssignedToAMemberLeavesTheStorageCount() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        ListView gifts = storageGifts(manager);
        View row = rows(gifts).getView(0, null, gifts);
        String before = ((TextView) row.findViewById(R.id.guild_gift_prepaid_cards_item_view)).getText().toString();
        assertEquals(manager.getString(R.string.biz_gift_stock, 10, 10), before);

        row.findViewById(R.id.guild_gift_prepaid_cards_item_view_3).performClick();
        waitFor(() -> manager.getCurrentFragment() instanceof AssignGuildGiftFragment);
        AssignGuildGiftFragment assign = (AssignGuildGiftFragment) manager.getCurrentFragment();
        ListView members = assign.getView().findViewById(R.id.guild_home_list_view);
        waitFor(() -> members.getAdapter() != null && rows(members).getCount() >= 3);

        // A search with nothing typed is refused.
        assign.getView().findViewById(R.id.search_member_btn).performClick();
        assertEquals(manager.getString(R.string.search_member_empty_hint), ShadowToast.getTextOfLatestToast());

        int at = -1;
        for (int i = 0; i < rows(members).getCount(); i++) {
            if (((GuildMemberInfo) rows(members).getItem(i)).ucId == 10002) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        rows(members).getView(at, null, members).findViewById(R.id.guild_member_check_box).performClick();
        View confirm = assign.getView().findViewById(R.id.confirm_button);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> manager.getString(R.string.guild_assign_guild_gift_toast).equals(ShadowToast.getTextOfLatestToast()));

        JSONObject held = server.store().find("guild_gift_assigns", "ucid", 10002L);
        assertEquals("s-1", held.getString("sceneId"));
        manager.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View shown = rows(gifts).getView(0, null, gifts);
        assertEquals(manager.getString(R.string.biz_gift_stock, 10, 9),
                ((TextView) shown.findViewById(R.id.guild_gift_prepaid_cards_item_view)).getText().toString());
    }

    /**
     * 设置条件 on the gift opens the condition page with its three ways of handing the gift out;
     * the president picks the first, is stopped while no value is typed, and the stand-in keeps
     * the condition sent.
     */
    @Test
    public void conditionSetFromTheStorageReachesTheStandIn() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        View root = conditionPage(manager);

        // The seeded gift is handed out by the president (type 2), the third option.
        TextView selector = root.findViewById(R.id.condition_selector);
        String[] options = manager.getResources().getStringArray(R.array.guild_gift_apply_type_option);
        assertEquals(options[2], selector.getText().toString());
        ListView list = conditionOptions(root);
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

    /** A value past the int range typed as the condition is taken and sent like any other. */
    @Test
    public void conditionValuePastTheIntRangeIsSent() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        View root = conditionPage(manager);
        ListView list = conditionOptions(root);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) root.findViewById(R.id.guild_value_input)).setText("3000000000");
        assertEquals(View.GONE, root.findViewById(R.id.condition_panel).getVisibility());
        root.findViewById(R.id.application_notice_confirm_btn).performClick();
        waitFor(() -> server.store().find("guild_gifts", "sceneId", "s-1").optInt("assignType") == 1);
    }

    /** 设置条件 on the storage's first gift: the condition page it opens. */
    private static View conditionPage(BaseActivity manager) throws Exception {
        ListView gifts = storageGifts(manager);
        rows(gifts).getView(0, null, gifts).findViewById(R.id.guild_guild_gift_item_view_9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog(manager, GuildGiftSetConditionFragment.class).getView();
    }

    /** Taps the condition's selector; its list opens once the keyboard has gone (150 ms later). */
    private static ListView conditionOptions(View root) throws Exception {
        root.findViewById(R.id.condition_selector).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).runToNextTask();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.option_list);
    }

    private static <T extends Fragment> T dialog(BaseActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Opens the storage's apply hall and runs the apply prompt of the hall page's gift ITEM, as its engine would. */
    private static WebView applyInTheHall(BaseActivity manager, String item) throws Exception {
        manager.findViewById(R.id.btn_apply_code).performClick();
        waitFor(() -> manager.getCurrentFragment() instanceof GuildApplyHallFragment);
        StrategyWebContainer tab = (StrategyWebContainer) GuildApplyHallFragment.getTabList((GuildApplyHallFragment) manager.getCurrentFragment()).get(0);
        WebView core = (WebView) tab.getWebView().getCoreView();
        waitFor(() -> shadowOf(core).getLastLoadedUrl() != null);
        String html = GuildScreens.load(core);
        Matcher apply = Pattern.compile("<li id=\"" + item + "\">.*?prompt\\('(.*?)'\\)").matcher(html);
        assertTrue(html, apply.find());
        WebPageJobsTest.prompt(core, apply.group(1).replace("&quot;", "\""));
        return core;
    }

    /** An amount of eleven digits, too large for a count, is refused in the hall like a missing one. */
    @Test
    public void overlongAmountIsRefusedInTheApplyDialog() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        storageGifts(manager);
        applyInTheHall(manager, "h-1");

        waitFor(() -> dialog(manager, GuildGiftApplyInputDialogFragment.class) != null
                && dialog(manager, GuildGiftApplyInputDialogFragment.class).getView() != null);
        View input = dialog(manager, GuildGiftApplyInputDialogFragment.class).getView();
        ((TextView) input.findViewById(R.id.amount_input)).setText("99999999999");
        input.findViewById(R.id.application_notice_confirm_btn).performClick();
        assertEquals(manager.getString(R.string.guild_apply_amount_warnning), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog(manager, GuildGiftSetConditionFragment.class) == null);
    }

    /**
     * The storage shows the guild's contribution; its apply button opens the hall, whose page asks
     * to apply for a gift that is short: the captcha comes first (a wrong one brings a new one),
     * then the amount (none typed is refused); the storage then holds the gift and the contribution
     * it cost is gone. Robolectric's web view runs no engine: the test does the engine's part.
     */
    @Test
    public void giftAppliedForInTheHallIsInTheStorage() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        storageGifts(manager);
        TextView contribution = manager.findViewById(R.id.donation_url);
        String label = manager.getString(R.string.guild_gift_storage_management_text_2);
        waitFor(() -> contribution.getText().toString().equals(label + "80"));

        WebView core = applyInTheHall(manager, "h-2");

        // Few of the gift are left: the captcha is asked first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.verify_code_input) != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        TextView typed = captcha.findViewById(R.id.verify_code_input);
        waitFor(() -> ((ImageView) captcha.findViewById(R.id.verify_code_image)).getDrawable() != null);
        String code = server.store().all("guild_captchas").get(0).getString("code");
        typed.setText(code.equals("0000") ? "1111" : "0000");
        captcha.findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> !server.store().all("guild_captchas").get(0).optString("code").equals(code) && typed.getText().length() == 0);
        assertEquals(manager.getString(R.string.forum_captcha_wrong_hint), typed.getHint().toString());
        typed.setText(server.store().all("guild_captchas").get(0).getString("code"));
        captcha.findViewById(R.id.btn_dialog_confirm).performClick();

        // Then the amount.
        waitFor(() -> dialog(manager, GuildGiftApplyInputDialogFragment.class) != null
                && dialog(manager, GuildGiftApplyInputDialogFragment.class).getView() != null);
        View input = dialog(manager, GuildGiftApplyInputDialogFragment.class).getView();
        input.findViewById(R.id.application_notice_confirm_btn).performClick();
        assertEquals(manager.getString(R.string.guild_apply_amount_warnning), ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.amount_input)).setText("3");
        input.findViewById(R.id.application_notice_confirm_btn).performClick();

        // Applied: how members get the gift comes next, confirmed as it is; the page hears of it.
        waitFor(() -> dialog(manager, GuildGiftSetConditionFragment.class) != null
                && dialog(manager, GuildGiftSetConditionFragment.class).getView() != null);
        waitFor(() -> String.valueOf(shadowOf(core).getLastEvaluatedJavascript()).contains("JSBridge.onCallback(\"apply-h-2\""));
        dialog(manager, GuildGiftSetConditionFragment.class).getView().findViewById(R.id.application_notice_confirm_btn).performClick();
        waitFor(() -> dialog(manager, GuildGiftSetConditionFragment.class) == null);

        // Back from the hall and the storage to the menu, and into the storage again: the gift, 3 x 10 contribution less.
        manager.onBackPressed();
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        manager.onBackPressed();
        waitFor(() -> !(manager.getCurrentFragment() instanceof GiftStorageManagementFragment));
        GuildScreens.tapMenu(manager, R.string.node_type_gift);
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        waitFor(() -> ((TextView) manager.findViewById(R.id.donation_url)).getText().toString().equals(label + "50"));
        ListView gifts = ((Fragment) GiftStorageManagementFragment.getPageFragments((GiftStorageManagementFragment) manager.getCurrentFragment())
                .get(0)).getView().findViewById(R.id.guild_gift_list);
        waitFor(() -> gifts.getAdapter() != null && rows(gifts).getCount() == 2);
        View row = rows(gifts).getView(1, null, gifts);
        assertEquals("梦幻西游特权礼包", ((GuildGiftInfo) rows(gifts).getItem(1)).name);
        assertEquals(manager.getString(R.string.biz_gift_stock, 3, 3),
                ((TextView) row.findViewById(R.id.guild_gift_prepaid_cards_item_view)).getText().toString());
    }
}
