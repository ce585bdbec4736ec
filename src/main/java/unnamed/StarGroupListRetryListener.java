/*
 * Click handler that reloads the star group list through StarGroupListFragment.reloadGroups;
 * StarGroupListRefreshListener makes the same call.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupListRetryListener implements View.OnClickListener {

    final StarGroupListFragment fragment;

    public StarGroupListRetryListener(StarGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StarGroupListFragment.reloadGroups(fragment);
    }
}
