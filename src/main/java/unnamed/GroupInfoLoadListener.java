/*
 * A request listener for BaseGroupInfoFragment. readGroup turns a finished answer into a group;
 * with one, the page shows content and the group is delivered, and without one the error state
 * shows. readGroup prefers a BaseGroupInfo parcel under "common_group_info", or under "groupInfo"
 * when that key is absent. Otherwise it rebuilds a GroupInfo from the bundle's top-level entries.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONObject;

/**
 * Shows a loaded group on its info page: the group the answer carries (as a parcel, or as the
 * members of the server's group object); an answer without a group, or an error, shows the error
 * state with the reason.
 */
public class GroupInfoLoadListener implements RequestManager.RequestListener {
    final BaseGroupInfoFragment fragment;

    public GroupInfoLoadListener(BaseGroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    static BaseGroupInfo readGroup(Bundle bundle) {
        // The class loader is set before reading the parcel, so the Bundle can rebuild the
        // BaseGroupInfo class.
        bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
        // If "common_group_info" is present but holds no BaseGroupInfo, "groupInfo" is not
        // consulted and the JSON path is taken.
        Parcelable parcel = bundle.containsKey("common_group_info") ? bundle.getParcelable("common_group_info") : bundle.getParcelable("groupInfo");
        if (parcel instanceof BaseGroupInfo) {
            return (BaseGroupInfo) parcel;
        }
        try {
            JSONObject json = new JSONObject();
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
            GroupInfo info = GroupInfo.parseGroupInfo(json);
            // A parsed id of zero or less counts as no group; for example, a bundle without the
            // group's fields gives null.
            return info.groupId > 0 ? info : null;
        } catch (Exception e) {
            // Any failure while building or parsing the JSON gives null, which leads to the error
            // state.
            return null;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        BaseGroupInfo group = readGroup(bundle);
        if (group == null) {
            // The error text is the server's msg, which may be null.
            this.fragment.showState(NGStateView.ContentState.ERROR, bundle.getString("msg"), 0);
            return;
        }
        // The content state is shown before the group is delivered to the fragment.
        this.fragment.showState(NGStateView.ContentState.CONTENT, null, 0);
        BaseGroupInfoFragment.deliverGroupInfo(this.fragment, group);
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.fragment.showState(NGStateView.ContentState.ERROR, ErrorMessageResolver.resolve(errorCode, errorMessage), 0);
    }
}
