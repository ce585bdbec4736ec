/*
 * Sends a profile update made from four constructor values. configureRequest copies them into the
 * Request under the same keys, execute reads them back into a JSON body for sendRequest, and
 * parseResponse turns the answer into a Bundle. execute therefore relies on the keys that
 * configureRequest stored.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the signed-in user's gender, birthday and area ("/api/user.basic.updateBasicInfo"); the
 * answer's code and message come back under "result_state_info".
 */
public final class UpdateBasicInfoRequest extends BaseRequest {
    private final int gender;
    private final String birthday;
    private final int provinceId;
    private final int cityId;

    public UpdateBasicInfoRequest(int gender, String birthday, int provinceId, int cityId) {
        this.gender = gender;
        this.birthday = birthday;
        this.provinceId = provinceId;
        this.cityId = cityId;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateBasicInfo");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // These four keys must match the ones execute reads back, so renaming one side alone would
        // break the lookup.
        request.put("gender", gender);
        request.put("birthday", birthday);
        request.put("provinceId", provinceId);
        request.put("cityId", cityId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        // A JSONException from building the body is wrapped in DataException, so this step raises
        // only one of the declared exception types.
        try {
            data.put("gender", request.getInt("gender"));
            data.put("birthday", request.getString("birthday"));
            data.put("provinceId", request.getInt("provinceId"));
            data.put("cityId", request.getInt("cityId"));
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        // The code and message are copied whether or not the call succeeded, and no other key is
        // put. A caller must check the code inside "result_state_info" itself.
        Bundle bundle = new Bundle();
        ResultState state = new ResultState();
        state.code = response.getCode();
        state.msg = response.getMessage();
        bundle.putParcelable("result_state_info", state);
        return bundle;
    }
}
