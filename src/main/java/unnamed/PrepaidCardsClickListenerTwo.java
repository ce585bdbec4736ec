package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.PrepaidCardsFragment;

/**
 * Same action as PrepaidCardsClickListenerOne: a click only calls finishLoading.
 */
public final class PrepaidCardsClickListenerTwo implements View.OnClickListener {

    final PrepaidCardsFragment fragment;

    public PrepaidCardsClickListenerTwo(PrepaidCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PrepaidCardsFragment.loadPrizes(fragment);
    }
}
