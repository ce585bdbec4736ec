/*
 * Loads notifications from service type 1 at version 1, with the query-string suffix, and returns
 * them sorted by ascending msgId under "notification_list".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.notify.NotificationResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class NotificationListOperation extends BaseOperation {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Bundle execute(Context context, Request request)
			throws ApiException, DataException {
		String action = request.getRequestPath();

		String url = RequestUrlBuilder.buildUrlWithVersion(context, action,
				1);

		RequestSession session = new RequestSession(context, url, request);
		session.init();
		session.applyDefaults();
		JsonParams p = RequestUrlBuilder.getClientParams(context);

		JSONObject subData = new JSONObject();
		try {
			subData.put("lastTime",
					request.getLong("lastTime"));
			// initTime is sent only when non-zero, so a zero value leaves the key out of data.
			long initTime = request.getLong("initTime");
			if (initTime != 0) {
				subData.put("initTime", initTime);
			}
			p.setData(subData);

		} catch (Exception e) {
			Logger.logWarn();
		}

		session.setBody(p.toString());
		NetworkTask.ResultData resultData = session.execute();

		return handleResponse(request, resultData.body);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected Bundle parseResponse(ApiResponse response) throws DataException {
		Bundle bundle = new Bundle();

		// A failed reply throws DataException here, while a null data object or a missing list
		// still returns an empty Bundle.
		if (response.isSuccess()) {
			JSONObject data = (JSONObject) response.data;
			if (data != null) {
				JSONArray array = data.optJSONArray("list");
				if (array != null) {
					ArrayList<NotificationResult> list = new ArrayList<NotificationResult>();
					for (int i = 0; i < array.length(); i++) {
						// optJSONObject returns null for non-object entries, which are skipped
						// instead of failing the whole list.
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							list.add(NotificationResult.parse(item));
						}
					}
					// Sorting runs after parsing, so the order the server sent is discarded.
					Collections.sort(list, new NotificationComparator(this));
					bundle.putParcelableArrayList(
							"notification_list", list);
				}
			}
		} else {
			throw new DataException();
		}
		return bundle;
	}

}
