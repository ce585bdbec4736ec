/*
 * Fetches the details of one game by sending three sub-requests for the same "gid" in one batched
 * body, then parsing the combined reply into a GameDetail. execute builds the session and the JSON
 * array of labelled sub-requests, posts it, and passes the raw body to handleResponse, which leads
 * to parseResponse. The labels "Detail", "Forum" and "Status" given to buildRequestBody are the
 * keys that GameDetail.parse is asked to read back, so a label renamed on one side must be renamed
 * on the other.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameDetailOperation extends BaseOperation {

  public final Bundle execute(Context context, Request request)
      throws ApiException, DataException {
    String action = request.getRequestPath();
    String url = RequestUrlBuilder.buildPath(action);
    RequestSession requestSession = new RequestSession(context, url, request);
    requestSession.init();
    requestSession.applyDefaults();

    JsonParams jsonParams = RequestUrlBuilder.getClientParams(context);
    JSONArray requestArray = new JSONArray();
    try {
      int gid = request.getInt("gid");
      JSONObject detailJson = new JSONObject();
      detailJson.put("gameId", gid);
      RequestUrlBuilder.wrapIncludeResponse(null, detailJson);
      JSONObject requestBody =
          RequestUrlBuilder.buildRequestBody("Detail", "game.basic.data.getDetail", detailJson,
              RequestUrlBuilder.buildPageParams(1, 1, ""));
      requestArray.put(requestBody);

      JSONArray gidList = new JSONArray();
      gidList.put(gid);
      JSONObject gameStatusJson = new JSONObject();
      gameStatusJson.put("gameIds", gidList);
      // The sub-request labelled "Forum" asks for game.basic.data.getGameStatus. Only the label,
      // not the method name, is passed on to parsing.
      requestBody =
          RequestUrlBuilder.buildRequestBody("Forum", "game.basic.data.getGameStatus",
              gameStatusJson,
              RequestUrlBuilder.buildPageParams(1, 1, ""));
      requestArray.put(requestBody);

      JSONObject requestJson = new JSONObject();

      JSONArray gidArray = new JSONArray();
      gidArray.put(gid);

      requestJson.put("gameIds", gidArray);
      requestJson.put("from", 1);
      // The "Status" label carries the forum board lookup, with the id wrapped in an array and
      // "from" fixed at 1.
      requestBody =
          RequestUrlBuilder.buildRequestBody("Status", "article.basic.forum.getBoardUrlByGameId", requestJson,
              RequestUrlBuilder.buildPageParams(1, 1, ""));
      requestArray.put(requestBody);

      JSONObject video = new JSONObject();
      video.put("gameId", gid);

      jsonParams.setData(requestArray);

    } catch (Exception e) {
      Logger.logStackTrace();
    }

    Logger.info("GameDetailOperation#execute request:" + jsonParams.toString());

    requestSession.setBody(jsonParams.toString());
    NetworkTask.ResultData resultData = requestSession.execute();
    return handleResponse(request, resultData.body);
  }

  @Override
  protected Bundle parseResponse(ApiResponse response) throws DataException {
    Logger.info("GameDetailOperation#parseResult response:" + response.json);
    Bundle bundle = new Bundle();
    if (!response.isSuccess()) {
      throw new DataException();
    }

    JSONObject body = (JSONObject) response.data;
    // A missing or empty data object gives a bundle with no "result" entry rather than an error.
    if (body != null && body.length() > 0) {
      GameDetail gameDetail = GameDetail.parse(body, "Detail", "Forum", "Status");
      bundle.putParcelable("result", gameDetail);
    }

    return bundle;
  }
}
