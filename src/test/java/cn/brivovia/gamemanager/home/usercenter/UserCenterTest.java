package cn.brivovia.gamemanager.home.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.account.AccountLoginPagesTest;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.AccountApiResponse;
import unnamed.AsyncRequestListener;
import unnamed.GameRequest;
import unnamed.RequestDispatcher;

/**
 * The user centre (the home's last tab) for a guest: it offers to sign in, and its games entry
 * opens my games. A signed-in user's copper card and coin mall open their pages; after log-out the
 * header is the guest's again. The U-point recharge page (a purchase: the stand-in's page keeps payments
 * unpaid) loads the page the stand-in gives the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // no one signed in from an earlier test of this process
        AccountUtil.clearSession();
        AccountSession.clearSession();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity nextScreen() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void guestSeesTheSignInOfferAndOpensMyGames() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.register_panel).getVisibility());

        home.findViewById(R.id.section_game).performClick();
        Activity myGames = nextScreen();
        assertTrue(HomeTabsTest.shows(myGames.getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.my_games_title)));
    }

    private void addUser() throws Exception {
        server.store().add("accounts", new JSONObject().put("ucid", 100000009).put("name", "100000009")
                .put("phone", "13800000009").put("password", "secret99").put("nickname", "payer").put("token", "t99"));
        server.store().add("sns_users", new JSONObject().put("ucid", 100000009).put("userName", "付款人").put("coin", 30));
    }

    private void signIn() throws Exception {
        addUser();
        final AccountApiResponse[] answer = new AccountApiResponse[1];
        GameRequest request = new GameRequest();
        request.account = "100000009";
        request.password = "secret99";
        RequestDispatcher.sendGameRequest(request, new AsyncRequestListener<AccountApiResponse, GameRequest>() {
            @Override
            public void callback(AccountApiResponse data, GameRequest load) {
                answer[0] = data;
            }

            @Override
            public void willCallback() {
            }

            @Override
            public void willRequest() {
            }
        });
        HomeTabsTest.waitFor(() -> answer[0] != null);
        assertTrue(answer[0].success);
    }

    /** The home, its user centre tab, a tap on the avatar: the guest signs in on the login page it opens. */
    private Activity signInFromTheUserCentre() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signInFromTheUserCentre(home);
        return home;
    }

    private void signInFromTheUserCentre(Activity home) throws Exception {
        addUser();
        Activity login = AccountLoginPagesTest.openLogin(home.getWindow().getDecorView());
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountLoginPagesTest.typeLogin(login, "100000009", "secret99");
        HomeTabsTest.waitFor(() -> ((TextView) home.findViewById(R.id.my_copper_text)).getText().toString().contains("30"));
    }

    /** The page on top after the screens a tap starts (the main activity hands a page on to its host). */
    private static Fragment openedPage() throws Exception {
        BaseActivity host = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            host = activity instanceof BaseActivity ? (BaseActivity) activity : host;
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("nothing opened", host);
        return host.getCurrentFragment();
    }

    /**
     * The copper card opens the signed-in user's coin page and the coin mall its page, at the
     * addresses the stand-in gives with the user's tasks; a guest's tap on the copper card opens nothing.
     */
    @Test
    public void copperCardAndCoinMallOpenTheirPages() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.copper_block).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signInFromTheUserCentre(home);
        // the card's address comes with the user's tasks, answered after the user's info
        HomeTabsTest.waitFor(() -> {
            home.findViewById(R.id.copper_block).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        ForumWebPageFragment copper = (ForumWebPageFragment) openedPage();
        assertEquals(server.baseUrl() + "/user/coin/detail.html?ucid=100000009", copper.getBundleArguments().getString("url"));
        home.findViewById(R.id.coin_mall_block).performClick();
        ForumWebPageFragment mall = (ForumWebPageFragment) openedPage();
        assertEquals(server.baseUrl() + "/user/coin/mall.html", mall.getBundleArguments().getString("url"));
    }

    /** A user who logs out in the settings comes back to the guest's header: 点击登录, no name, no coins. */
    @Test
    public void afterLogOutTheHeaderIsTheGuests() throws Exception {
        Activity home = signInFromTheUserCentre();
        HomeTabsTest.waitFor(() -> home.findViewById(R.id.userinfo_container).isShown()
                && "付款人".equals(((TextView) home.findViewById(R.id.nickname_text)).getText().toString()));
        home.findViewById(R.id.setting_block).performClick();
        Activity settings = nextScreen();
        settings.findViewById(R.id.logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.head_login_hint_text).isShown());
        assertEquals("点击登录", ((TextView) home.findViewById(R.id.head_login_hint_text)).getText().toString());
        assertFalse(home.findViewById(R.id.userinfo_container).isShown());
        assertFalse(home.findViewById(R.id.copper_panel).isShown());
    }

    @Test
    public void rechargePageLoadsTheSignedInUsersPage() throws Exception {
        HomeTabsTest.startHome();
        signIn();
        Bundle args = new Bundle();
        args.putString("upoint_params", "recharge");
        FrameworkFacade.getInstance().getEnvironment().startFragment(UPointReChargePage.class.getName(), args);
        Activity page = nextScreen();
        assertTrue(HomeTabsTest.shows(page.getWindow().getDecorView(), "U点充值"));
        WebViewEx[] web = new WebViewEx[1];
        HomeTabsTest.waitFor(() -> {
            web[0] = UPointReChargePage.getWebView((UPointReChargePage) ((BaseActivity) page).getCurrentFragment());
            return web[0] != null && web[0].getUrl() != null;
        });
        assertEquals(server.baseUrl() + "/upoint/page?type=recharge&ucid=100000009", web[0].getUrl());
    }
}
