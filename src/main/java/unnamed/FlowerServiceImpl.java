/*
 * Sends the star rank's flower calls and turns each answer into a UserFlowerInfo for the caller.
 * Each public method puts its arguments into a JSONObject and sends a FlowerRequest for its path.
 * FlowerRequest's execute posts that body with both caches off. Its parseResponse either throws
 * ApiException on a failed answer or parses the answer's data into the result bundle under
 * "bundle_data". CallbackAdapter then reads that value back and hands it to the caller's
 * RequestCallback, or passes the error code, type and message on.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flower services of the star rank: buying flowers (a purchase, paid from the user's balance),
 * giving flowers to a user, and the signed-in user's flower account. Each answer is the user's
 * flower account after the call.
 */
public class FlowerServiceImpl extends StarRankService {

    @Override
    public void buyFlower(int count, LoadRequest.RequestCallback requestCallback) {
        JSONObject data = new JSONObject();
        // On a JSONException the error is only logged, and the request is still sent with whatever
        // fields were put so far.
        try {
            data.put("count", count);
        } catch (JSONException e) {
            Logger.logError();
        }
        new FlowerRequest("/api/star.flower.buy", data).send(new CallbackAdapter(requestCallback));
    }

    @Override
    public void handselFlower(long ucid, int count, int needBuyFlower, LoadRequest.RequestCallback requestCallback) {
        JSONObject data = new JSONObject();
        try {
            // The server gets the target user as "targetUcid", plus the count and needBuyFlower
            // exactly as given; nothing here checks them.
            data.put("targetUcid", ucid);
            data.put("count", count);
            data.put("needBuyFlower", needBuyFlower);
        } catch (JSONException e) {
            Logger.logError();
        }
        new FlowerRequest("/api/star.flower.handsel", data).send(new CallbackAdapter(requestCallback));
    }

    @Override
    public void getUserFlowerInfo(long ucid, LoadRequest.RequestCallback requestCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("ucid", ucid);
        } catch (JSONException e) {
            Logger.logError();
        }
        new FlowerRequest("/api/star.flower.getUserFlowerInfo", data).send(new CallbackAdapter(requestCallback));
    }

    /**
     * optInt and optLong give 0 for a missing or non-numeric field, and a null json leaves every
     * field at its default. For example, {"flowerCount":3,"goldCoin":50} gives 3 flowers, 50 coins
     * and 0 for the price and both times.
     */
    static UserFlowerInfo parseFlowerInfo(JSONObject json) {
        UserFlowerInfo info = new UserFlowerInfo();
        if (json != null) {
            info.setFlowerCount(json.optInt("flowerCount"));
            info.setGoldCoin(json.optInt("goldCoin"));
            info.setFlowerPrice(json.optInt("flowerPrice"));
            info.setAutoGetFlowerTime(json.optLong("autoGetFlowerTime"));
            info.setAutoFlowerInternal(json.optLong("autoFlowerInternal"));
        }
        return info;
    }

    private static final class FlowerRequest extends BaseRequest {
        private final String path;
        private final JSONObject data;

        FlowerRequest(String path, JSONObject data) {
            this.path = path;
            this.data = data;
        }

        @Override
        protected void configureRequest(Request request) {
            request.setRequestPath(path);
            // With both caches off, every buy, gift or account read goes to the server instead of
            // being answered from a stored response.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
        }

        @Override
        public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
            return sendRequest(context, request, 2, data);
        }

        @Override
        protected Bundle parseResponse(ApiResponse response) throws ApiException {
            if (!response.isSuccess()) {
                throw new ApiException(response.getMessage(), response.getCode());
            }
            Bundle bundle = buildResultBundle(response);
            bundle.putParcelable("bundle_data",
                    parseFlowerInfo(response.data instanceof JSONObject ? (JSONObject) response.data : null));
            return bundle;
        }
    }

    private static final class CallbackAdapter implements RequestManager.RequestListener {
        private final LoadRequest.RequestCallback callback;

        CallbackAdapter(LoadRequest.RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            // With a null callback, both the result and any error are dropped.
            if (callback != null) {
                // The class loader has to be set before getParcelable so the bundle can rebuild
                // the UserFlowerInfo it holds.
                resultData.setClassLoader(UserFlowerInfo.class.getClassLoader());
                Parcelable info = resultData.getParcelable("bundle_data");
                callback.onFinish(request, info);
            }
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
            if (callback != null) {
                callback.onError(request, errorCode, errorType, message);
            }
        }
    }
}
