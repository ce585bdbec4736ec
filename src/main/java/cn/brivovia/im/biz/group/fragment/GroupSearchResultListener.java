/*
 * Handles the result bundle of a keyword group search on behalf of SearchGroupResultFragment. Once
 * the fragment is detached it does nothing. Otherwise it switches the state view to content. A
 * non-null "list" of parcelables goes to showSearchResult. A null list hides the result list and
 * maps the "status" long to an error message, with retry either enabled or disabled. For most
 * failing statuses it then also shows a toast built from the status and the "msgs" string.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

import unnamed.ErrorMessageResolver;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

class GroupSearchResultListener extends IResultListener {
    final SearchGroupResultFragment fragment;

    GroupSearchResultListener(SearchGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {

        if (!this.fragment.isAdded())
            return;

        fragment.switchState(NGStateView.State.CONTENT, null, 0);
        // Sets the class loader before reading parcelables so the SearchGroupInfo entries in
        // "list" can be unmarshalled; without it, reading them can fail to find the class.
        bundle.setClassLoader(SearchGroupInfo.class.getClassLoader());
        ArrayList list = bundle.getParcelableArrayList("list");
        if (list == null) {
            fragment.listView.setVisibility(View.GONE);
            long l = bundle.getLong("status");
            // Each known status picks a string resource and a disableRetry flag: true hides the
            // retry button, false shows one that runs RetrySearchClickListener. A bundle with no
            // "status" reads as 0 and falls through to the final branch.
            if (l == 5004245L) {
                SearchGroupResultFragment.showErrorState(this.fragment, fragment.application.getString(R.string.im_search_group_too_often), false);
            } else if (l == 5000014L) {
                SearchGroupResultFragment.showErrorState(this.fragment, fragment.application.getString(R.string.im_search_group_not_found), true);
            } else if (l == 5000004L) {
                SearchGroupResultFragment.showErrorState(this.fragment, fragment.application.getString(R.string.im_search_group_bad_request), false);
            } else if (l == 5004206L) {
                SearchGroupResultFragment.showErrorState(fragment, fragment.application.getString(R.string.im_search_group_none), true);
            } else if (l == 1L) {
                SearchGroupResultFragment.showErrorState(this.fragment, fragment.application.getString(R.string.im_search_network_error), false);
                // Status 1 returns here, so it gets no resolver toast.
                return;
            } else {
                StatisticsTracker.getInstance().addStat("searchgrp_n", "imssqjg_all", "n");
                SearchGroupResultFragment.showErrorState(this.fragment, fragment.application.getString(R.string.im_search_group_failed), false);
            }
            // The status is narrowed to int for the resolver, and a toast appears only when the
            // resolver returns non-empty text.
            String str = ErrorMessageResolver.getErrorMessage((int) l, bundle.getString("msgs"));
            if (!TextUtils.isEmpty(str))
                ToastUtil3.showIconToast(str, R.drawable.account_toast_icon_error);
        } else {
            SearchGroupResultFragment.showSearchResult(fragment, list);
        }
    }
}
