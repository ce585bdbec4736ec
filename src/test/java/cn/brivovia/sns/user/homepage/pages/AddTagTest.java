package cn.brivovia.sns.user.homepage.pages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * A hobby category's tag page, as the info editor opens it: a tag typed in the add-tag dialog is
 * chosen and saved with the user's tags at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTagTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100"));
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
    public void tagAddedIsSaved() throws Exception {
        UserHobbyCategory games = new UserHobbyCategory();
        games.type = 2;
        games.categoryName = "游戏";
        Bundle args = new Bundle();
        args.putParcelable("bundle_data", games);
        args.putParcelable("user_homepage_info", new UserHomePageInfo());
        FrameworkFacade.getInstance().getEnvironment().startFragment(UserInfoEditTagFragment.class.getName(), args);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Fragment page = ((BaseActivity) Robolectric.buildActivity(host, next[0]).setup().get()).getCurrentFragment();

        page.getView().findViewById(R.id.edit_tag_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tag)).setText("解谜");
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.getView().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> server.store().find("sns_users", "ucid", 100L) != null
                && server.store().find("sns_users", "ucid", 100L).has("hobbies"));
        assertTrue(server.store().find("sns_users", "ucid", 100L).getJSONArray("hobbies").toString().contains("解谜"));
    }
}
