/*
 * Dialog listener bound to a business card fragment. Its cancel callback does nothing, so
 * dismissing the dialog triggers no further action.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class BusinessCardDialogCallback implements CustomDialog.DialogListener {
    final GuildBusinessCardFragment fragment;

    public BusinessCardDialogCallback(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void onCancel() {
    }
}
