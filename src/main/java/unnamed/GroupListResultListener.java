/*
 * Serves two callers, chosen by which constructor ran. With a picker fragment, it fills the
 * picker's adapter and switches its state view. Without one, it only forwards the Bundle to the
 * callback, or null on error. A null fragment field is what selects the callback path in both
 * request methods. readGroups turns the JSON string under "list" into GroupInfo objects for the
 * picker path.
 */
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
    final RecommendGameGroupListView groupView;
    final Callback callback;

    public GroupListResultListener(GroupPickerFragment fragment) {
        this.fragment = fragment;
        this.groupView = null;
        this.callback = null;
    }

    /** A game's player groups for its group tab: the result (or null on failure) goes to the callback. */
    public GroupListResultListener(RecommendGameGroupListView groupView, Callback callback) {
        // Leaving fragment null sends both outcomes to the callback instead of the picker.
        this.fragment = null;
        this.groupView = groupView;
        this.callback = callback;
    }

    /**
     * A parse failure is logged and the groups read so far are kept, so a bad item at index 2
     * returns the first two. A missing "list" reads as "[]" and gives an empty list.
     */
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
        if (this.fragment == null) {
            // With no callback, the result is dropped.
            if (this.callback != null) {
                this.callback.onCompleted(bundle);
            }
            return;
        }
        List<GroupInfo> groups = readGroups(bundle);
        GroupPickerFragment.getAdapter(this.fragment).setGroups(groups);
        // An empty list shows the empty state instead of an empty content list.
        GroupPickerFragment.showState(this.fragment, groups.isEmpty() ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT, null);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        if (this.fragment == null) {
            if (this.callback != null) {
                this.callback.onCompleted(null);
            }
            return;
        }
        // The error state carries the text ErrorMessageResolver builds from the error code and the
        // server message.
        GroupPickerFragment.showState(this.fragment, NGStateView.ViewState.ERROR, ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
