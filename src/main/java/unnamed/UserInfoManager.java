/*
 * Keeps one instance, built lazily under the class lock. requestUserInfo sends a UserInfoRequest
 * and hands the listener either the UserInfo inside the returned UserCenterInfo or null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Fetches a user's basic info by ucid (user.basic.getUserInfo) for the pages that show it.
 */
public final class UserInfoManager {
    private static UserInfoManager instance;

    /** Hears the user's info, or null when it could not be had. */
    public interface UserInfoListener {
        void onUserInfo(UserInfo userInfo);
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public void requestUserInfo(long ucid, final UserInfoListener listener) {
        new UserInfoRequest(ucid).send(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // The class loader is set before getParcelable so the Bundle can rebuild the
                // UserCenterInfo parcelable. A missing "user_info" gives the listener null.
                resultData.setClassLoader(UserCenterInfo.class.getClassLoader());
                UserCenterInfo info = resultData.getParcelable("user_info");
                listener.onUserInfo(info != null ? info.userInfo : null);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                // An error is reported as null, the same as an answer without "user_info". Both
                // paths call the listener, so it must not be null.
                listener.onUserInfo(null);
            }
        });
    }
}
