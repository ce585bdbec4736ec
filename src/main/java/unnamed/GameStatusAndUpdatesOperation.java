/*
 * Batches two sub-requests into one body: game status for the given ids since "lastTime", and
 * updatable apps for a package list. The reply is then split by the request ids that execute
 * generated. Those ids live in fields read by parseResponse, so parsing depends on the latest
 * execute on the same instance. The status list is adjusted with gift-click flags before being
 * returned as "gameInfos", and the update list is returned as "gameUpdateInfos". The call fails
 * only when neither part succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameStatusAndUpdatesOperation extends BaseOperation {
    public String updatableAppsRequestId;
    public String gameStatusRequestId;

    public Bundle execute(Context context, Request request)
            throws ApiException, DataException {

        String transformedUrl = RequestUrlBuilder.buildPath(request.getRequestPath());

        RequestSession rs = new RequestSession(context, transformedUrl, request);
        rs.init();
        rs.applyDefaults();

        JsonParams params = RequestUrlBuilder.getClientParams(context);

        JSONArray requests = new JSONArray();
        try {
			JSONObject gameStatusJson = new JSONObject();
			// Request ids are millisecond timestamps that serve as keys of the batched reply.
			this.gameStatusRequestId = String.valueOf(System.currentTimeMillis());
			JSONArray gids = new JSONArray(request.getString("gameIds"));
			gameStatusJson.put("gameIds", gids);
			gameStatusJson.put("lastTime", request.getLong("lastTime"));
			JSONObject jsonGameStatusReq = RequestUrlBuilder.buildRequestBody(
					this.gameStatusRequestId, "game.basic.data.getGameStatus", gameStatusJson,
					RequestUrlBuilder.buildPageParams(1, 1, ""));
			requests.put(jsonGameStatusReq);
			// The +10 keeps this id different from the status id even when both clock reads return
			// the same millisecond.
			this.updatableAppsRequestId = String
					.valueOf(System.currentTimeMillis() + 10);
			JSONArray jsonPackageArr = new JSONArray(request.getString("gameInfoList"));
            JSONObject jsonObj = RequestUrlBuilder.buildRequestBody(this.updatableAppsRequestId,
            		"game.basic.getUpdatableApps", jsonPackageArr,
							RequestUrlBuilder.buildPageParams(1, 1, ""));
			requests.put(jsonObj);
			params.setData(requests);
        } catch (Exception e) {
            Logger.logStackTrace();
        }

		rs.setBody(params.toString());

        NetworkTask.ResultData resultData = rs.execute();
        return handleResponse(request, resultData.body);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws DataException {

		Bundle bundle = new Bundle();
		if (!response.isSuccess()) {
			throw new DataException();
		}
        // Either part succeeding sets this. If it stays false, DataException is thrown.
        boolean totalSuccess = false;
        JSONObject body = (JSONObject) response.data;
        try {
            JSONObject gameStatusBody = null;

            if (body.has(gameStatusRequestId)) {
                gameStatusBody = body.getJSONObject(gameStatusRequestId);
            }
            if (gameStatusBody != null) {
                ApiResponse gameStatusResponse = new ApiResponse(gameStatusBody.toString());
                if (gameStatusResponse.isSuccess()) {
                    totalSuccess = true;
                    JSONObject gameStatusObj = new JSONObject();
                    int length = 0;

                    //获取点击礼包标识
                    Bundle bundle2 = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_get_gift_clicked_list");
					// Maps a game id to the time its gift was last clicked.
					JSONObject giftClickedListJson = new JSONObject(bundle2.getString("gift_clicked_list"));

					JSONObject gameInfoObj = ShareUtils.getGameInfo();
					long currentTime = System.currentTimeMillis();
					JSONArray list = ToastUtil3.getJSONArray(new JSONObject(gameStatusResponse.data.toString()), "list");
					Logger.info(gameStatusResponse.data.toString());
                    if (list != null && list.length() > 0) {
                        for (int k = 0; k < list.length(); k++) {
                            JSONObject obj = list.getJSONObject(k);
							// modifyTime is rewritten through ToastUtil3.parseTime before the
							// entry is stored.
							obj.put("modifyTime",ToastUtil3.parseTime(ToastUtil3.getString(obj, "modifyTime")));
							String gid = ToastUtil3.getString(obj, "gameId");
							// Example: a click saved 30000 ms ago gives 30000 < 60000, so
							// hasIncrKa is forced to 0. A click saved 90000 ms ago leaves the
							// server's value as it is.
							if (giftClickedListJson.has(gid)) {
								long savedTime = ToastUtil3.getLong(giftClickedListJson, gid);
								if (currentTime - savedTime < 60000) { //如果此标识点击不到一分钟，清除标识
									obj.put("hasIncrKa", 0);
								}
							}
							else {
								// For a game with no recorded click, hasIncrKa is set to 1 when
								// the locally saved game info already has a positive value.
								if (gameInfoObj != null && gameInfoObj.has(gid)) {
                                    JSONObject existingGameInfo = gameInfoObj.getJSONObject(gid);
                                    if (ToastUtil3.getInt(existingGameInfo,"hasIncrKa", 0) > 0)
										obj.put("hasIncrKa", 1);
								}
							}
                            // Entries are keyed by gameId, so a repeated id keeps the last entry
                            // and "length" counts distinct ids.
                            gameStatusObj.put(ToastUtil3.getString(obj, "gameId"), obj);
                        }
						if (gameStatusObj.length() > 0) {
                        	length = gameStatusObj.length();
							bundle.putInt("length", length);
						}
						// "gameInfos" and "length" are both left out when the status list is
						// missing or empty.
						bundle.putString("gameInfos", gameStatusObj.toString());
                    }
                }
            }
            JSONObject updatableAppsBody = null;
            if (body.has(updatableAppsRequestId)) {
                updatableAppsBody = body.getJSONObject(updatableAppsRequestId);
            }
            if (updatableAppsBody != null) {
                ApiResponse updatableAppsResponse = new ApiResponse(updatableAppsBody.toString());
                if (updatableAppsResponse.isSuccess()) {
                    totalSuccess = true;
                    // AppUtils.buildPackageMap regroups the update info, which is then returned as
                    // a string.
                    JSONObject packageInfoMapCollection = AppUtils.buildPackageMap((JSONObject) updatableAppsResponse.data);
					bundle.putString("gameUpdateInfos", packageInfoMapCollection.toString());
				}
			}
            if (!totalSuccess) {
				throw new DataException();
			}
        } catch (JSONException e) {
            Logger.logStackTrace();
            throw new DataException();
        }
        return bundle;
    }
}
