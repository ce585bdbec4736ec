/*
 * Runs the web view core setup under Robolectric with the core type reset to 0. The exception the
 * setup reports through its "exception" event is stored in a field. The test polls until that
 * exception has arrived and the core type has moved off 0, then checks the message and that the
 * Android system web view was chosen.
 */
package com.uc.webview.export.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.SDKFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web view core's setup: with no UC core on the device, the pages run on the system's web view. */
@RunWith(RobolectricTestRunner.class)
public class SetupTaskTest {
    /**
     * Volatile, so a write made by whatever thread raises the event is seen by the polling loop.
     */
    private volatile Throwable failure;

    @Test
    public void withoutAUcCoreTheSetupFailsOverToTheSystemWebView() throws Exception {
        // The reset to 0 lets the loop below tell when setup has picked a core; with a non-zero
        // value already set, the loop would wait only on the exception.
        SDKFactory.setCoreType(0);
        new SetupTask().setup("CONTEXT", RuntimeEnvironment.getApplication())
                .onEvent("exception", new ValueCallback<SetupTask>() {
                    @Override
                    public void onReceiveValue(SetupTask task) {
                        failure = task.getException();
                    }
                }).start();
        long end = System.currentTimeMillis() + 60000;
        // The loop waits on both conditions, so neither the exception nor the core type is read
        // before it is set. It fails after 60 seconds.
        while (failure == null || SDKFactory.getCoreType() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertNotNull(failure);
        assertTrue(failure.getMessage(), failure.getMessage().startsWith("3: Available UCMobile core not found"));
        assertEquals(WebView.CORE_TYPE_ANDROID, SDKFactory.getCoreType());
    }
}
