package cn.brivovia.genericframework.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import cn.brivovia.library.uilib.generic.ActionDownloadManagerButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SettingsManager;

/**
 * A notification reaches the listeners registered for it and not one that unregistered: the
 * download button listens while it is on screen (attached) and stops when taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDeliveryTest {
    /** The settings belong to this test's application; the next test's app makes its own. */
    @After
    public void forgetSettings() throws Exception {
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void reachesRegisteredListenersOnly() {
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);

        ActionDownloadManagerButton gone = new ActionDownloadManagerButton(activity);
        screen.addView(gone);
        screen.removeView(gone);
        env.sendNotification(Notification.obtain("base_biz_hide_download_num_tips"));
        assertTrue(tipsShown());

        screen.addView(new ActionDownloadManagerButton(activity));
        env.sendNotification(Notification.obtain("base_biz_hide_download_num_tips"));
        assertFalse(tipsShown());
    }

    private static boolean tipsShown() {
        return SettingsManager.getInstance().getPreferences().getBoolean("prefs_toolbar_download_tips_flag", true);
    }
}
