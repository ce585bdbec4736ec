/*
 * Title bar listener for the create-group tips screen. Its back button calls the fragment's
 * onBackPressed; other title bar events keep the base behaviour.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

public final class StarGroupCreateBackListener extends TitleBarListener {

    final StarGroupCreateTipsFragment fragment;

    public StarGroupCreateBackListener(StarGroupCreateTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
