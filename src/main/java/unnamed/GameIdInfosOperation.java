/*
 * Posts the client's installed game list to the server and turns the reply into a JSON object
 * keyed by package name. The result is returned as a string under KEY_GAME_ID_INFOS. execute
 * stores the request's update type in a field before handleResponse, and parseResponse reads that
 * field back, so one instance carries state from execute into parsing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameIdInfosOperation extends BaseOperation {

    public static String KEY_GAME_LIST = "gameList";
    public static String KEY_UPDATE_TYPE = "updateType";
    public static String KEY_PACKAGE_NAME = "packageName";
    public static String KEY_GIDS_EFFECTIVE_TIME = "gids_effective_time";
    /**
     * Three days in milliseconds: 3 × 86400000.
     */
    public static int THREE_DAYS_MILLIS = 259200000;
    /**
     * Holds the same one-day value as ONE_DAY_MILLIS_LONG, but as an int. GameIdByPkgTask stores
     * it as the ids' effective time.
     */
    public static int ONE_DAY_MILLIS = 0x5265c00;
    public static long ONE_DAY_MILLIS_LONG = 86400000L;
    public static String KEY_GAME_ID_INFOS = "gameIdInfos";
    /**
     * This is the same "updateType" string as KEY_UPDATE_TYPE.
     */
    public static String KEY_UPDATE_TYPE_ARG = "updateType";
    public static int UPDATE_TYPE_FULL = 0;
    public static int UPDATE_TYPE_PARTIAL = 0x2;

    private int updateType;

    public GameIdInfosOperation() {
    }


    public Bundle execute(Context context, Request request)
            throws ApiException, DataException {

        String transformedUrl = RequestUrlBuilder.buildUrl(context,
                                                           request.getRequestPath());

        RequestSession rs = new RequestSession(context, transformedUrl, request);
        rs.init();
        rs.applyDefaults();

        JsonParams params = RequestUrlBuilder.getClientParams(context);

        try {
            // gameList arrives as a JSON array string. If it fails to parse, the error is logged
            // and the request goes out without data.
            JSONArray gameList = new JSONArray(request.getString(KEY_GAME_LIST));
            params.setData(gameList);
        } catch (JSONException e) {
            Logger.logStackTrace();
        }

        rs.setBody(params.toString());

        NetworkTask.ResultData resultData = rs.execute();
        // Must be set before handleResponse, because that is where parseResponse runs and reads
        // it.
        updateType = request.getInt(KEY_UPDATE_TYPE);
        return handleResponse(request, resultData.body);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws DataException {

        Bundle bundle = new Bundle();
        // The only check here is that the reply carries data; isSuccess is not consulted.
        if (!response.hasData()) {
            throw new DataException();
        }

        try {
            JSONObject body = response.json;
            if (body != null) {
                // Writes the update type into the raw reply. The converted object built from that
                // reply takes only the "data.list" entries.
                body.put(KEY_UPDATE_TYPE_ARG, updateType);
                bundle.putString(KEY_GAME_ID_INFOS, convertGameIdArrayToKeyValueObject(
                        body).toString());
            }
        } catch (JSONException e) {
            Logger.logException();
            throw new DataException();
        }

        return bundle;
    }

    /**
     * Example: the list entry {"packageName":"a.b","gameId":"12","gameName":"X"} becomes "a.b":
     * {"game_id":"12","game_name":"X","iconUrl":""}. iconUrl is empty when absent, and game_name
     * is left out when absent. A repeated package name keeps the last entry. An entry missing
     * gameId or packageName throws, which ends the loop, and the entries already converted are
     * returned.
     */
    private static JSONObject convertGameIdArrayToKeyValueObject(JSONObject object) {
        JSONObject json = new JSONObject();

        try {
            JSONObject data = object.getJSONObject("data");
            if (data != null) {
                JSONArray array = data.getJSONArray("list");
                if (array != null) {
                    for (int k = 0; k < array.length(); k++) {

                        JSONObject jsonGameInfo = new JSONObject();

                        jsonGameInfo.put("game_id", array.getJSONObject(k)
                                .getString("gameId"));
                        if (array.getJSONObject(k).has("gameName")) {
                            jsonGameInfo.put("game_name", array.getJSONObject(k)
                                    .getString("gameName"));
                        }
                        jsonGameInfo.put("iconUrl", array.getJSONObject(k)
                                .optString("iconUrl"));
                        json.put(array.getJSONObject(k).getString("packageName"),
                                jsonGameInfo);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.warn("Pkg#InstalledGamesManager convertGameIdArrayToKeyValueObject get JSONException:" + e);
        }
        return json;
    }


}
