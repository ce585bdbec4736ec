package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.PrepaidCardsFragment;

/**
 * Any click on the bound view only calls finishLoading on the fragment.
 */
public final class PrepaidCardsClickListenerOne implements View.OnClickListener {

    final PrepaidCardsFragment fragment;

    public PrepaidCardsClickListenerOne(PrepaidCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PrepaidCardsFragment.loadPrizes(fragment);
    }
}
