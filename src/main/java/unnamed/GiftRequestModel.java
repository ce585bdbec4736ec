package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gift lists' requests: handing a gift (or prepaid card, voucher) out to members through the
 * member picker, changing a gift's status, and passing a dialog's result on to the callback kept
 * under its key.
 */
public final class GiftRequestModel {

    /** Pending callbacks of the dialogs opened by the adapters, by dialog key. */
    public final HashMap<String, LoadCallback> callbacks = new HashMap<String, LoadCallback>();

    /** Given to the set-condition dialog: its result goes to the "set_apply_condition" callback. */
    public final IResultListener resultListener = new IResultListener() {
        @Override
        public void onResult(Bundle bundle) {
            LoadCallback callback = callbacks.remove("set_apply_condition");
            if (callback != null && bundle != null) {
                callback.onCompleted(bundle);
            }
        }
    };

    /**
     * Opens the member picker that hands the gift out; assignType tells what is handed out (1
     * prepaid card, 2 gift, 3 voucher). The picker's result, if any, goes to the callback.
     */
    public void assignGift(String sceneId, int remainCount, String giftName, int assignType, final LoadCallback callback) {
        Bundle args = new Bundle();
        args.putString("sceneId", sceneId);
        args.putString("giftName", giftName);
        args.putInt("assign_type", assignType);
        args.putInt("member_pick_remain_count", remainCount);
        FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(AssignGuildGiftFragment.class.getName(),
                args, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null && callback != null) {
                            callback.onCompleted(bundle);
                        }
                    }
                });
    }

    /** Puts a gift up (status 1) or takes it down (2); the changed gift comes back under "data". */
    public static void setPutAwayStatus(Context context, String sceneId, int status, final LoadCallback callback) {
        RequestSender.getInstance().sendRequest(new PutAwayRequest(sceneId, status), new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                callback.onCompleted(resultData);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                callback.onFailed(errorCode, message);
            }
        });
    }

    static final class PutAwayRequest extends BaseRequest {
        private final String sceneId;
        private final int status;

        PutAwayRequest(String sceneId, int status) {
            this.sceneId = sceneId;
            this.status = status;
        }

        @Override
        protected void configureRequest(Request request) {
            request.setRequestPath("/api/guild.gift.updateStatus");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("sceneId", sceneId);
            request.put("status", status);
        }

        @Override
        public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
            JSONObject data = new JSONObject();
            try {
                data.put("sceneId", request.getString("sceneId"));
                data.put("status", request.getInt("status"));
            } catch (JSONException e) {
                throw new DataException(e);
            }
            return sendRequest(context, request, 2, data);
        }

        @Override
        protected Bundle parseResponse(ApiResponse response) throws ApiException {
            if (!response.isSuccess()) {
                throw new ApiException(response.getMessage(), response.getCode());
            }
            Bundle bundle = buildResultBundle(response);
            if (response.data instanceof JSONObject) {
                bundle.putParcelable("data", GuildGiftInfo.parse((JSONObject) response.data));
            }
            return bundle;
        }
    }
}
