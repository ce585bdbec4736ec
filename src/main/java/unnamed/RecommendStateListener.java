package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

/**
 * The retry button of the recommendation page's error state: loads the recommendations again.
 */
public final class RecommendStateListener implements View.OnClickListener {
    final HobbyRecommendFragment fragment;

    public RecommendStateListener(HobbyRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HobbyRecommendFragment.reloadRecommendations(fragment);
    }
}
