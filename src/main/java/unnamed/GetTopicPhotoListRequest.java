/*
 * Requests one user's topic photos from the getTopicPhotoList endpoint, sending ucid and showCount
 * as JSON with caching off. On success it parses the payload into a UserTopicPhotoListInfo stored
 * under topic_photo_list. A failed response throws ApiException with the server message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoListInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get topic photos of a single user.
 * 
 */
public final class GetTopicPhotoListRequest extends BaseRequest {
    /**
     * Both values are fixed at construction and sent unchanged; showCount gets no range check.
     */
    private long ucid;
    private int showCount;

    /**
     * Get topic photos of a single user.
     *
     * @param ucid
     *            UC id of the user
     * @param showCount
     *            Number of photos to show
     */
    public GetTopicPhotoListRequest(long ucid, int showCount) {
        this.ucid = ucid;
        this.showCount = showCount;
    }

    @Override
    protected final void configureRequest(Request request) {
        request.setRequestPath("/api/topic.user.getTopicPhotoList");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws ApiException, ApiRetryException, DataException {
        JSONObject params = new JSONObject();
        try {
            // The JSONException catch only logs, so if a put failed, the request would go out
            // without these keys.
            params.put("ucid", ucid);
            params.put("showCount", showCount);
        } catch (JSONException e) {
            // unexpected
            Logger.logException();
        }

        return sendRequest(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response)
            throws ApiException {
        Bundle data = new Bundle();

        if (response.isSuccess()) {
            // The cast assumes the success payload is a JSON object.
            JSONObject jResult = (JSONObject) response.data;
            UserTopicPhotoListInfo photoList = UserTopicPhotoListInfo.parse(jResult);
            data.putParcelable("topic_photo_list", photoList);
        } else {
            throw new ApiException(response.getMessage(), response.getCode());
        }

        return data;
    }
}
