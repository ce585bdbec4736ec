package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

public final class GiftConditionItemClickListener implements AdapterView.OnItemClickListener {

    final GuildGiftSetConditionFragment fragment;

    public GiftConditionItemClickListener(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions start at 0 but resolveAssignType is given position + 1, so the first
        // option is looked up as 1.
        GuildGiftSetConditionFragment.setAssignType(fragment, GuildGiftSetConditionFragment.resolveAssignType(fragment, position + 1));
        GuildGiftSetConditionFragment.getConditionSelector(fragment).setText((CharSequence) GuildGiftSetConditionFragment.getOptions(fragment).get(position));
        GuildGiftSetConditionFragment.dismissPopup(fragment);
        GuildGiftSetConditionFragment.setArrowUp(fragment);
        GuildGiftSetConditionFragment.getValueInput(fragment).setText(GuildGiftSetConditionFragment.getSelectedHint(fragment));
        if (!TextUtils.isEmpty(GuildGiftSetConditionFragment.getSelectedHint(fragment))) {
            // The cursor goes after the restored hint; for example, a hint of "50" puts it at 2.
            GuildGiftSetConditionFragment.getValueInput(fragment).setSelection(GuildGiftSetConditionFragment.getSelectedHint(fragment).length());
        }
        GuildGiftSetConditionFragment.setSelectedLabel(fragment, GuildGiftSetConditionFragment.getSelectedHint(fragment));
        // By this point the hint is already stored as the label, so for type 2 it survives in the
        // label while the field is cleared.
        if (GuildGiftSetConditionFragment.getAssignType(fragment) == 2) {
            GuildGiftSetConditionFragment.getValueInput(fragment).setText("");
        }
        GuildGiftSetConditionFragment.refreshInputFocus(fragment);
    }
}
