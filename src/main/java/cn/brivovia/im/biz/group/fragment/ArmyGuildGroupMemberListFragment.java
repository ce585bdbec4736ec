/*
 * Lists the members of an army guild group. onCreateView captures guildId from the arguments once,
 * and onViewCreated picks a title by selectedMode. buildRequest combines guildId with the
 * inherited groupId and sortMode, and loadMembers shows loading while LoadMembersCallback handles
 * the reply. Outside selection mode, tapping a row opens that member's info.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.LoadMembersCallback;
import unnamed.NameComparator;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.RoleComparator;

public class ArmyGuildGroupMemberListFragment extends GroupMemberListFragment {
    private long guildId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            Bundle bundle = getBundleArguments();
            // Read only when the view is first built, matching the base class's reuse of rootView.
            guildId = bundle.getLong("guildId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (selectedMode) {
            setPageTitle(getResources().getString(R.string.im_member_select_title));
        } else {
            setPageTitle(getString(R.string.im_army_member_list_title));
        }
        // The title is set before the base setup runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected final Request buildRequest() {
        // Always asks for at most 500 members, using the sort mode currently held by the base
        // class.
        return RequestFactory.buildMemberListRequest(guildId, groupId, sortMode, 500);
    }

    @Override
    protected final void initComparators() {
        roleComparator = new RoleComparator(this);
        nameComparator = new NameComparator(this);
    }

    @Override
    public final void loadMembers() {
        setViewState(NGStateView.State.LOADING, null, 0);
        RequestSender.getInstance().sendRequest(buildRequest(), new LoadMembersCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedMode) {
            super.onItemClick(parent, view, position, id);
        } else {
            // The row object is taken from the adapter; a null item is ignored rather than opening
            // an empty profile.
            GroupMemberInfo member = (GroupMemberInfo) parent.getItemAtPosition(position);
            if (member != null) {
                showMemberInfo(member.ucid, groupId, 3, member);
            }
        }
    }
}
