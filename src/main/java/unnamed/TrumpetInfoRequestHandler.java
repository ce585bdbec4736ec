/*
 * Fetches trumpet info for one guild. execute puts guildId into the data of the client parameters,
 * posts that JSON as the body and passes the raw response body to handleResponse. parseResponse
 * turns a successful reply into a bundle and a failed one into an ApiException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 喇叭信息cgi
 */
public final class TrumpetInfoRequestHandler extends BaseOperation {

	@Override
	public final Bundle execute(Context context, Request request) throws ApiException, DataException {
		String apiPath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
		RequestSession requestSession = new RequestSession(context, apiPath, request);
		requestSession.init();
		requestSession.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		JSONObject jSubData = new JSONObject();
		try {
			// If the put throws JSONException, setData is skipped and the body carries the client
			// parameters alone.
			jSubData.put("guildId", request.getLong("guildId"));

			params.setData(jSubData);
		} catch (JSONException e) {
		}
		String paramStr = params.toString();

		requestSession.setBody(paramStr);

		return handleResponse(request, requestSession.execute().body);

	}

	@Override
	protected final Bundle parseResponse(ApiResponse response) throws ApiException {
		Bundle data = new Bundle();
		if (response.isSuccess()) {			
			TrumpetInfo info = TrumpetInfo.buildDataList((JSONObject)response.data);
			
			// When buildDataList returns null, an empty bundle is returned, and
			// TrumpetInfoLoadCallback then uses 0 for both counts.
			if(null != info) {
				data.putParcelable("dataList", info);
			}

		} else {
			// The server's message and code travel in the exception rather than in an empty
			// bundle.
			throw new ApiException(response.getMessage(), response.getCode());
		}
		return data;
	}
}
