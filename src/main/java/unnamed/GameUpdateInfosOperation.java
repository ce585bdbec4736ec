/*
 * Posts a compressed list of game update infos. The answer, regrouped by AppUtils.buildPackageMap,
 * is returned as a JSON string under "gameUpdateInfos".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameUpdateInfosOperation extends BaseOperation {

	public final Bundle execute(Context context, Request request)
			throws ApiException, DataException {
		String path = RequestUrlBuilder.buildPath(request.getRequestPath());
		NetworkTask requestSession = new RequestSession(context, path, request);
		requestSession.init();
		requestSession.applyDefaults();
		// Compression is turned on only here; no other operation here sets it.
		requestSession.setCompressed(true);

		JsonParams jsonParams = RequestUrlBuilder.getClientParams(context);
		try {
			// If "gameUpdateInfos" does not parse as a JSON array, the error is logged and the
			// request is sent without data.
			JSONArray jsonArray = new JSONArray(
					request.getString("gameUpdateInfos"));
			jsonParams.setData(jsonArray);
		} catch (JSONException e) {
			Logger.logStackTrace();
		}

		requestSession.setBody(jsonParams.toString());
		NetworkTask.ResultData resultData = requestSession.execute();

		Logger.info("%s GameUpdateInfosOperation get result %s", "follow",
				resultData.body);
		return handleResponse(request, resultData.body);
	}

	protected final Bundle parseResponse(ApiResponse response)
			throws DataException {
		Bundle bundle = new Bundle();
		if (!response.isSuccess())
			throw new DataException();
		try {
			JSONObject jsonObject = AppUtils
					.buildPackageMap((JSONObject) response.data);
			bundle.putString("gameUpdateInfos", jsonObject.toString());
		} catch (Exception e) {
			Logger.logException();
		}
		return bundle;
	}
}
