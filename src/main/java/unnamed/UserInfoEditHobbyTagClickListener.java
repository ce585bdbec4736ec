/*
 * Opens the hobby recommendation page for a tapped hobby tag, passing the tag and type 24 in the
 * bundle, then logs the tag text.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

public final class UserInfoEditHobbyTagClickListener implements NormalTagLayout.OnTagClickListener {
    final UserInfoEditFragment editFragment;

    public UserInfoEditHobbyTagClickListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onTagClick(View view) {
        // The hobby tag is carried on the view's tag; a view without one is ignored, and nothing
        // is logged for it.
        UserHobbyTag userHobbyTag = (UserHobbyTag) view.getTag();
        if (userHobbyTag != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_hobby_tag", userHobbyTag);
            bundle.putInt("type", 24);
            this.editFragment.startFragment(HobbyRecommendFragment.class, bundle);
            StatisticsTracker.getInstance().logActionWithExtras("btn_interest", "wdzy_wdxq", userHobbyTag.tag, "");
        }
    }
}
