/*
 * Reloads the star rank list fragment's data when the attached view is clicked, whatever view that
 * is.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.StarRankListFragment;

public final class StarRankClickListener implements View.OnClickListener {
    final StarRankListFragment fragment;

    public StarRankClickListener(StarRankListFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        StarRankListFragment.reloadData(this.fragment);
    }
}
