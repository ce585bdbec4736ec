package unnamed;

import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

/**
 * The recommendation page's title bar: back closes the page.
 */
public final class HobbyRecommendToolBarListener extends TitleBarListener {
    final HobbyRecommendFragment fragment;

    public HobbyRecommendToolBarListener(HobbyRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
