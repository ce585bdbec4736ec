/*
 * Starts the framework with no modules, reads two settings at their defaults, writes one boolean
 * and one string, then clears SettingsManager's singleton by reflection and starts again to read
 * both back. Writes and reads go through getPreferences, getPrefs and getPreferenceStore in turn,
 * so the test also expects all three to reach the same stored values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.module.IModuleManifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Settings read their callers' defaults until written, and a written one is read back after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsManagerTest {
    @Test
    public void defaultsThenWrittenValueSurvivesRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkFacade.getInstance().start(app, new IModuleManifest[0]);
        PreferenceStore prefs = SettingsManager.getInstance().getPreferences();
        assertFalse(prefs.getBoolean("silent_install", false));
        assertEquals(-1L, prefs.getLong("last_sync_follow_time", -1L));

        prefs.putBoolean("silent_install", true);
        SettingsManager.getInstance().getPrefs().putString("pref_from_msg_id", "42");

        // A restart: a new process builds a new SettingsManager over the same settings file.
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes getInstance build a new manager, which can only return
        // the values by reading them from storage.
        instance.set(null, null);
        FrameworkFacade.getInstance().start(app, new IModuleManifest[0]);
        assertTrue(SettingsManager.getInstance().getPreferenceStore().getBoolean("silent_install", false));
        assertEquals("42", SettingsManager.getInstance().getPreferences().getString("pref_from_msg_id", ""));
    }
}
