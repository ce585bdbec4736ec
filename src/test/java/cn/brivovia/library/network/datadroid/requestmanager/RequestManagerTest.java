/*
 * Sends requests through RequestSender, or a request class's own send, to a local BackendServer
 * and checks which listener path each outcome takes: a finished bundle, or an error with type,
 * code and message. Each test waits in awaitAnswer until the listener has written a field, and
 * every listener call records whether it ran on the main thread.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeprivePositionRequest;
import unnamed.RequestSender;

/**
 * Requests of the app's own operations, sent to the stand-in servers over loopback; the listener
 * hears the result on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
	/**
	 * JUnit makes a new instance for each test, so these start as null, 0 and false every time and
	 * only the listener fills them.
	 */
	private BackendServer server;
	private Bundle finished;
	private int errorCode;
	private int errorType;
	private String errorMessage;
	private boolean onMainThread;

	@Before
	public void startServer() {
		server = BackendServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private final RequestManager.RequestListener listener = new RequestManager.RequestListener() {
		@Override
		public void onRequestFinished(Request request, Bundle resultData) {
			// Compared with the main looper so the tests can assert the answer is delivered there.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			finished = resultData;
		}

		@Override
		public void onRequestError(Request request, Bundle resultData, int code, int type, String message) {
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			errorCode = code;
			errorType = type;
			errorMessage = message;
		}
	};

	/**
	 * Waits until a result bundle is set or errorType leaves 0, failing after 60000 ms; 0 counts
	 * as no error yet, and the main looper is idled each round so a posted answer can run.
	 */
	private void awaitAnswer() throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (finished == null && errorType == 0) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Shared by the three tests below, which replace the server's answer, its whole response, or
	 * the network.
	 */
	private static Request thresholdRequest() {
		Request request = new Request(50069);
		request.setRequestPath("/api/guild.common.getThresholdConfig");
		request.put("configNameList", new String[] {"guildNameLength"});
		return request;
	}

	@Test
	public void requestSenderListsTheSeededNotice() throws Exception {
		Request request = new Request(50008);
		request.setRequestPath("/api/guild.notice.list");
		// Guild 1001 is expected to have exactly one notice in the server's data.
		request.put("guildId", 1001L);
		RequestSender.getInstance().sendRequest(request, listener);
		awaitAnswer();
		assertNotNull(finished);
		assertTrue(onMainThread);
		ArrayList<?> notices = finished.getParcelableArrayList("dataList");
		assertEquals(1, notices.size());
	}

	@Test
	public void baseRequestHandsOnTheRefusalOfASignedOutUser() throws Exception {
		// The refusal is a well-formed server answer, so the error type is API rather than
		// connection or data.
		new DeprivePositionRequest(1001L, "[10002]").send(listener);
		awaitAnswer();
		// A well-formed refusal is an API error: its code reaches the caller's error path.
		assertEquals(RequestManager.ERROR_TYPE_API, errorType);
		assertEquals(5001002, errorCode);
		assertTrue(onMainThread);
		// The server logs each call it receives; the first one shows the service named and the
		// data it carried.
		BackendServer.Call call = server.calls().get(0);
		assertEquals("guild.member.mng.deprivePosition", call.service);
		assertEquals("[10002]", call.data().optString("targetUcids"));
	}

	@Test
	public void failedStateComesBackAsApiError() throws Exception {
		// Replaces only this service's answer with an error state; its code and message must reach
		// the listener unchanged.
		server.service("guild.common.getThresholdConfig", call -> BackendServer.error(5002001, "配置不存在"));
		RequestSender.getInstance().sendRequest(thresholdRequest(), listener);
		awaitAnswer();
		assertEquals(RequestManager.ERROR_TYPE_API, errorType);
		assertEquals(5002001, errorCode);
		assertEquals("配置不存在", errorMessage);
		assertTrue(onMainThread);
	}

	@Test
	public void bodyThatIsNoJsonIsADataError() throws Exception {
		// Replaces the whole response for this path with an HTML body, so there is no JSON to
		// read.
		server.route("/api/guild.common.getThresholdConfig", call -> BackendServer.raw("text/html", "<html>wlan</html>".getBytes("UTF-8")));
		RequestSender.getInstance().sendRequest(thresholdRequest(), listener);
		awaitAnswer();
		assertEquals(RequestManager.ERROR_TYPE_DATA, errorType);
	}

	@Test
	public void withoutNetworkNothingIsSent() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the sender reports a connection error, and the last
		// assertion checks the server never got this service's call.
		shadowOf(cm).setActiveNetworkInfo(null);
		RequestSender.getInstance().sendRequest(thresholdRequest(), listener);
		awaitAnswer();
		assertEquals(RequestManager.ERROR_TYPE_CONNECTION, errorType);
		assertTrue(server.calls().stream().noneMatch(call -> "guild.common.getThresholdConfig".equals(call.service)));
	}
}
