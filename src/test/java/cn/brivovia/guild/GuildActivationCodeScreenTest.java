/*
 * Signs in as president against a fresh BackendServer and walks from the guild home to the
 * management page's gift storage. There it switches to the third pager page and checks the listed
 * activation codes, an empty search and a typed search. GuildScreens supplies navigation, waiting
 * and the row adapter helper rows. The session is cleared and the server stopped after each test.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.gift.GiftSearchFragment;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The gift storage's activation-code tab (the president's upload tab), reached from the guild
 * home's management entry: it lists the codes the guild uploaded, not its gifts; a search with
 * nothing typed is refused; the typed words open the search page with the codes that hold them.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildActivationCodeScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        GuildScreens.signInAsPresident();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so the signed-in session does not carry into the next
        // test.
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void uploadedCodesListedAndSearched() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_gift);
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        GiftStorageManagementFragment storage = (GiftStorageManagementFragment) manager.getCurrentFragment();
        // The storage page builds its three pages after it opens, so the pager is not touched
        // until all three exist.
        waitFor(() -> GiftStorageManagementFragment.getPageFragments(storage).size() == 3);
        GiftStorageManagementFragment.getViewPager(storage).setCurrentItem(2);
        // Index 2 is the third page; its view may not exist until the pager has shown it, so the
        // wait comes before findViewById.
        waitFor(() -> ((Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(2)).getView() != null);
        View page = ((Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(2)).getView();
        ListView codes = page.findViewById(R.id.guild_gift_list);
        // The adapter is checked first because rows reads it; exactly one row means only the
        // uploaded code is listed, with no gifts mixed in.
        waitFor(() -> codes.getAdapter() != null && rows(codes).getCount() == 1);
        assertEquals("公测资格激活码", ((GuildGiftInfo) rows(codes).getItem(0)).name);

        page.findViewById(R.id.search_btn).performClick();
        // With the input empty, the click shows the empty-content toast and stays on this page.
        assertEquals(manager.getString(R.string.content_text_is_empty), ShadowToast.getTextOfLatestToast());

        ((TextView) page.findViewById(R.id.code_input)).setText("公测");
        // The same button with text typed now opens GiftSearchFragment, whose list is expected to
        // hold the one matching code.
        page.findViewById(R.id.search_btn).performClick();
        waitFor(() -> manager.getCurrentFragment() instanceof GiftSearchFragment);
        ListView found = manager.getCurrentFragment().getView().findViewById(R.id.guild_gift_list);
        waitFor(() -> found.getAdapter() != null && rows(found).getCount() == 1);
        assertEquals("公测资格激活码", ((GuildGiftInfo) rows(found).getItem(0)).name);
    }
}
