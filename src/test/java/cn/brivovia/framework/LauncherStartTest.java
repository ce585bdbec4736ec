package cn.brivovia.framework;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.startup.StartupController;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SettingsManager;

/**
 * The app from the manifest registers the controller of APP_START_INIT; the launcher hands its
 * intent over in that message and closes. (HomeActivity with the "main" page follows once
 * HomeFragment is in the build.)
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    /** The settings belong to this test's application; the next test's app makes its own. */
    @After
    public void forgetSettings() throws Exception {
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void launcherHandsOverToTheStartController() {
        assertTrue(FrameworkFacade.getInstance().getEnvironment()
                .getController("APP_START_INIT") instanceof StartupController);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
    }
}
