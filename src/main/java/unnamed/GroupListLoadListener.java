/*
 * Converts a group list answer into a Bundle for an IResultListener. The list goes under
 * "group_list" and an error message under "error_message", so the listener tells the two apart by
 * which key is present. A forced fetch with notifyChanged also broadcasts "im_group_list_changed"
 * after the listener has run.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

public final class GroupListLoadListener implements RequestManager.RequestListener {
    final GroupDataManager manager;
    final boolean forceFetch;
    final IResultListener listener;
    final boolean notifyChanged;

    public GroupListLoadListener(GroupDataManager groupDataManager, boolean forceFetch, IResultListener iResultListener, boolean notifyChanged) {
        this.manager = groupDataManager;
        this.forceFetch = forceFetch;
        this.listener = iResultListener;
        this.notifyChanged = notifyChanged;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Logger.info("finish load group list, forceFetch=%b", Boolean.valueOf(this.forceFetch));
        // Setting the class loader first lets the GroupInfo parcelables in the answer be rebuilt
        // when the list is read.
        bundle.setClassLoader(GroupInfo.class.getClassLoader());
        // Unlike in GroupListBroadcastListener, a missing list is not replaced, so "group_list"
        // can hold null.
        ArrayList parcelableArrayList = bundle.getParcelableArrayList("groupList");
        if (this.listener != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putParcelableArrayList("group_list", parcelableArrayList);
            this.listener.onResult(bundle2);
        }
        if (this.forceFetch && this.notifyChanged) {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_list_changed", null));
        }
    }

    /**
     * Failures never broadcast, whatever forceFetch and notifyChanged are.
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        Logger.warn("Fail load group list, forceFetch=%b", Boolean.valueOf(this.forceFetch));
        if (this.listener != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("error_message", errorMessage);
            this.listener.onResult(bundle2);
        }
    }
}
