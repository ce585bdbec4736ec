/*
 * Handles the quit page's member list response. On success the members are parsed from the
 * bundle's JSON, sorted with the page's comparator and stored. The page then either fetches the
 * group detail, if it has none yet, or shows content, avatars and group info. On error it shows
 * the error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Takes a group's member list for the quit page: the members, sorted, replace the page's; the
 * group itself is then fetched when the page has none yet, else the page shows both.
 */
public class MemberListResponseListener implements RequestManager.RequestListener {
    final QuitGroupFragment fragment;

    public MemberListResponseListener(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Loading is reset first on both the success and the error path.
        QuitGroupFragment.resetLoading(this.fragment);
        List<GroupMemberInfo> members = new ArrayList<>();
        try {
            // A missing "list" parses as an empty array, giving no members.
            JSONArray list = new JSONArray(bundle.getString("list", "[]"));
            for (int i = 0; i < list.length(); i++) {
                members.add(GroupMemberInfo.parseGroupMemberInfo(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            // A bad entry stops parsing, and the members read up to that point are still kept and
            // shown.
            Logger.logError();
        }
        Collections.sort(members, QuitGroupFragment.getMemberComparator(this.fragment));
        QuitGroupFragment.setMembers(this.fragment, members);
        // Without group info the detail is fetched and this step ends, before any content is
        // drawn.
        if (QuitGroupFragment.getGroupInfo(this.fragment) == null) {
            QuitGroupFragment.fetchGroupDetail(this.fragment);
            return;
        }
        QuitGroupFragment.updateState(this.fragment, NGStateView.ContentState.CONTENT, null);
        QuitGroupFragment.showMemberAvatars(this.fragment);
        QuitGroupFragment.bindGroupInfo(this.fragment);
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        QuitGroupFragment.resetLoading(this.fragment);
        // The error code and message are turned into the text the state view shows.
        QuitGroupFragment.updateState(this.fragment, NGStateView.ContentState.ERROR, ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
