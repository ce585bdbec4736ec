package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

public final class GiftConditionClickListener implements View.OnClickListener {

    final GuildGiftSetConditionFragment fragment;

    public GiftConditionClickListener(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The saved hint is what GiftConditionItemClickListener writes back into the value field
        // after an option is chosen.
        GuildGiftSetConditionFragment.setSelectedHint(fragment, GuildGiftSetConditionFragment.getSelectedLabel(fragment));
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            ToastUtil3.hideSoftInput(GuildGiftSetConditionFragment.getApp(fragment), GuildGiftSetConditionFragment.getValueInput(fragment).getWindowToken());
        }
        TaskRunner.postDelayed(150L, new GiftConditionDelayedRunnable(this, view));
    }
}
