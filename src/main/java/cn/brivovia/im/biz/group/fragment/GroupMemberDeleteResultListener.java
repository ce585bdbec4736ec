/*
 * Handles the reply to a member-removal request: on success it hands back an empty result bundle
 * and closes the member info page.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.GroupMemberDeleteAction;

public class GroupMemberDeleteResultListener extends IResultListener {

    final GroupMemberDeleteAction action;

    public GroupMemberDeleteResultListener(GroupMemberDeleteAction action) {
        super();
        this.action = action;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A missing "result" key reads as false, which leaves the page open.
        boolean result = resultData.getBoolean("result");
        if (result) {
            action.listener.fragment.setResultBundle(Bundle.EMPTY);
            action.listener.fragment.popCurrentFragment();
        }
    }
}
