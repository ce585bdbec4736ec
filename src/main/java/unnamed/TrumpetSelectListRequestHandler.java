/*
 * Requests the selectable trumpet targets for a guild. execute puts guildId and type into the data
 * of the client parameters and posts that JSON as the body. parseResponse reads the "list" array
 * of a successful payload into TrumpetSelectListInfo items stored under "dataList". An
 * unsuccessful response is turned into an ApiException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 喇叭可选列表信息cgi
 */
public final class TrumpetSelectListRequestHandler extends BaseOperation {

	@Override
	public final Bundle execute(Context context, Request request) throws ApiException, DataException {
		String apiPath = RequestUrlBuilder.buildServicePath(2, request.getRequestPath());
		RequestSession requestSession = new RequestSession(context, apiPath, request);
		requestSession.init();
		requestSession.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		JSONObject jSubData = new JSONObject();
		try {
			jSubData.put("guildId", request.getLong("guildId"));
			// If either put throws JSONException, setData is skipped and the body has no guild
			// data.
			jSubData.put("type", request.getInt("type"));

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
			ArrayList<TrumpetSelectListInfo> dataList = TrumpetSelectListInfo.parse(ToastUtil3.getJsonArray((JSONObject)response.data, "list"));
			
			// A null parse result leaves out "dataList", so TrumpetSelectListCallback reads a null
			// list from the bundle.
			if(null != dataList) {
				data.putParcelableArrayList("dataList", dataList);
			}

		} else {
			// The failure carries the server's message and code, so the callback can resolve them
			// into a toast or the error state.
			throw new ApiException(response.getMessage(), response.getCode());
		}
		return data;
	}
}
