/*
 * Turns one request into a single network call carrying several service calls, then splits the
 * answer back per call. execute prepares the session, puts each call of the request's
 * CombineRequestInfo into the body's data array along with the combine mode, sends it and passes
 * the response body to the base class's handleResponse. parseResponse reads the answers, keyed by
 * call id, into CombineRequestResult objects.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the calls of the request's CombineRequestInfo ("server_request_info") in one body, and
 * hands back each call's state and data under "result" (a list of CombineRequestResult).
 */
public class CombineOperation extends BaseOperation {

	@Override
	public Bundle execute(Context context, Request request) throws ApiException, DataException {
		// The class loader has to be set before getParcelable, or the parcelled CombineRequestInfo
		// cannot be unmarshalled.
		request.setClassLoader(CombineRequestInfo.class.getClassLoader());
		CombineRequestInfo info = request.getParcelable("server_request_info");
		JSONArray calls = new JSONArray();
		String url = RequestUrlBuilder.buildPath(request.getRequestPath());
		RequestSession session = new RequestSession(context, url, request);
		session.init();
		session.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		try {
			if (info != null) {
				for (CombineRequest call : info.combineRequestInfos) {
					// A call with no data sends an empty object, and a call with no page sends
					// null for it. Both are JSON text, so malformed text throws JSONException,
					// which is rethrown below as DataException.
					calls.put(RequestUrlBuilder.buildRequestBody(call.getId(), call.service,
							call.data == null ? new JSONObject() : new JSONObject(call.data),
							call.page == null ? null : new JSONObject(call.page)));
				}
				params.put("mode", info.combineMode);
			}
			// With a null info the body still goes out, carrying an empty data array and no mode.
			params.setData(calls);
		} catch (JSONException e) {
			throw new DataException(e);
		}
		session.setBody(params.toString());
		return handleResponse(request, session.execute().body);
	}

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = checkResult(response);
		ArrayList<CombineRequestResult> results = new ArrayList<>();
		if (response.data instanceof JSONObject) {
			JSONObject answers = (JSONObject) response.data;
			Iterator<String> ids = answers.keys();
			while (ids.hasNext()) {
				String id = ids.next();
				JSONObject answer = answers.optJSONObject(id);
				if (answer == null) {
					// Ids whose value is not a JSON object are skipped, so the result list can
					// hold fewer entries than there were calls.
					continue;
				}
				ApiResponse item = new ApiResponse(answer.toString());
				CombineRequestResult result = new CombineRequestResult();
				// The answer's key becomes the result's id. Callers therefore match results to
				// calls by this string, not by their position in the list.
				result.combineEnumOrdinal = id;
				result.requestResult.code = item.getCode();
				result.requestResult.msg = item.getMessage();
				result.data = item.data == null ? null : item.data.toString();
				results.add(result);
			}
		}
		bundle.putParcelableArrayList("result", results);
		bundle.putLong("code", response.getCode());
		bundle.putString("msg", response.getMessage());
		return bundle;
	}
}
