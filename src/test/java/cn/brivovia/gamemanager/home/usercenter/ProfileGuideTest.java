package cn.brivovia.gamemanager.home.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiResponse2;
import unnamed.AsyncRequestListener;
import unnamed.GameRequest;
import unnamed.RequestDispatcher;
import unnamed.StatisticsInit;

/**
 * The user centre asks whether the signed-in user's profile is complete ("user_profile_guide_check",
 * answered by UserHomeController through UserCompletionRequest) when the servers turned the guide
 * on: the stand-in's profile of a new user has no name or avatar, so the guide shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileGuideTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() throws Exception {
        server.store().add("accounts", new JSONObject().put("ucid", 100000011).put("name", "100000011")
                .put("phone", "13800000011").put("password", "secret11").put("nickname", "guide").put("token", "t11"));
        final ApiResponse2[] answer = new ApiResponse2[1];
        GameRequest request = new GameRequest();
        request.account = "100000011";
        request.password = "secret11";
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
    public void incompleteProfileShowsTheGuide() throws Exception {
        Activity home = HomeTabsTest.startHome();
        signIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("server_config", Context.MODE_PRIVATE).edit()
                .putBoolean("user_center_profile_guide_enabled", true).commit();
        StatisticsInit.init(100000011);

        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View guide = home.findViewById(R.id.ll_user_center_guide);
        HomeTabsTest.waitFor(() -> guide.getVisibility() == View.VISIBLE);
    }
}
