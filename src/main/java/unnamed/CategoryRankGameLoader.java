/*
 * Loads one page of games for a chosen category tag and rank tag. The constructor stores the tags
 * and the page. configureRequest copies them into the Request as named values, and execute reads
 * them back by the same names to build the JSON body and page block, so execute depends on
 * configureRequest having run on that Request. parseResponse turns the reply's "list" into Game
 * objects plus a PageInfo.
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

public final class CategoryRankGameLoader extends BaseRequest {
	private String	cateTag;
	private String	rankTag;
	private int		page;
	private int		pageSize;

	public CategoryRankGameLoader(String cateTag, String rankTag, int page) {
		this.cateTag = cateTag;
		this.rankTag = rankTag;
		this.page = page;
		// Page size is fixed at 10 rows; no constructor argument changes it.
		pageSize = 10;
	}

	@Override
	protected final Bundle parseResponse(ApiResponse response) throws DataException {
		Bundle bundle = new Bundle();
		// A failed response does not throw here; it returns an empty Bundle with neither
		// result_list nor result_page.
		if (response.isSuccess()) {
			try {
				// optJSONArray yields null for a missing or non-array "list", which leaves
				// result_list empty instead of throwing.
				JSONArray jsonarray = (new JSONObject(response.data.toString())).optJSONArray("list");
				ArrayList arraylist = new ArrayList();
				if (jsonarray != null) {
					for (int i = 0; i < jsonarray.length(); i++) {
						Game game = Game.parse(jsonarray.optJSONObject(i));
						// Entries for which Game.parse returns null are dropped, so the list can
						// be shorter than the JSON array.
						if (game != null) {
							arraylist.add(game);
						}
					}

				}
				PageInfo pageinfo = PageInfo.parse(response.page);
				bundle.putParcelableArrayList("result_list", arraylist);
				bundle.putParcelable("result_page", pageinfo);
			} catch (JSONException jsonexception) {
				throw new DataException((new StringBuilder("parse category rank game list data fail! error msg : ")).append(jsonexception.getMessage()).toString());
			}
		}
		return bundle;
	}

	@Override
	protected final void configureRequest(Request request) {
		request.setRequestPath("/api/game.categoryRank.getGameList");
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		// execute reads these four keys back by name, so the names used here and there must stay
		// identical.
		request.put("page", page);
		request.put("pageSize", pageSize);
		request.put("cateTag", cateTag);
		request.put("rankTag", rankTag);
	}

	@Override
	public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
		String pathString = RequestUrlBuilder.buildPath(request.getRequestPath());
		RequestSession requestSession = new RequestSession(context, pathString, request);
		requestSession.init();
		requestSession.applyDefaults();

		JsonParams jsonParams = RequestUrlBuilder.getClientParams(context);
		if (jsonParams == null) {
			throw new DataException("build client params fail!");
		}
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("cateTag", request.getString("cateTag"));
			jsonObject1.put("rankTag", request.getString("rankTag"));
			JSONArray jsonarrayfield = new JSONArray();
			jsonarrayfield.put("time");
			RequestUrlBuilder.wrapIncludeResponse(jsonarrayfield, jsonObject1);
			jsonParams.setData(jsonObject1);
			jsonParams.setPage(request.getInt("page"), request.getInt("pageSize"), "");
		} catch (JSONException jsonexception) {
			Logger.error();
		}
		requestSession.setBody(jsonParams.toString());
		return handleResponse(request, requestSession.execute().body);
	}
}
