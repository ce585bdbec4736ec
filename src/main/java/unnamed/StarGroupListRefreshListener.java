/*
 * Click handler that reloads the star group list through StarGroupListFragment.reloadGroups;
 * StarGroupListRetryListener makes the same call.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupListRefreshListener implements View.OnClickListener {

    final StarGroupListFragment fragment;

    public StarGroupListRefreshListener(StarGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StarGroupListFragment.reloadGroups(fragment);
    }
}
