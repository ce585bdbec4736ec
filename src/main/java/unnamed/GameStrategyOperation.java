/*
 * Sends the request's "apk" value to the strategy endpoint and returns the parsed
 * GameStrategyResult under "data". A failed response status throws DataException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameStrategyResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameStrategyOperation extends BaseOperation {

	@Override
	public final Bundle execute(Context context, Request request)
			throws ApiException, DataException {
		String path = RequestUrlBuilder.buildPath(request.getRequestPath());
		RequestSession requestSession = new RequestSession(context, path,
				request);

		requestSession.init();
		requestSession.applyDefaults();

		JSONObject requestBean = new JSONObject();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		try {
			requestBean.put("apk", request.getString("apk"));
			// If reading "apk" fails, the error is logged and the body goes out without data.
			params.setData(requestBean);
		} catch (JSONException e) {
			Logger.logStackTrace();
		}
		requestSession.setBody(params.toString());

		NetworkTask.ResultData resultData = requestSession.execute();
		// The "%s" in this message is filled with the "Assistant#" tag, which is passed as the
		// format argument.
		Logger.info("%s GameStrategyOperation execute get result body : "
				+ resultData.body, "Assistant#");
		return handleResponse(request, resultData.body);
	}

	@Override
	protected final Bundle parseResponse(ApiResponse response)
			throws DataException {
		Bundle bundle = new Bundle();
		if (!response.isSuccess()) {
			throw new DataException();
		}
		// 游戏攻略解析
		GameStrategyResult strategyResult = GameStrategyResult
				.parse((JSONObject)response.data);
		bundle.putParcelable("data", strategyResult);
		return bundle;
	}
}
