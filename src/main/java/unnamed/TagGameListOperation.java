/*
 * Loads one page of games for a set of tag keywords. The constructor stores the query,
 * configureRequest copies it into the Request along with the path and cache settings, execute
 * reads it back from the Request to build the body, and parseResponse turns the reply into a Game
 * list and a PageInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagGameListOperation extends BaseRequest {

	private String keywords;
	private int orderId;
	private int isSingle;
	private int pageIndex;
	/**
	 * Fixed, so every page asks for 10 games.
	 */
	private int pageSize = 10;

	private final String keywordsKey = "kwdslist";
	private final String orderIdKey = "orderid";
	private final String singleKey = "issingle";
	private final String responseKey = "response";
	private final String flagKey = "flag";
	/**
	 * Sent as the string "1" under "response" / "flag" in the body.
	 */
	private final String flagValue = "1";

	public TagGameListOperation(String keywords, int orderId, int isSingle,
			int pageIndex) {
		this.keywords = keywords;
		this.orderId = orderId;
		this.isSingle = isSingle;
		this.pageIndex = pageIndex;
	}

	protected final Bundle parseResponse(ApiResponse response)
			throws DataException {
		Bundle bundle = new Bundle();
		// A failed response status is not an error here; the bundle is simply returned empty.
		if (response.isSuccess()) {
			try {
				JSONObject responseBodyJson = new JSONObject(
						response.data.toString());
				JSONArray gameListArray = responseBodyJson.optJSONArray("list");
				ArrayList<Game> gameList = new ArrayList<Game>();
				Game game = null;
				if (gameListArray != null) {
					for (int i = 0; i < gameListArray.length(); i++) {
						game = Game
								.parse(gameListArray.optJSONObject(i));
						// Entries that Game.parse returns as null are dropped, so the list can be
						// shorter than the page.
						if (game != null) {
							gameList.add(game);
						}
					}
				}
				PageInfo pageInfo = PageInfo.parse(response.page);
				bundle.putParcelableArrayList("list", gameList);
				bundle.putParcelable("page", pageInfo);
			} catch (JSONException e) {
				throw new DataException("parse crack game list data fail! "
						+ "error msg : " + e.getMessage());
			}
		}
		return bundle;
	}

	@Override
	protected final void configureRequest(Request request) {
		request.setRequestPath("/api/game.search.getTagGameList");
		request.setMemoryCacheEnabled(true);
		// Memory caching is on with a cache time of 600, and data caching is off.
		request.setCacheTime(600);
		request.setDataCacheEnabled(false);

		request.put(keywordsKey, keywords);
		request.put(orderIdKey, orderId);
		request.put(singleKey, isSingle);
		request.put("page", pageIndex);
		request.put("size", pageSize);
	}

	@Override
	public final Bundle execute(Context context, Request request)
			throws ApiException, ApiRetryException, DataException {

		String path = RequestUrlBuilder.buildPath(request.getRequestPath());
		RequestSession requestSession = new RequestSession(context, path,
				request);

		requestSession.init();
		requestSession.applyDefaults();

		JsonParams params = RequestUrlBuilder.getClientParams(context);
		// A null client params object stops the call with DataException before any body is built.
		if (params == null) {
			throw new DataException("build client params fail!");
		}

		try {
			JSONObject body = new JSONObject();
			// Values come from the Request, not the fields, so they are whatever configureRequest
			// put there.
			body.put(keywordsKey, request.getString(keywordsKey));
			body.put(orderIdKey, request.getInt(orderIdKey));
			body.put(singleKey, request.getInt(singleKey));
			JSONObject responseBody = new JSONObject();
			responseBody.put(flagKey, flagValue);
			body.put(responseKey, responseBody);
			params.setData(body);
			// Page and size go through setPage rather than into the data object.
			params.setPage(request.getInt("page"),
					request.getInt("size"), "");
		} catch (JSONException e) {
			// A failure here is only logged, and the body is still sent with whatever was set
			// before it.
			Logger.logStackTrace();
		}

		requestSession.setBody(params.toString());
		NetworkTask.ResultData resultData = requestSession.execute();

		return handleResponse(request, resultData.body);
	}

}
