package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.biz.picker.GroupPickerFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The user's groups for the group picker: listed when there are some, the empty state when
 * there are none, the error state (with retry) when they could not be loaded.
 */
public final class GroupListResultListener implements RequestManager.RequestListener {
    final GroupPickerFragment fragment;

    public GroupListResultListener(GroupPickerFragment fragment) {
        this.fragment = fragment;
    }

    static List<GroupInfo> readGroups(Bundle bundle) {
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        try {
            JSONArray list = new JSONArray(bundle.getString("list", "[]"));
            for (int i = 0; i < list.length(); i++) {
                groups.add(GroupInfo.parseGroupInfo(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            Logger.logError();
        }
        return groups;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        List<GroupInfo> groups = readGroups(bundle);
        GroupPickerFragment.getAdapter(this.fragment).setGroups(groups);
        GroupPickerFragment.showState(this.fragment, groups.isEmpty() ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT, null);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        GroupPickerFragment.showState(this.fragment, NGStateView.ViewState.ERROR, ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
