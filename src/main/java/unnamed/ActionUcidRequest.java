/*
 * Posts a named action with optional parameters, plus a ucid when the request carries one, and
 * reduces the reply to a code and message. The client params from RequestUrlBuilder are extended
 * in place: the action object goes under data and the ucid into their client object, and then the
 * whole object is serialized as the body.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionUcidRequest extends BaseOperation {
	@Override
	public Bundle execute(Context context, Request request) throws ApiException, DataException {
		String requestPath = RequestUrlBuilder.buildServicePath(3, request.getRequestPath());
		RequestSession session = new RequestSession(context, requestPath, request);
		session.init();
		session.applyDefaults();

		JsonParams body = RequestUrlBuilder.getClientParams(context);

		try {
			JSONObject json = new JSONObject();
			json.put("action", request.getString("action"));
			Bundle params = (Bundle) request.getParcelable("params");
			if (params != null) {
				JSONObject ps = new JSONObject();
				for (String key : params.keySet()) {
					Object value = params.get(key);
					ps.put(key, value);
				}
				json.put("params", ps);
			}
			// The ucid is added only when present; otherwise the client object keeps what the
			// shared params already hold.
			if (request.contains("ucid")) {
				JSONObject client = body.getJSONObject("client");
				client.put("ucid", request.getLong("ucid"));
			}
			body.setData(json);
		} catch (JSONException e) {
			Logger.warn();
		}

		session.setBody(body.toString());

		return handleResponse(request, session.execute().body);
	}

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException {
		Bundle bundle = new Bundle();
		bundle.putLong("code", response.getCode());
		bundle.putString("msg", response.getMessage());

		// Failure throws with the server message and code, so the code and msg bundle reaches
		// callers only on success.
		if (!response.isSuccess()) {
			throw new ApiException(response.getMessage(), response.getCode());
		}

		return bundle;
	}
}
