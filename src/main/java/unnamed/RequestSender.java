package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Where the screens send their requests: a Request runs with the operation for its type, a
 * BaseRequest with itself. The result reaches the listener on the main thread.
 */
public final class RequestSender {
	private static RequestSender instance;

	private RequestSender() {
	}

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	public final void sendRequest(Request request, RequestManager.RequestListener listener) {
		RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(request, listener);
	}

	/** The same as sendRequest(Request, listener), the name some callers use. */
	public final void send(Request request, RequestManager.RequestListener listener) {
		sendRequest(request, listener);
	}

	public final void sendRequest(BaseRequest request, RequestManager.RequestListener listener) {
		request.send(listener);
	}
}
