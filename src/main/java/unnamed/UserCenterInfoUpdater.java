/*
 * Merges a fresh user-center response into the account's cached UserCenterInfo; errors are
 * ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class UserCenterInfoUpdater implements RequestManager.RequestListener {
  @Override
  public final void onRequestError(Request request, Bundle bundle, int resultCode, int code, String msg) {
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // The class loader must be set so the Parcelable can be unpacked from the bundle.
    bundle.setClassLoader(UserCenterInfo.class.getClassLoader());
    UserCenterInfo userCenterInfo = (UserCenterInfo) bundle.getParcelable("user_center_info");
    AccountUtil accountUtil = AccountManager.getInstance().getAccountUtil();
    UserCenterInfo userCenterInfoweizaiben = accountUtil.getUserCenterInfo();
    // Runs only when both objects exist. Each non-null section replaces the cached one, and null
    // sections keep the old data. A response with only userCoinInfo updates that and keeps
    // userLevelInfo, userUPointInfo and userTaskInfo.
    if ((userCenterInfo != null) && (userCenterInfoweizaiben != null)) {
      if (userCenterInfo.userLevelInfo != null) userCenterInfoweizaiben.userLevelInfo = userCenterInfo.userLevelInfo;
      if (userCenterInfo.userCoinInfo != null) userCenterInfoweizaiben.userCoinInfo = userCenterInfo.userCoinInfo;
      if (userCenterInfo.userUPointInfo != null) userCenterInfoweizaiben.userUPointInfo = userCenterInfo.userUPointInfo;
      if (userCenterInfo.userTaskInfo != null) userCenterInfoweizaiben.userTaskInfo = userCenterInfo.userTaskInfo;
      // The updated cached object is stored back through setUserCenterInfo.
      accountUtil.setUserCenterInfo(userCenterInfoweizaiben);
    }
  }
}
