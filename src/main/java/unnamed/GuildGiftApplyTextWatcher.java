package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;

/**
 * Recomputes the entered amount after every edit, then refreshes the summary.
 */
public final class GuildGiftApplyTextWatcher implements TextWatcher {

    final GuildGiftApplyInputDialogFragment fragment;

    public GuildGiftApplyTextWatcher(GuildGiftApplyInputDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String valueString = GuildGiftApplyInputDialogFragment.getAmountInput(fragment).getText().toString();
        // An empty field counts as 0. Text with any non-digit, or a number too large for an int,
        // keeps the previous amount, but the summary is still refreshed.
        if (TextUtils.isEmpty(valueString)) {
            GuildGiftApplyInputDialogFragment.setInputAmount(fragment, 0);
        } else if (TextUtils.isDigitsOnly(valueString)) {
            try {
                GuildGiftApplyInputDialogFragment.setInputAmount(fragment, Integer.parseInt(valueString));
            } catch (NumberFormatException e) {
            }
        }
        GuildGiftApplyInputDialogFragment.refreshSummary(fragment);
    }
}
