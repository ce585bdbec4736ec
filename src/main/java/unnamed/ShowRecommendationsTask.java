/*
 * Fills the listener's fragment: its recommended accounts go to its list adapter, then its result
 * layout becomes visible.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;
import cn.brivovia.im.biz.group.fragment.RecommendAccountsResultListener;

/**
 * Shows the recommended public accounts in the search page's list.
 */
public final class ShowRecommendationsTask implements Runnable {
    final RecommendAccountsResultListener listener;

    public ShowRecommendationsTask(RecommendAccountsResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        SearchPublicAccountByNameFragment fragment = this.listener.fragment;
        // The accounts are read when the task runs, so the list shows whatever the fragment holds
        // at that moment.
        SearchPublicAccountByNameFragment.getAdapter(fragment).setItems(SearchPublicAccountByNameFragment.getAccounts(fragment));
        SearchPublicAccountByNameFragment.getResultLayout(fragment).setVisibility(View.VISIBLE);
    }
}
