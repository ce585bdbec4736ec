package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

public final class GiftConditionTextWatcher implements TextWatcher {

    final GuildGiftSetConditionFragment fragment;

    public GiftConditionTextWatcher(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = GuildGiftSetConditionFragment.getValueInput(fragment).getText().toString();
        // For example, "0" and "000" show the panel, while "", "05" and "1a" hide it.
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && isZeroValue(text)) {
            GuildGiftSetConditionFragment.setConditionPanelVisible(fragment, true);
        } else {
            GuildGiftSetConditionFragment.setConditionPanelVisible(fragment, false);
        }

        // For type 2 the label keeps the value the item listener saved before it cleared the
        // field.
        if (GuildGiftSetConditionFragment.getAssignType(fragment) != 2) {
            GuildGiftSetConditionFragment.setSelectedLabel(fragment, text);
        }
    }

    /**
     * Returns true when every character is the digit 0. An empty string also returns true, which
     * is why the caller rejects empty text first.
     */
    private static boolean isZeroValue(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.digit(text.charAt(i), 10) != 0) {
                return false;
            }
        }
        return true;
    }
}
