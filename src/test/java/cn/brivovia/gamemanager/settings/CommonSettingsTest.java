package cn.brivovia.gamemanager.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SettingsManager;
import unnamed.StatisticsTracker;

/**
 * Settings, common settings: the push notification switch is on until the user turns it off (a
 * change not made by a tap saves nothing); turned off it takes the forum notifications with it,
 * is counted, and reads off again after the app restarts.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingsTest {

    private Activity host;

    /** The page of that type, in the activity last started (or the one open, when the page opens in it). */
    private <T extends Fragment> T next(Class<T> type) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            host = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        T shown = null;
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                shown = type.cast(f);
            }
        }
        if (shown == null) {
            throw new AssertionError(type.getSimpleName() + " is not shown");
        }
        return shown;
    }

    private CommonSettingsFragment openCommonSettings() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(SettingsFragment.class.getName(), null);
        next(SettingsFragment.class).getView().findViewById(R.id.common_settings_layout).performClick();
        return next(CommonSettingsFragment.class);
    }

    @Test
    public void pushSwitchTurnedOffStaysOffAfterRestart() throws Exception {
        CommonSettingsFragment page = openCommonSettings();
        ToggleButton push = (ToggleButton) page.getView().findViewById(R.id.push_notify_toggle);
        ToggleButton forum = (ToggleButton) page.getView().findViewById(R.id.forum_notify_toggle);
        assertTrue(push.isChecked());

        push.setChecked(false);
        assertTrue(SettingsManager.getInstance().getPreferences().getBoolean("pref_receive_notifications", true));

        push.setChecked(true);
        push.setPressed(true);
        push.performClick();
        push.setPressed(false);
        assertFalse(forum.isChecked());
        assertTrue(StatisticsTracker.getInstance().getRecorded().toString().contains("btn_turnoff`tysz_tzlxx"));

        // a new process: the settings are read again from their file
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CommonSettingsFragment reopened = openCommonSettings();
        assertNotSame(page, reopened);
        page = reopened;
        assertFalse(((ToggleButton) page.getView().findViewById(R.id.push_notify_toggle)).isChecked());
        assertFalse(((ToggleButton) page.getView().findViewById(R.id.forum_notify_toggle)).isChecked());
    }
}
