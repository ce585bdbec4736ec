package cn.brivovia.sns.user.homepage.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;

/**
 * Another user's home page, opened from a friend's row in the IM home's friends tab: it shows the
 * user's name, sign and fan count as the stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherHomePageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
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
    public void friendsRowOpensTheirHomeWithTheirInfo() throws Exception {
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明").put("sign", "天天向上"));
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 300));
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 100));
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Activity home = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tab_chat).performClick();
        ListView list = (ListView) home.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);

        OtherHomePageFragment page = (OtherHomePageFragment) ((BaseActivity) home).getCurrentFragment();
        TextView name = page.getView().findViewById(R.id.tv_name);
        waitFor(() -> "小明".contentEquals(name.getText()));
        assertEquals("小明", name.getText().toString());
        assertEquals("天天向上", ((TextView) page.getView().findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("1\n粉丝", ((TextView) page.getView().findViewById(R.id.tv_fans)).getText().toString());
    }
}
