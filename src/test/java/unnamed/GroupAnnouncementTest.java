/*
 * Starts the app framework with AppModuleManifest, then reaches the announcement feature only
 * through named Environment messages, each carrying a Bundle with a group_id. The save is sent
 * with sendMessage. The checks and the remove use sendMessageSync and read a "state" flag. The
 * load hands back content to an IResultListener once the main looper runs. After each test, the
 * SettingsManager singleton is cleared by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.module.IModuleManifest;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A group's announcement saved through the app's messages is kept per group: the check and the
 * load find it for that group only, and removing it leaves none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupAnnouncementTest {
    @After
    public void forgetSettings() throws Exception {
        // The private static instance field is set to null after every test, so later tests in the
        // same JVM do not get the instance used here.
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Each message names its group by the long under "group_id". A fresh bundle per call keeps one
     * message's keys out of the next.
     */
    private static Bundle group(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        return bundle;
    }

    @Test
    public void announcementIsKeptPerGroupUntilRemoved() {
        FrameworkFacade.getInstance().start(RuntimeEnvironment.getApplication(),
                new IModuleManifest[]{new AppModuleManifest()});
        Environment env = FrameworkFacade.getInstance().getEnvironment();

        Bundle save = group(7001);
        save.putString("content", "Raid tonight at nine");
        // sendMessage returns nothing, so the checks below rely on the save having been applied by
        // the time the first sendMessageSync runs.
        env.sendMessage("im_group_announcement_save_and_notify", save);

        assertTrue(env.sendMessageSync("im_group_announcement_check", group(7001)).getBoolean("state"));
        // Group 7002 was never saved, so its check must be false, which shows announcements are
        // kept per group.
        assertFalse(env.sendMessageSync("im_group_announcement_check", group(7002)).getBoolean("state"));
        final String[] loaded = {null};
        env.sendMessageForResult("im_group_announcement_load", group(7001), new IResultListener() {
            @Override
            public void onResult(Bundle data) {
                loaded[0] = data.getString("content");
            }
        });
        // Idling the main looper lets a posted result reach the listener before loaded is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Raid tonight at nine", loaded[0]);

        // After removal, the check for the same group must turn false.
        env.sendMessageSync("im_group_announcement_remove", group(7001));
        assertFalse(env.sendMessageSync("im_group_announcement_check", group(7001)).getBoolean("state"));
    }
}
