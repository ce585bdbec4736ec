package cn.brivovia.sns.user.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The profile page the user centre's guide opens (with what the profile holds): an empty name is
 * refused with the page's message; a name and a gender picked are saved at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFillTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100"));
        server.store().add("sns_users", new JSONObject().put("ucid", 100).put("userName", "").put("customAvatar", "http://127.0.0.1/a.png"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameAndGenderAreSaved() throws Exception {
        UserProfileGuideInfo info = new UserProfileGuideInfo();
        info.customAvatar = "http://127.0.0.1/a.png";
        info.gender = 2;
        Bundle args = new Bundle();
        args.putParcelable("user_guide_profile", info);
        args.putInt("type", 3);
        FrameworkFacade.getInstance().getEnvironment().startFragment(UserProfileFillFragment.class.getName(), args);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(host, next[0]).setup().get();
        Fragment page = ((BaseActivity) activity).getCurrentFragment();

        page.getView().findViewById(R.id.sns_female_layout).performClick();
        page.getView().findViewById(R.id.sns_save_button).performClick();
        assertEquals(page.getString(R.string.sns_user_profile_fill_toast_3), ShadowToast.getTextOfLatestToast());

        ((EditText) page.getView().findViewById(R.id.sns_name_edit)).setText("小星星");
        page.getView().findViewById(R.id.sns_save_button).performClick();
        waitFor(() -> server.store().find("sns_users", "ucid", 100L).optInt("gender") == 1);
        JSONObject kept = server.store().find("sns_users", "ucid", 100L);
        assertEquals("小星星", kept.optString("userName"));
        assertEquals(1, kept.optInt("gender"));
    }
}
