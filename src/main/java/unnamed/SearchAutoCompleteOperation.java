/*
 * Fetches search suggestions for a keyword from service type 1 at version 0, without the
 * query-string suffix. It implements RequestHandler directly rather than extending BaseOperation,
 * so replies skip the background reward scan and failures never set an error code on the request;
 * every failure ends as an empty Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamesearch.SearchAutoCompleteData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 返回搜索提示字的处理类
 * 
 */
public final class SearchAutoCompleteOperation implements Operations.RequestHandler {
	public static String autoCompleteKey = "searchAutoComplete";
	public static String keywordKey = "keyword";

	@Override
	public Bundle execute(Context context, Request request) throws ApiException, DataException
    {
		String requestPath = request.getRequestPath();
		String url = RequestUrlBuilder.buildPath(requestPath);

		Logger.debug(url);
		RequestSession requestSession = new RequestSession(context, url,
				request);
		requestSession.init();
		requestSession.applyDefaults();
		JsonParams p = RequestUrlBuilder.getClientParams(context);
		JSONObject subData = new JSONObject();
		try {
			subData.put(keywordKey, request.getString(keywordKey));
			// The data sent becomes {"keyword":...,"response":{"flag":0}}; setBody is inside the
			// try, so any exception leaves the body unset.
			subData = RequestUrlBuilder.wrapIncludeResponse(null, subData);
			p.setData(subData);
			requestSession.setBody(p.toString());
		} catch (Exception e) {
			Logger.logError();
		}
		Logger.debug(subData.toString());
		NetworkTask.ResultData resultData = requestSession.execute();

		Logger.debug(resultData.body);
		return parseAutoComplete(resultData.body);
	}

	/**
	 * 解析服务器返回来的自动补全数组数据。
	 * 
	 * @param strjson
	 * @return
	 */
	private static Bundle parseAutoComplete(String strjson) {
		Bundle data = new Bundle();
		ApiResponse xxResp = new ApiResponse(strjson);
		if (xxResp.isSuccess()) {
			JSONObject obj = (JSONObject) xxResp.data;
			if (obj != null) {
				try {
					// getJSONArray throws when "list" is missing or not an array; that is logged
					// and the Bundle stays empty.
					JSONArray result = obj.getJSONArray("list");
					SearchAutoCompleteData autoCompletedata = SearchAutoCompleteData
							.parse(result);
					data.putParcelable(autoCompleteKey, autoCompletedata);
				} catch (Exception e) {
					Logger.logError();
				}
			}
		}
		return data;
	}
}
