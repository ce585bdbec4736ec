/*
 * Asks service type 1 at version 0, without the query-string suffix, for a short form of one URL
 * and returns it as text under "shortUrl".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShortenUrlOperation extends BaseOperation {

	@Override
	public Bundle execute(Context context, Request request) throws ApiException,
			DataException {
		String action = request.getRequestPath();
		String url = RequestUrlBuilder.buildPath(action);
		RequestSession session = new RequestSession(context, url, request);
		session.init();
		session.applyDefaults();
		JsonParams p = RequestUrlBuilder.getClientParams(context);

		JSONObject subData = new JSONObject();
		try {
			// The single originalUrl is wrapped in a one-element list and paged as page 1, size 1,
			// with an empty order.
			JSONArray list = new JSONArray();
			String originalUrl = request.getString("originalUrl");
			list.put(originalUrl);
			subData.put("list", list);
			p.setData(subData);
			p.setPage(1, 1, "");
		} catch (Exception e) {
			Logger.logError();
		}
		Logger.debug("=================ShortenUrlOperation#execute request:"
				+ subData.toString());
		session.setBody(p.toString());
		NetworkTask.ResultData resultData = session.execute();
		return handleResponse(request, resultData.body);
	}

	@Override
	protected Bundle parseResponse(ApiResponse response) throws DataException {
		Bundle bundle = new Bundle();
		
		// ckeck result.
		if (response.isSuccess()) {
			// toString yields the raw text when data is a JSON string, or serialized JSON
			// otherwise; a failed reply throws DataException.
			bundle.putString("shortUrl", response.data.toString());
		} else {
			throw new DataException();
		}
		return bundle;
	}
}
