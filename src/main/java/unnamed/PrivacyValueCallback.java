/*
 * Forwards a choice menu selection to the edit fragment's sex change confirmation with the chosen
 * item's name, the same call DefaultValueCallback makes.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class PrivacyValueCallback implements ChoiceMenu.ChoiceMenuCallback {
    final ChoiceMenuItem sourceData;
    final UserInfoEditFragment editFragment;

    public PrivacyValueCallback(UserInfoEditFragment fragment, ChoiceMenuItem data) {
        this.editFragment = fragment;
        this.sourceData = data;
    }

    @Override
    public final void onSelected() {
        UserInfoEditFragment.confirmSexChange(this.editFragment, this.sourceData.name);
    }
}
