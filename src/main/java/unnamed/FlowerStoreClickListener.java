/*
 * Closes the given flower store fragment when the attached view is clicked, whatever view that is.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.FlowerStoreFragment;

public final class FlowerStoreClickListener implements View.OnClickListener {
    final FlowerStoreFragment fragment;

    public FlowerStoreClickListener(FlowerStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FlowerStoreFragment.dismissFragment(this.fragment);
    }
}
