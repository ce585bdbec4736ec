/*
 * Sends user feedback to service type 1 at version 0, with the query-string suffix appended, and
 * reports whether the server accepted it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import org.json.JSONObject;

public final class FeedbackOperation extends BaseOperation {
	public static String emailKey = "email";
	public static String contentKey = "content";
	public static String modelKey = "model";

	public static String submitFeedbackKey = "sumbitFeedback";

	@Override
	public Bundle execute(Context context, Request request) throws ApiException,
			DataException {
		String requestPath = request.getRequestPath();
		String url = RequestUrlBuilder.buildUrl(context, requestPath);
		RequestSession session = new RequestSession(context, url, request);
		// Email, content and model travel as HTTP headers rather than a JSON body; the static key
		// names both read the request and name the headers.
		HashMap<String, String> contentHeaders = new HashMap<String, String>();
		contentHeaders.put(emailKey, request.getString(emailKey));
		contentHeaders.put(contentKey, request.getString(contentKey));
		contentHeaders.put(modelKey, request.getString(modelKey));
		session.setHeaders(contentHeaders);
		session.setSkipCheck(false);
		NetworkTask.ResultData resultData = session.execute();
		return handleResponse(request, resultData.body);
	}

	@SuppressWarnings("unused")
	@Override
	protected Bundle parseResponse(ApiResponse response) {
		Bundle bundle = new Bundle();
		try {
			// ckeck result.
			JSONObject json = response.json;
			// submitFeedbackKey is set to true only when status is exactly "000000"; any other
			// status, a null json or a missing status (logged) leaves the Bundle empty.
			if (json != null) {
				String status = json.getString("status");
				if ("000000".equals(status)) {
					bundle.putBoolean(submitFeedbackKey, true);
				}
			}
		} catch (Exception e) {
			Logger.logWarn();
		}
		return bundle;
	}
}
