/*
 * Handles the bundle returned by a public-account name search and updates
 * SearchPublicAccountByNameFragment. Once the fragment is inactive it does nothing. A null bundle
 * gives a load-failed toast and the error state. Code 2000000 stores and shows the
 * "key_bundle_result" list. Any other code shows "msg" both as a toast and as the empty-state
 * text.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

class PublicAccountSearchResultListener extends IResultListener {
    final SearchPublicAccountByNameFragment fragment;

    PublicAccountSearchResultListener(SearchPublicAccountByNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (!fragment.isActive())
            return;

        if (resultData != null) {
            long code = resultData.getLong("code");
            String msg = resultData.getString("msg");
            if (code == 2000000L) {
            	fragment.switchState(NGStateView.State.CONTENT, null, 0);
            	// Replaces the fragment's accounts, which onItemClick later indexes by position.
            	fragment.accounts = (resultData.getParcelableArrayList("key_bundle_result"));
                if (SearchPublicAccountByNameFragment.getAccounts(fragment).size() > 0) {
                    SearchPublicAccountByNameFragment.getAdapter(fragment).setItems(SearchPublicAccountByNameFragment.getAccounts(fragment));
                    StatisticsTracker.getInstance().addStat("searchparesult", "ssgzh_all", "yjg");
                } else {
                    StatisticsTracker.getInstance().addStat("searchparesult", "ssgzh_all", "wjg");
                    // An empty result falls back to loading recommendations with the recommend box
                    // visible.
                    SearchPublicAccountByNameFragment.showRecommendations(fragment);
                }
            } else {
                ToastUtil3.showMessage(msg);
                SearchPublicAccountByNameFragment.switchStateWithMessage(fragment, NGStateView.State.EMPTY, msg);
            }
        } else {
            ToastUtil3.showToast(R.string.status_load_failed);
            fragment.switchState(NGStateView.State.ERROR, null, 0);
        }
    }
}
