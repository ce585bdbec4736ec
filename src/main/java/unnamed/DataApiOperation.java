package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page's data request (request 3101, the JS bridge's DataApi): posts the page's data, and
 * the page of a list it asks for, to the page's url or else to its service's API path, and hands
 * the answer's text back as it came (RequestResultKeys.RESULT).
 */
public final class DataApiOperation implements Operations.RequestHandler {

	@Override
	public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
		String url = request.getString("url");
		if (TextUtils.isEmpty(url)) {
			url = "/api/" + request.getString("service");
		}
		RequestSession session = new RequestSession(context, url.startsWith("/") ? RequestUrlBuilder.buildPath(url) : url, request);
		session.init();
		session.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		try {
			params.setData(new JSONObject(request.getString("data")));
			JSONObject page = new JSONObject(request.getString("page"));
			if (page.length() > 0) {
				params.setPage(page);
			}
		} catch (JSONException e) {
			throw new DataException(e);
		}
		session.setBody(params.toString());
		Bundle bundle = new Bundle();
		bundle.putString(RequestResultKeys.RESULT, session.execute().body);
		return bundle;
	}
}
