/*
 * Runs a BackendServer per test and requests the device id twice through the NgdidRequester
 * singleton. One callback handles both requests and stores either the id or an "error" text in
 * received. The first request is awaited by idling the main looper. The second must answer at once
 * with no new server call, and a file must exist at NgdidManager's confPath.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device id: asked once from the stand-in, then kept on the device and given from there. */
@RunWith(RobolectricTestRunner.class)
public class NgdidRequesterTest {
    private BackendServer server;
    private String received;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Errors are written into received too, so the wait loop also ends on failure and the equality
     * check below shows the error code.
     */
    private final NgdidRequester.Callback callback = new NgdidRequester.Callback() {
        @Override
        public void onSuccess(String ngdid) {
            received = ngdid;
        }

        @Override
        public void onError(int errorCode, int errorType, String message) {
            received = "error " + errorCode;
        }
    };

    @Test
    public void theServersIdIsKeptAndGivenAgainWithoutAsking() throws Exception {
        NgdidRequester.getInstance().request(callback);
        long end = System.currentTimeMillis() + 60000;
        while (received == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The expected id is taken from the first row of the server's "ngdids" store.
        String issued = server.store().all("ngdids").get(0).getString("ngdid");
        assertEquals(issued, received);
        assertEquals(issued, NgdidManager.getInstance().getNgdid());

        int calls = server.calls().size();
        received = null;
        // There is no wait here: received must already be set when request returns, and the
        // server's call count must not change.
        NgdidRequester.getInstance().request(callback);
        assertEquals(issued, received);
        assertEquals(calls, server.calls().size());
        // The id must be non-empty, so the equality checks above cannot pass on two empty values.
        assertFalse(issued.isEmpty());
        assertTrue(new java.io.File(NgdidManager.getInstance().confPath).isFile());
    }
}
