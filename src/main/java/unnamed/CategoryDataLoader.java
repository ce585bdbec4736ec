/*
 * Loads the category screen data in one batched call. execute puts two sub-requests, each keyed by
 * an alias, into the client params' data array and posts them through a RequestSession.
 * parseResponse reads each alias's nested reply from the outer data object and fills the Bundle
 * with "categoryList" (CategoryInfo entries) and "rankList" (RankInfo entries).
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.category.RankInfo;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryDataLoader
extends BaseOperation {

	public CategoryDataLoader() {
	}

	@Override
	public final Bundle execute(Context context, Request request) throws ApiException, DataException {
		String pathString = RequestUrlBuilder.buildPath(request.getRequestPath());
		RequestSession requestSession = new RequestSession(context, pathString, request);
		// The session is initialised and given its defaults before setBody below fills in the
		// JSON.
		requestSession.init();
		requestSession.applyDefaults();
		JsonParams jsonParams = RequestUrlBuilder.getClientParams(context);
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("type", 5);
			jsonObject1.put("hasExcellent", 1);
			jsonObject1.put("isNew", true);
			// The first argument is the alias that parseResponse looks up, so the strings in both
			// places must match. Both sub-requests ask for page 1 with 100 rows.
			jsonArray.put(RequestUrlBuilder.buildRequestBody("a@game.category.getInfo", "game.category.getInfo", jsonObject1, RequestUrlBuilder.buildPageParams(1, 100, "")));
			jsonArray.put(RequestUrlBuilder.buildRequestBody("b@game.categoryRank.getTagList", "game.categoryRank.getTagList", new JSONObject(), RequestUrlBuilder.buildPageParams(1, 100, "")));
			jsonParams.setData(jsonArray);
		} catch (Exception e) {
			// A JSON failure is only logged and the body is still sent; if the failure came before
			// setData, the body carries no sub-requests.
			Logger.error();
		}
		requestSession.setBody(jsonParams.toString());
		return handleResponse(request, requestSession.execute().body);
	}

	@Override
	protected final Bundle parseResponse(ApiResponse response) throws DataException {
		Bundle bundle = new Bundle();
		// An unsuccessful outer reply fails the whole load before either alias is read.
		if (!response.isSuccess()) {
			throw new DataException();
		}

		JSONObject lastObject = (JSONObject)response.data;
		boolean flag = false;
		boolean flag1 = false;
		try {
			if (lastObject.has("a@game.category.getInfo")) {
				JSONObject jsonObj = lastObject.getJSONObject("a@game.category.getInfo");
				if (jsonObj != null) {
					// Each alias holds a complete reply of its own, wrapped again so that its
					// success flag and data are checked separately.
					ApiResponse apiResponse = new ApiResponse(jsonObj.toString());
					if (apiResponse.isSuccess()) {
						flag = true;
						// getJSONArray throws when "list" is missing, which jumps to the catch
						// below and skips the rest of the parsing.
						JSONArray jsonArray = new JSONObject(apiResponse.data.toString()).getJSONArray("list");
						if (jsonArray != null) {
							ArrayList arraylist = new ArrayList();
							for (int i = 0; i < jsonArray.length(); i++) {
								CategoryInfo category = CategoryInfo.parse(jsonArray.getJSONObject(i));
								arraylist.add(category);
							}

							bundle.putParcelableArrayList("categoryList", arraylist);
						}
					}
				}
			}
			if (lastObject.has("b@game.categoryRank.getTagList")) {
				JSONObject jsonObject = lastObject.getJSONObject("b@game.categoryRank.getTagList");
				if (jsonObject != null) {
					ApiResponse apiResponse = new ApiResponse(jsonObject.toString());
					if (apiResponse.isSuccess()) {
						flag1 = true;
						JSONArray jsonArray = new JSONObject(apiResponse.data.toString()).getJSONArray("list");
						if (jsonArray != null) {
							ArrayList arraylist = new ArrayList();
							for (int j = 0; j < jsonArray.length(); j++) {
								RankInfo rank = RankInfo.parse(jsonArray.getJSONObject(j));
								arraylist.add(rank);
							}
							bundle.putParcelableArrayList("rankList", arraylist);
						}
					}
				}
			}
			// One successful sub-reply is enough, so the bundle may hold only one of the two
			// lists. A JSONException thrown earlier skips this check and returns whatever was
			// filled so far.
			if (!flag && !flag1) {
				throw new DataException();
			}
		} catch (JSONException e) {
			Logger.error();
		}
		return bundle;
	}
}
