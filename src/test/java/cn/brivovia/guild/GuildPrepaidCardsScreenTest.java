/*
 * Goes to the gift storage, moves its pager to the second page and works that page's password
 * footer, then its three tabs. Pages are read through GiftStorageManagementFragment's static
 * accessors. Each step waits for the page fragment's view or a list adapter, because both arrive
 * only after the pager or the server responds. The wrong password is tried before the right one,
 * so the locked state is seen after a real reply.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.gift.widget.GuildVouchersItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The gift storage's prepaid tab, reached from the guild home's management entry as the president
 * of guild 1001: the management password is asked first (an empty one is refused, a wrong one
 * told and the list stays locked); with it, the guild's vouchers are listed, the cards tab lists the
 * cards, and the gifts tab's row offers 兑换 on its button.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildPrepaidCardsScreenTest {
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
    public void vouchersListedOnceThePasswordIsGiven() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_gift);
        waitFor(() -> manager.getCurrentFragment() instanceof GiftStorageManagementFragment);
        GiftStorageManagementFragment storage = (GiftStorageManagementFragment) manager.getCurrentFragment();
        // The pager's pages are made after the fragment loads, and index 1 is needed below.
        waitFor(() -> GiftStorageManagementFragment.getPageFragments(storage).size() > 1);
        ViewPager pager = GiftStorageManagementFragment.getViewPager(storage);
        // Page 1 is the prepaid page; its view exists only once the pager has created it, which is
        // why the test waits for it.
        pager.setCurrentItem(1);
        waitFor(() -> ((Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(1)).getView() != null);
        View page = ((Fragment) GiftStorageManagementFragment.getPageFragments(storage).get(1)).getView();

        // First click with the field empty: the toast asks for the password.
        page.findViewById(R.id.tv_confirm).performClick();
        assertEquals(manager.getString(R.string.guild_manager_input_password), ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.et_password)).setText("111111");
        page.findViewById(R.id.tv_confirm).performClick();
        // The toast text is compared with the message the resolver gives for that error code, so
        // the wait ends only once the server's reply has been shown.
        waitFor(() -> unnamed.ErrorMessageResolver.resolve(5002650, null).equals(ShadowToast.getTextOfLatestToast()));
        // The footer holding the password form still shows, so the list stays locked.
        assertEquals(View.VISIBLE, page.findViewById(R.id.footer).getVisibility());

        ((TextView) page.findViewById(R.id.et_password)).setText("123456");
        // With the accepted password the footer hides and the vouchers list loads.
        page.findViewById(R.id.tv_confirm).performClick();
        ListView vouchers = page.findViewById(R.id.prize_list_4);
        waitFor(() -> vouchers.getAdapter() != null && rows(vouchers).getCount() == 1);
        assertEquals(View.GONE, page.findViewById(R.id.footer).getVisibility());
        // Rows are GuildVouchersItemView, so the title is read straight from its field.
        GuildVouchersItemView row = (GuildVouchersItemView) rows(vouchers).getView(0, null, vouchers);
        assertEquals("十元代金券", row.titleView.getText().toString());

        // Each tab shows its own ListView: prize_list_3 for cards and prize_list_2 for gifts, each
        // waited on separately.
        page.findViewById(R.id.rb_tab_3).performClick();
        ListView cards = page.findViewById(R.id.prize_list_3);
        waitFor(() -> cards.getAdapter() != null && rows(cards).getCount() == 1);

        // A gift with some left: its button reads 兑换.
        page.findViewById(R.id.rb_tab_2).performClick();
        ListView gifts = page.findViewById(R.id.prize_list_2);
        waitFor(() -> gifts.getAdapter() != null && rows(gifts).getCount() == 1);
        View gift = rows(gifts).getView(0, null, gifts);
        assertEquals("兑换", ((TextView) gift.findViewById(R.id.guild_gift_prepaid_cards_item_view_5)).getText().toString());
    }
}
