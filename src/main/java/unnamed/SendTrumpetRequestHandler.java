/*
 * Builds and runs the send-trumpet request. A session is opened for the request's service path.
 * guildId, content and the target ids go into the data object of the client parameters. That JSON
 * is posted as the body, and the raw response body is passed to handleResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendTrumpetRequestHandler extends BaseOperation {
	
	@Override
	public final Bundle execute(Context context, Request request) throws ApiException, DataException {
		String buildServicePath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
		RequestSession requestSession = new RequestSession(context, buildServicePath, request);
		requestSession.init();
		requestSession.applyDefaults();
		
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		JSONObject jSubData = new JSONObject();
		
		try {
			jSubData.put("guildId", request.getLong("guildId"));
			jSubData.put("content", request.getString("content"));
			// targetIds arrives as a JSON array string, as TrumpetRequestManager.sendTrumpet
			// stores it. It is parsed back so the body nests a real array. If any put or the parse
			// throws, setData is skipped.
			jSubData.put("targetIds", new JSONArray(request.getString("targetIds")));			
			params.setData(jSubData);
		} catch (JSONException jSONException) {
		}
		
		requestSession.setBody(params.toString());
		return handleResponse(request, requestSession.execute().body);
	}

	@Override
	protected final Bundle parseResponse(ApiResponse response) {
		// No result bundle is built from the send response.
		return null;
	}

}
