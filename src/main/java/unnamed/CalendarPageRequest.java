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

/**
 * One page of the game calendar (GameCalendarDetailFragment): the games whose test (type 0) or
 * server opening (type 1) starts in the days [startDay, startDay + days) counted from today, ten
 * a page. The answer's games go under "list" and its page under "page".
 */
public final class CalendarPageRequest extends BaseRequest {
	private final int type;
	private final int startDay;
	private final int days;
	private final int page;

	public CalendarPageRequest(int type, int startDay, int days, int page) {
		this.type = type;
		this.startDay = startDay;
		this.days = days;
		this.page = page;
	}

	@Override
	protected final Bundle parseResponse(ApiResponse response) throws DataException {
		Bundle bundle = new Bundle();
		// A failed answer gives an empty bundle: no "list", which the page takes as a failure.
		if (response.isSuccess()) {
			try {
				JSONArray array = new JSONObject(response.data.toString()).optJSONArray("list");
				ArrayList<Game> games = new ArrayList<Game>();
				for (int i = 0; array != null && i < array.length(); i++) {
					Game game = Game.parse(array.optJSONObject(i));
					if (game != null) {
						games.add(game);
					}
				}
				bundle.putParcelableArrayList("list", games);
				bundle.putParcelable("page", PageInfo.parse(response.page));
			} catch (JSONException e) {
				throw new DataException("parse game calendar data fail! error msg : " + e.getMessage());
			}
		}
		return bundle;
	}

	@Override
	protected final void configureRequest(Request request) {
		request.setRequestPath("/api/game.event.getCalendarGames");
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		request.put("type", type);
		request.put("startDay", startDay);
		request.put("days", days);
		request.put("page", page);
		request.put("size", 10);
	}

	@Override
	public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
		RequestSession requestSession = new RequestSession(context, RequestUrlBuilder.buildPath(request.getRequestPath()), request);
		requestSession.init();
		requestSession.applyDefaults();
		JsonParams params = RequestUrlBuilder.getClientParams(context);
		if (params == null) {
			throw new DataException("build client params fail!");
		}
		try {
			JSONObject data = new JSONObject();
			data.put("type", request.getInt("type"));
			data.put("startDay", request.getInt("startDay"));
			data.put("days", request.getInt("days"));
			params.setData(data);
			params.setPage(request.getInt("page"), request.getInt("size"), "");
		} catch (JSONException e) {
			Logger.logStackTrace();
		}
		requestSession.setBody(params.toString());
		return handleResponse(request, requestSession.execute().body);
	}
}
