package cn.brivovia.sns.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.account.AccountLoginPagesTest;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.usercenter.ProfileGuideTest;
import cn.brivovia.gamemanager.startup.StartupJobsTest;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The profile page the user centre's guide opens (shown once a user whose profile has no name or
 * gender yet signs in there): an empty name is refused with the page's message; a name and a
 * gender picked are saved at the stand-in, the page's result hides the guide, and the user centre
 * shows the saved name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileFillTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.store().add("client_params", new JSONObject().put("name", "user_center_profile_guide_enabled").put("value", true));
        server.store().add("accounts", new JSONObject().put("ucid", 100000012).put("name", "100000012")
                .put("phone", "13800000012").put("password", "secret12").put("nickname", "fill").put("token", "t12"));
        server.store().add("sns_users", new JSONObject().put("ucid", 100000012).put("userName", "")
                .put("customAvatar", "http://127.0.0.1/a.png"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void guideOpensThePageWhoseNameAndGenderAreSaved() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<? extends Activity> home = ProfileGuideTest.opened();
        AccountLoginPagesTest.userCentre(home.get()).findViewById(R.id.head_avatar_img).performClick();
        Activity login = SnsScreens.next();
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountLoginPagesTest.typeLogin(login, "100000012", "secret12");
        SnsScreens.waitFor(login::isFinishing);
        home.pause().stop().restart().resume();
        View guide = home.get().findViewById(R.id.ll_user_center_guide);
        SnsScreens.waitFor(guide::isShown);
        guide.performClick();
        Activity page = SnsScreens.next();
        View save = page.findViewById(R.id.sns_save_button);
        assertTrue(save.isShown() && page.findViewById(R.id.sns_avatar_view).isShown());
        StartupJobsTest.picture(page, "profile-fill");

        page.findViewById(R.id.sns_female_layout).performClick();
        save.performClick();
        assertEquals(page.getString(R.string.sns_user_profile_fill_toast_3), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.sns_name_edit)).setText("小星星");
        save.performClick();
        SnsScreens.waitFor(() -> server.store().find("sns_users", "ucid", 100000012L).optInt("gender") == 1);
        assertEquals("小星星", server.store().find("sns_users", "ucid", 100000012L).optString("userName"));

        // Back on the user centre, which shows the saved name.
        SnsScreens.waitFor(page::isFinishing);
        // The page's result reached the guide, which it hid before the user centre checks again.
        assertEquals(View.GONE, guide.getVisibility());
        home.pause().stop().restart().resume();
        TextView name = home.get().findViewById(R.id.nickname_text);
        SnsScreens.waitFor(() -> "小星星".equals(name.getText().toString()));
    }
}
