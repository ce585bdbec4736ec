package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;

/**
 * The retry button of the hobby guide's error state: loads the categories again.
 */
public final class HobbyGuideRetryListener implements View.OnClickListener {
    final HobbyGuideFragment fragment;

    public HobbyGuideRetryListener(HobbyGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HobbyGuideFragment.reloadCategories(fragment);
    }
}
