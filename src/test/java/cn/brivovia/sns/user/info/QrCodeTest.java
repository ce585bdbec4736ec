/*
 * Checks that the QR code page shows the signed-in user's name and a drawn code. The backend
 * server is started, a session for user 100 is saved, and a profile for that user is seeded. The
 * test then asks the framework to open the QR code fragment, which starts a host activity by
 * intent; it catches that intent, builds the named activity with Robolectric and reads the
 * fragment it hosts. The shared waitFor helper polls the page until the name has arrived.
 */
package cn.brivovia.sns.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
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

/** The user's QR code page, opened as the user centre opens it: the code and the user's name. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The ucid here matches the seeded sns_users record, so the page's profile request finds
        // this name.
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100"));
        server.store().add("sns_users", new JSONObject().put("ucid", 100).put("userName", "阿木"));
    }

    @After
    public void tearDown() {
        // Clearing the session keeps this user from carrying into the next test, which saves its
        // own.
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls the condition and idles the main looper on each round, so replies posted to the main
     * thread can run. The short sleep gives background work time to progress. After 60000 ms the
     * assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted by the work that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCodeAndTheUsersName() throws Exception {
        // startFragment returns no activity; Robolectric records the intent it starts instead of
        // launching it, so the test picks the intent up below.
        FrameworkFacade.getInstance().getEnvironment().startFragment(QrCodeFragment.class.getName(), null);
        // A one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // setup() drives create, start and resume so the fragment's view exists, and passing the
        // intent gives the host its extras.
        Fragment page = ((BaseActivity) Robolectric.buildActivity(host, next[0]).setup().get()).getCurrentFragment();
        TextView name = page.getView().findViewById(R.id.sns_name_view);
        // The name is filled in only after the profile request answers, so the test waits for it
        // rather than reading it at once.
        waitFor(() -> "阿木".contentEquals(name.getText()));
        assertEquals("阿木", name.getText().toString());
        // A non-null drawable shows that a code image was set; its content is not checked.
        assertNotNull(((ImageView) page.getView().findViewById(R.id.sns_qr_code_view)).getDrawable());
    }
}
