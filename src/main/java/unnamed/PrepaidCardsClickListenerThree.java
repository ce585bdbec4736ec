package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.PrepaidCardsFragment;

/**
 * Same as the other two listeners: the clicked view is ignored and finishLoading runs.
 */
public final class PrepaidCardsClickListenerThree implements View.OnClickListener {

    final PrepaidCardsFragment fragment;

    public PrepaidCardsClickListenerThree(PrepaidCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PrepaidCardsFragment.loadPrizes(fragment);
    }
}
