/*
 * Receives the group list answer for GroupDataManager.loadGroupList, hands the list to the
 * callback and, when asked, announces the change across the app. Success always passes a non-null
 * list while failure passes null, so the callback can tell an error from an empty result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Collections;
import java.util.List;

final class GroupListBroadcastListener implements RequestManager.RequestListener {
    final GroupDataManager manager;
    final boolean forceFetch;
    final boolean sendBroadcast;
    final Callback callback;

    GroupListBroadcastListener(GroupDataManager groupDataManager, boolean forceFetch, boolean sendBroadcast, Callback callback) {
        this.manager = groupDataManager;
        this.forceFetch = forceFetch;
        this.sendBroadcast = sendBroadcast;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Logger.info("finish load group list, forceFetch=%b, sendBroadcast=%b", Boolean.valueOf(this.forceFetch), Boolean.valueOf(this.sendBroadcast));
        // The class loader must be set before reading so that the GroupInfo parcelables in the
        // bundle can be rebuilt.
        bundle.setClassLoader(GroupInfo.class.getClassLoader());
        List parcelableArrayList = bundle.getParcelableArrayList("groupList");
        // A missing or empty list is replaced by the shared immutable empty list, so callers must
        // not add to that list.
        if (parcelableArrayList == null || parcelableArrayList.isEmpty()) {
            parcelableArrayList = Collections.emptyList();
        }
        if (this.callback != null) {
            this.callback.onCompleted(parcelableArrayList);
        }
        // The "im_group_list_changed" notification goes out only for a forced fetch with
        // sendBroadcast set. Cached loads and failures send nothing.
        if (this.forceFetch && this.sendBroadcast) {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_list_changed", null));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        Logger.warn("Fail load group list, forceFetch=%b, sendBroadcast=%b", Boolean.valueOf(this.forceFetch), Boolean.valueOf(this.sendBroadcast));
        if (this.callback != null) {
            this.callback.onCompleted(null);
        }
    }
}
