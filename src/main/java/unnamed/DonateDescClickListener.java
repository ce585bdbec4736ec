/*
 * Handles a tap on a link span in the gift apply dialog. It hides the keyboard of the amount
 * field, reports the stat path and then dismisses the dialog.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;

public final class DonateDescClickListener implements LinkSpan.SpanClickListener {

    final GuildGiftApplyInputDialogFragment fragment;

    public DonateDescClickListener(GuildGiftApplyInputDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSpanClick() {
        // The keyboard is hidden before dismiss(), while the amount field can still supply its
        // window token.
        ToastUtil3.hideSoftInput(fragment.getActivity(), GuildGiftApplyInputDialogFragment.getAmountInput(fragment).getWindowToken());
        GuildGiftApplyInputDialogFragment.reportStat("/guild/home/donateDesc.html");
        fragment.dismiss();
    }
}
