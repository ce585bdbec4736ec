/*
 * Asks the server whether a user's profile info is complete and returns the server's basic node as
 * a UserProfileGuideInfo. execute sends the ucid as a JSON body. parseResponse then adds the code,
 * the message and the parsed object to the bundle made by buildResultBundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCompletionRequest extends BaseRequest {
    private String ucid;

    public UserCompletionRequest(String ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/user.basic.checkUserInfoCompletion");
        // Completion status is not cached here, since both memory and data caching are turned off.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ucid", this.ucid);
        } catch (JSONException e) {
        }
        return sendRequest(context, request, 1, jSONObject);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        Bundle bundle = buildResultBundle(apiResponse);
        bundle.putLong("code", apiResponse.getCode());
        bundle.putString("msg", apiResponse.getMessage());
        // The basic object is turned back into a JSON string, and fastjson parses that string into
        // the Parcelable result stored under resultData.
        bundle.putParcelable("resultData", (Parcelable) JSON.parseObject(((JSONObject) apiResponse.data).optJSONObject("basic").toString(), UserProfileGuideInfo.class));
        return bundle;
    }
}
