/*
 * Requests threshold values for a list of config names and hands back the raw data object as text.
 * execute turns the request's string array into a JSON array under "configNameList" and sends it
 * through executeWithBody. parseResponse runs checkResult and then adds the data object as a
 * string.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetConfigThresholdOperation extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request requestObj) throws ApiException, DataException {
        JSONObject paramsJson = new JSONObject();
        JSONArray tempJson;
        try {
            String[] configNames = requestObj.getStringArray("configNameList");
            tempJson = new JSONArray();
            // A missing array counts as zero names, so an empty JSON array is still sent and the
            // "configNameList" key is never left out.
            int count = configNames == null ? 0 : configNames.length;
            for (int i = 0; i < count; i++) {
                tempJson.put(configNames[i]);
            }
            paramsJson.put("configNameList", tempJson);
        } catch (JSONException ex) {
            // ignore
        }
        return super.executeWithBody(context, requestObj, paramsJson);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        Bundle originBundle = checkResult(response);
        JSONObject dataJson = (JSONObject) response.data;
        // With no data object, the bundle from checkResult is returned without "threshold_data".
        if (dataJson != null) {
            originBundle.putString("threshold_data", dataJson.toString());
        }
        return originBundle;
    }
}
