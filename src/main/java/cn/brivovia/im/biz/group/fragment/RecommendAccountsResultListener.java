/*
 * Handles the recommended public-account list for SearchPublicAccountByNameFragment and ignores
 * results once the fragment is inactive. A null bundle or a non-success code switches to the error
 * state. On success the returned list replaces the fragment's accounts.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.ShowRecommendationsTask;
import unnamed.TaskRunner;

public class RecommendAccountsResultListener extends IResultListener {
    /**
     * Public, and this listener itself is what ShowRecommendationsTask receives.
     */
    public final SearchPublicAccountByNameFragment fragment;

    RecommendAccountsResultListener(SearchPublicAccountByNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {

        if (!fragment.isActive())
            return;

        if (bundle != null) {
            long l = bundle.getLong("code");
            // The message is read but not used, so failures here show no text.
            bundle.getString("msg");
            // Success code 2000000 switches to content; any other code shows the error state.
            // The list is displayed by the posted ShowRecommendationsTask, and only when it has items.
            if (l == 2000000L) {
            	fragment.switchState(NGStateView.State.CONTENT, null, 0);
            	// Because the list is stored here, onItemClick resolves tapped positions against
            	// the recommendations.
            	fragment.accounts = (bundle.getParcelableArrayList("key_bundle_result"));
                if (SearchPublicAccountByNameFragment.getAccounts(fragment).size() > 0)
                    TaskRunner.runOnUiThread(new ShowRecommendationsTask(this));
            } else {
                fragment.switchState(NGStateView.State.ERROR, null, 0);
            }
        } else {
            fragment.switchState(NGStateView.State.ERROR, null, 0);
        }
    }
}
