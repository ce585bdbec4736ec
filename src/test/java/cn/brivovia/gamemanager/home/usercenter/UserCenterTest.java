package cn.brivovia.gamemanager.home.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiResponse2;
import unnamed.AsyncRequestListener;
import unnamed.GameRequest;
import unnamed.RequestDispatcher;

/**
 * The user centre (the home's last tab) for a guest: it offers to sign in, and its games entry
 * opens my games. The U-point recharge page (a purchase: the stand-in's page keeps payments
 * unpaid) loads the page the stand-in gives the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private BackendServer server;

    @Before
    public void setUp() {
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

    private void signIn() throws Exception {
        server.store().add("accounts", new JSONObject().put("ucid", 100000009).put("name", "100000009")
                .put("phone", "13800000009").put("password", "secret99").put("nickname", "payer").put("token", "t99"));
        final ApiResponse2[] answer = new ApiResponse2[1];
        GameRequest request = new GameRequest();
        request.account = "100000009";
        request.password = "secret99";
        RequestDispatcher.sendGameRequest(request, new AsyncRequestListener<ApiResponse2, GameRequest>() {
            @Override
            public void callback(ApiResponse2 data, GameRequest load) {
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
