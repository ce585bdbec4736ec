package cn.brivovia.gamemanager.home.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The user centre (the home's last tab) for a guest: it offers to sign in, and its games entry
 * opens my games.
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
}
