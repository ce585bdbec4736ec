package cn.brivovia.sns.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * The user centre's profile check ("user_profile_guide_check"): a profile without an avatar is
 * answered as incomplete, with what the stand-in keeps of it; one with avatar, name and gender as
 * complete.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileGuideCheckTest {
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

    private UserProfileGuideInfo check() throws InterruptedException {
        final Bundle[] answer = new Bundle[1];
        Bundle args = new Bundle();
        args.putString("ucid", "100");
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("user_profile_guide_check", args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answer[0] = bundle;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        answer[0].setClassLoader(UserProfileGuideInfo.class.getClassLoader());
        return answer[0].getParcelable("resultData");
    }

    @Test
    public void profileWithoutAvatarIsIncomplete() throws Exception {
        JSONObject user = server.store().add("sns_users", new JSONObject().put("ucid", 100).put("userName", "阿木").put("gender", 1));
        UserProfileGuideInfo info = check();
        assertEquals("阿木", info.userName);
        assertFalse(info.isComplete());
        user.put("customAvatar", "http://127.0.0.1/avatar.png");
        assertTrue(check().isComplete());
    }
}
