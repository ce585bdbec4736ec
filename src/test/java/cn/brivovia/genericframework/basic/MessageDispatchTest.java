/*
 * Starts the framework with the app's module manifest and exchanges messages through its
 * Environment. A known message pair writes and reads back a JSON value, and an unknown message
 * gets neither a listener call nor content. The SettingsManager singleton is cleared after each
 * test through reflection on its static field.
 */
package cn.brivovia.genericframework.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;

import cn.brivovia.genericframework.module.IModuleManifest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppModuleManifest;
import unnamed.SettingsManager;

/**
 * With the app's module manifest, a message reaches the controller that names it; a message that
 * no controller names is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDispatchTest {
    /** The settings belong to this test's application; the next test's app makes its own. */
    @After
    public void forgetSettings() throws Exception {
        Field instance = SettingsManager.class.getDeclaredField("instance");
        // The field is private, so it must be made accessible before it can be written; the null
        // target works because it is static.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void messageReachesItsControllerAndAnUnnamedOneIsDropped() throws Exception {
        // The controllers named in the manifest are registered by this start; without it no
        // message would find its controller.
        FrameworkFacade.getInstance().start(RuntimeEnvironment.getApplication(),
                new IModuleManifest[]{new AppModuleManifest()});
        Environment env = FrameworkFacade.getInstance().getEnvironment();

        Bundle update = new Bundle();
        update.putString("gift_clicked_list", "{\"101\":1}");
        // Round trip: {"101":1} is stored by the update message, and the get message below returns
        // it, so key "101" reads back as 1.
        env.sendMessageSync("game_info_update_gift_clicked_list", update);
        Bundle answer = env.sendMessageSync("game_info_get_gift_clicked_list", null);
        assertEquals(1, new JSONObject(answer.getString("gift_clicked_list")).getInt("101"));

        // A one-element array lets the anonymous listener record a call, since a captured local
        // variable cannot be reassigned.
        final boolean[] answered = {false};
        env.sendMessageForResult("no_controller_names_this", new Bundle(), new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answered[0] = true;
            }
        });
        // Checked right after the send, so this asserts only that no answer arrived synchronously.
        assertFalse(answered[0]);
        // The sync send for an unnamed message returns a non-null Bundle; a null return would make
        // isEmpty throw instead of failing the assertion.
        assertTrue(env.sendMessageSync("no_controller_names_this", null).isEmpty());
    }
}
