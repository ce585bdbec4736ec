/*
 * Title bar handler for the edit screen: back finishes the screen through the fragment, and the
 * right option icon does nothing.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class EditTitleListener extends TitleBarListener {
    final UserInfoEditFragment editFragment;

    public EditTitleListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onBackClick() {
        UserInfoEditFragment.finishFromFragment(this.editFragment);
    }

    @Override
    public final void onOptionIconRightClick() {
    }
}
