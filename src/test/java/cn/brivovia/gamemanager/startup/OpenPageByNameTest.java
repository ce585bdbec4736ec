/*
 * Checks that opening a page by its name reaches that page with the full address.
 * `AppUtils.openPage` starts `MainActivity` with a jump request; `MainActivity` then starts a host
 * activity. Because Robolectric only records started activities, the test builds each one from its
 * intent. It then reads the host's current fragment and the url argument passed to it.
 */
package cn.brivovia.gamemanager.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;
import unnamed.ServiceFactory;

/**
 * A page opened by its name, as the guild search does (AppUtils.openPage("common", ...)): MainActivity
 * gets the jump request and the framework opens the page of that name with the url on the page host.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPageByNameTest {
    @Test
    public void pageNameOpensItsPage() throws Exception {
        // The JSON data becomes the query string, so `{"guildId":7}` adds `?guildId=7` after the
        // path.
        AppUtils.openPage("common", new JSONObject().put("guildId", 7), "/guild/base/search.html");
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Intent toHost = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> host = Class.forName(toHost.getComponent().getClassName()).asSubclass(Activity.class);
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(host, toHost).setup().get();
        // Lets the fragment transaction commit so the current fragment is the opened page.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getCurrentFragment();
        // The failure message is the fragment's string, showing which page opened instead.
        assertTrue(String.valueOf(page), page instanceof SpecialPage);
        // The backend base url is prefixed to the relative path given to `openPage`.
        assertEquals(ServiceFactory.getBackendUrl() + "/guild/base/search.html?guildId=7",
                ((SpecialPage) page).getBundleArguments().getString("url"));
    }
}
