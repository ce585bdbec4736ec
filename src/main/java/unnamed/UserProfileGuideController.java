package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Answers the user centre's "user_profile_guide_check" (the user's "ucid" as a string) with the
 * answer of UserCompletionRequest: its "resultData" holds the profile's guide info; a failed
 * request answers an empty bundle, so no guide shows.
 */
@RegisterMessages({"user_profile_guide_check"})
public class UserProfileGuideController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, final IResultListener listener) {
        if ("user_profile_guide_check".equals(msgId)) {
            new UserCompletionRequest(bundle.getString("ucid")).send(new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    listener.onResult(resultData);
                }

                @Override
                public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                    listener.onResult(new Bundle());
                }
            });
        }
    }
}
