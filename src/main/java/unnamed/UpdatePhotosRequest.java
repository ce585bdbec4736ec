/*
 * Sends the whole photo list as one JSON array. configureRequest turns the array into a string
 * when it stores it, so changes the caller makes to its array after that point are not sent.
 * execute parses the string back into a JSONArray so the body holds an array rather than a quoted
 * string.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the signed-in user's home page photos ("/api/user.home.updatePhotos", the whole list);
 * the answer's photos come back under "photos", its code under "result_state_info".
 */
public final class UpdatePhotosRequest extends BaseRequest {
    private final JSONArray photos;

    public UpdatePhotosRequest(JSONArray photos) {
        // A null list is stored as an empty array, so "[]" is sent.
        this.photos = photos != null ? photos : new JSONArray();
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/user.home.updatePhotos");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("list", photos.toString());
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        JSONObject data = new JSONObject();
        try {
            data.put("list", new JSONArray(request.getString("list")));
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return sendRequest(context, request, 2, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        ResultState state = new ResultState();
        state.code = response.getCode();
        state.msg = response.getMessage();
        bundle.putParcelable("result_state_info", state);
        // "photos" is added only when the call succeeded and its data is a JSON object. On
        // failure, or with data of any other shape, only "result_state_info" is present.
        if (response.isSuccess() && response.data instanceof JSONObject) {
            bundle.putParcelable("photos", UserPhotoInfo.parse((JSONObject) response.data));
        }
        return bundle;
    }
}
