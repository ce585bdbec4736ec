/*
 * Fetches a user's profile info from the server. The constructor fixes every request option, and
 * execute copies them into the JSON body. parseResponse turns a successful response into a
 * UserCenterInfo under user_info and throws ApiException otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends BaseRequest {

    private final long ucid;
    /**
     * These options have no setters in this class, so every request sends the constructor's
     * values.
     */
    private int typeId;
    private boolean needAddress;
    private boolean needUcidRegTime;
    private boolean needBiggieFlag;
    private boolean needRemarkFlag;
    private boolean homeSwitchOff;

    public UserInfoRequest(long ucid) {
        this.ucid = ucid;
        this.typeId = 1;
        this.needAddress = true;
        this.needUcidRegTime = true;
        this.needBiggieFlag = true;
        this.needRemarkFlag = false;
        this.homeSwitchOff = false;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/user.basic.getUserInfo");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ucid", this.ucid);
            jSONObject.put("needAddress", this.needAddress);
            jSONObject.put("typeId", this.typeId);
            jSONObject.put("needUcidRegTime", this.needUcidRegTime);
            jSONObject.put("needBiggieFlag", this.needBiggieFlag);
            jSONObject.put("needRemarkFlag", this.needRemarkFlag);
            // The homeSwitchOff value is sent under the key mHomeSwitchOff.
            jSONObject.put("mHomeSwitchOff", this.homeSwitchOff);
        } catch (JSONException e) {
        }
        return sendRequest(context, request, 1, jSONObject);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws ApiException {
        Bundle bundle = new Bundle();
        // Only a successful response is parsed; otherwise the server message and code are thrown
        // as ApiException, so a returned bundle always carries user_info.
        if (apiResponse.isSuccess()) {
            bundle.putParcelable("user_info", UserCenterInfo.parseUserInfoFromDataNode((JSONObject) apiResponse.data));
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            return bundle;
        }
        throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
