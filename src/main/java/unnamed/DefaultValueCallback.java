/*
 * Forwards a choice menu selection to the edit fragment's sex change confirmation, passing the
 * chosen item's name as the new value.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class DefaultValueCallback implements ChoiceMenu.ChoiceMenuCallback {
    final ChoiceMenuItem sourceData;
    final UserInfoEditFragment editFragment;

    public DefaultValueCallback(UserInfoEditFragment fragment, ChoiceMenuItem data) {
        this.editFragment = fragment;
        this.sourceData = data;
    }

    @Override
    public final void onSelected() {
        UserInfoEditFragment.confirmSexChange(this.editFragment, this.sourceData.name);
    }
}
