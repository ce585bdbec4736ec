/*
 * Requests the basic info of one game by id and returns the first game of the reply as a Game
 * parcelable under KEY_GAME_INFO_OBJECT. A failed response status, or any error while parsing,
 * raises DataException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameInfoOperation extends BaseOperation {
    public static String KEY_GAME_INFO_OBJECT = "gameInfoObject";
    public static String KEY_GAME_ID = "gameId";

    public GameInfoOperation() {
    }

    public Bundle execute(Context context, Request request)
            throws ApiException, DataException {

        String transformedUrl = RequestUrlBuilder.buildUrl(context,
                request.getRequestPath());

        Logger.info(transformedUrl);
        RequestSession rs = new RequestSession(context, transformedUrl, request);

        JsonParams params = RequestUrlBuilder.getClientParams(context);
        JSONObject reqParams = new JSONObject();

        try {
            // The id arrives as a string and is sent as a number. A non-numeric id throws inside
            // the try, the error is logged, and the request is sent without data.
            reqParams.put(KEY_GAME_ID, Integer.valueOf(request.getString(KEY_GAME_ID)));
            RequestUrlBuilder.wrapIncludeResponse(null, reqParams);
            params.setData(reqParams);
        } catch (Exception e) {
            Logger.logStackTrace();
        }

        rs.init();
        rs.applyDefaults();

        rs.setBody(params.toString());
        Logger.info(params.toString());

        NetworkTask.ResultData resultData = rs.execute();

        Logger.info(resultData.body);
        return handleResponse(request, resultData.body);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws DataException {

        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new DataException();
        }
        JSONObject body = (JSONObject) response.data;
        try {
            if (body != null) {
                // A reply without "list" gives an empty bundle. Only the first element is parsed
                // and the rest are ignored. With an empty list, null is passed to Game.parse.
                JSONArray array = body.optJSONArray("list");
                if (array != null) {
                    Game gameInfoObject = Game.parse(array.optJSONObject(0));
                    bundle.putParcelable(KEY_GAME_INFO_OBJECT, gameInfoObject);
                }
            }
        } catch (Exception e) {
            throw new DataException();
        }

        return bundle;
    }

}
