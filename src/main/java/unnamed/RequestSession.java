package unnamed;

import android.content.Context;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * The HTTP exchange of one Request: what NetworkTask sends, for the request's path.
 */
public class RequestSession extends NetworkTask {
	protected final Request request;

	public RequestSession(Context context, String url, Request request) {
		super(context, url);
		this.request = request;
	}
}
