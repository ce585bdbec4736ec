/*
 * Click handler that calls StarGroupListFragment.showCreateGroupTips for its fragment; it behaves
 * the same as StarGroupListBackListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupListCreateListener implements View.OnClickListener {

    final StarGroupListFragment fragment;

    public StarGroupListCreateListener(StarGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StarGroupListFragment.showCreateGroupTips(fragment);
    }
}
