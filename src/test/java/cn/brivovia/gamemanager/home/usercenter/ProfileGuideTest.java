package cn.brivovia.gamemanager.home.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.account.AccountLoginPagesTest;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.startup.StartupJobsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The user centre asks whether the signed-in user's profile is complete ("user_profile_guide_check",
 * answered by UserHomeController through UserCompletionRequest) when the servers turned the guide
 * on (a client param): a new user who signs in from the user centre has no name or avatar in the
 * stand-in's profiles, so back on the user centre the guide shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileGuideTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.store().add("client_params", new JSONObject().put("name", "user_center_profile_guide_enabled").put("value", true));
        server.store().add("accounts", new JSONObject().put("ucid", 100000011).put("name", "100000011")
                .put("phone", "13800000011").put("password", "secret11").put("nickname", "guide").put("token", "t11"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static ActivityController<? extends Activity> opened() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void incompleteProfileShowsTheGuideAfterSigningIn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<? extends Activity> homeController = opened();
        Activity home = homeController.get();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View guide = home.findViewById(R.id.ll_user_center_guide);
        assertEquals(View.GONE, guide.getVisibility());

        home.findViewById(R.id.head_avatar_img).performClick();
        ActivityController<? extends Activity> loginController = opened();
        homeController.pause().stop();
        Activity login = loginController.get();
        // A first login on this device opens the one-key login; its other ways: the UCID login.
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountLoginPagesTest.typeLogin(login, "100000011", "secret11");
        HomeTabsTest.waitFor(login::isFinishing);
        loginController.pause().stop().destroy();
        homeController.restart().resume();

        HomeTabsTest.waitFor(() -> guide.getVisibility() == View.VISIBLE);
        assertTrue(guide.isShown());
        StartupJobsTest.picture(home, "profile-guide");
    }
}
