package unnamed;

import cn.brivovia.sns.user.info.UserProfileFillFragment;

/**
 * The profile page's title bar: back closes the page.
 */
public final class ProfileToolBarListener extends TitleBarListener {
    final UserProfileFillFragment fragment;

    public ProfileToolBarListener(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
