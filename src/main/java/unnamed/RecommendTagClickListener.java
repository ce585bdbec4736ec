package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

/**
 * A related tag on the empty recommendation page: recommends users of that tag instead.
 */
public final class RecommendTagClickListener implements View.OnClickListener {
    final HobbyRecommendFragment fragment;
    final UserHobbyTag tag;

    public RecommendTagClickListener(HobbyRecommendFragment fragment, UserHobbyTag tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        HobbyRecommendFragment.setHobbyTag(fragment, tag);
        HobbyRecommendFragment.reloadRecommendations(fragment);
    }
}
