package cn.brivovia.gamemanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.SettingsManager;

/**
 * The program's start: the launcher sends APP_START_INIT, whose controller opens HomeActivity with
 * HomeFragment; its first tab lists the games that the backend stand-in holds, each list under its
 * own title, and the sections the stand-in gives nothing for (headline, new games expected) not at all.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
    }

    /** The settings belong to this test's application; the next test's app makes its own. */
    @After
    public void stop() throws Exception {
        server.stop();
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A tall screen, so that the whole index is laid out. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void launcherOpensTheHomeWithTheIndexList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        String name = server.store().all("games").get(0).getJSONObject("base").getString("name");
        for (int i = 0; i < 600 && !shows(home.getWindow().getDecorView(), name); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(home.getWindow().getDecorView(), name));
        StringBuilder index = new StringBuilder("|");
        texts(home.findViewById(R.id.recycler_view), index);
        assertEquals("|每日精品|星海远征|策略|热门游戏|星海远征|公测|新游榜|星海远征|策略|网游榜|山河棋局|棋牌|失落之城|角色扮演|", index.toString());
    }

    /** The words shown on the list, top to bottom, without the download buttons'. */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.btn_download_or_open) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
