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
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import unnamed.StrategyWebContainer;

/**
 * The gift apply hall, reached from the discovery tab's guild entry as the president of guild
 * 1001 (manager, gift storage, its apply button): the storage shows the guild's contribution; the
 * hall's page asks to apply for a gift that is short, the captcha comes first (a wrong one brings
 * a new one), then the amount (none typed is refused); the storage then holds the gift and the
 * contribution it cost is gone. Robolectric's web view runs no engine: the test does the engine's
 * part (fetch the page, hand its apply button's prompt() to the page's chrome client).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildApplyHallScreenTest {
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

    /** The engine's part of the button's prompt(): handed to the page's chrome client. */
    private static void prompt(WebView core, String message) {
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        assertTrue(shadowOf(core).getWebChromeClient().onJsPrompt(core, core.getUrl(), message, "", result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String contribution(BaseActivity activity) {
        return ((TextView) activity.findViewById(R.id.donation_url)).getText().toString();
    }

    @Test
    public void giftAppliedForInTheHallIsInTheStorage() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_gift);
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        String label = manager.getString(R.string.guild_gift_storage_management_text_2);
        waitFor(() -> contribution(manager).equals(label + "80"));
        GuildScreens.picture(manager, "guild_gift_storage");

        manager.findViewById(R.id.btn_apply_code).performClick();
        waitFor(() -> manager.getCurrentFragment() instanceof GuildApplyHallFragment);
        StrategyWebContainer tab = (StrategyWebContainer) GuildApplyHallFragment.getTabList((GuildApplyHallFragment) manager.getCurrentFragment()).get(0);
        WebView core = (WebView) tab.getWebView().getCoreView();
        waitFor(() -> shadowOf(core).getLastLoadedUrl() != null);
        String html;
        try (InputStream in = new URL(shadowOf(core).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        shadowOf(core).getWebViewClient().onPageFinished(core, shadowOf(core).getLastLoadedUrl());
        GuildScreens.picture(manager, "guild_apply_hall");
        Matcher apply = Pattern.compile("<li id=\"h-2\">.*?prompt\\('(.*?)'\\)").matcher(html);
        assertTrue(html, apply.find());
        prompt(core, apply.group(1).replace("&quot;", "\""));

        // Few of the gift are left: the captcha is asked first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(2131427611) != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        waitFor(() -> ((ImageView) captcha.findViewById(2131427612)).getDrawable() != null);
        String code = server.store().all("guild_captchas").get(0).getString("code");
        ((TextView) captcha.findViewById(2131427611)).setText(code.equals("0000") ? "1111" : "0000");
        captcha.findViewById(2131427613).performClick();
        waitFor(() -> server.store().all("guild_captchas").size() == 1
                && !server.store().all("guild_captchas").get(0).optString("code").equals(code)
                && ((TextView) captcha.findViewById(2131427611)).getText().length() == 0);
        assertEquals(manager.getString(2131558900), ((TextView) captcha.findViewById(2131427611)).getHint().toString());
        GuildScreens.picture(captcha.getWindow().getDecorView(), "guild_apply_captcha");
        ((TextView) captcha.findViewById(2131427611)).setText(server.store().all("guild_captchas").get(0).getString("code"));
        captcha.findViewById(2131427613).performClick();

        // Then the amount, with the guild's contribution.
        waitFor(() -> dialog(manager, GuildGiftApplyInputDialogFragment.class) != null && dialog(manager, GuildGiftApplyInputDialogFragment.class).getView() != null);
        View input = dialog(manager, GuildGiftApplyInputDialogFragment.class).getView();
        GuildScreens.picture(dialog(manager, GuildGiftApplyInputDialogFragment.class).getDialog().getWindow().getDecorView(), "guild_apply_amount");
        input.findViewById(R.id.application_notice_confirm_btn).performClick();
        assertEquals(manager.getString(R.string.guild_apply_amount_warnning), ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.amount_input)).setText("3");
        input.findViewById(R.id.application_notice_confirm_btn).performClick();

        // The storage holds the gift; the contribution it cost (3 x 10) is gone.
        // Applied: the dialog makes way for how members get the gift, confirmed as it comes.
        waitFor(() -> dialog(manager, GuildGiftSetConditionFragment.class) != null
                && dialog(manager, GuildGiftSetConditionFragment.class).getView() != null);
        assertEquals(null, dialog(manager, GuildGiftApplyInputDialogFragment.class));
        // and the hall's page hears that its gift was applied for
        waitFor(() -> String.valueOf(shadowOf(core).getLastEvaluatedJavascript()).contains("JSBridge.onCallback(\"apply-h-2\""));
        GuildGiftSetConditionFragment condition = dialog(manager, GuildGiftSetConditionFragment.class);
        GuildScreens.picture(condition.getDialog().getWindow().getDecorView(), "guild_apply_condition");
        condition.getView().findViewById(R.id.application_notice_confirm_btn).performClick();
        waitFor(() -> dialog(manager, GuildGiftSetConditionFragment.class) == null);
        // Back from the hall and the storage to the menu, and into the storage again.
        manager.onBackPressed();
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        manager.onBackPressed();
        waitFor(() -> !(manager.getCurrentFragment() instanceof GiftStorageManagementFragment));
        GuildScreens.tapMenu(manager, R.string.node_type_gift);
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        waitFor(() -> contribution(manager).equals(label + "50"));
        ListView gifts = ((Fragment) GiftStorageManagementFragment.getPageFragments((GiftStorageManagementFragment) manager.getCurrentFragment())
                .get(0)).getView().findViewById(R.id.guild_gift_list);
        waitFor(() -> rows(gifts).getCount() == 2);
        GuildGiftInfo applied = (GuildGiftInfo) rows(gifts).getItem(1);
        assertEquals("梦幻西游特权礼包", applied.name);
        assertEquals(manager.getString(R.string.biz_gift_stock, 3, 3), ((TextView) rows(gifts).getView(1, null, gifts)
                .findViewById(R.id.guild_gift_prepaid_cards_item_view)).getText().toString());
        GuildScreens.picture(manager, "guild_gift_storage_applied");
    }

    private static <T extends Fragment> T dialog(BaseActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
