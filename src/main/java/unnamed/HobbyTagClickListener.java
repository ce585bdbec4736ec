/*
 * Handles a tap on a hobby tag by opening the recommendation page for that tag with type 24, then
 * logging a tracking event. The tag object is read from the tapped view's tag, so a view without
 * one is ignored.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

public final class HobbyTagClickListener implements NormalTagLayout.OnTagClickListener {
    final UserHomePageFragment fragment;

    public HobbyTagClickListener(UserHomePageFragment userHomePageFragment) {
        this.fragment = userHomePageFragment;
    }

    @Override
    public final void onTagClick(View view) {
        // The view's tag must be a UserHobbyTag or null; any other object makes this cast throw
        // ClassCastException.
        UserHobbyTag userHobbyTag = (UserHobbyTag) view.getTag();
        if (userHobbyTag != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_hobby_tag", userHobbyTag);
            bundle.putInt("type", 24);
            this.fragment.startFragment(HobbyRecommendFragment.class, bundle);
            // The page has already been started, so both branches navigate. The edit-flow branch
            // resets the from-edit flag and returns early with a fixed label, while the normal
            // branch labels the event with the tag's category type and text.
            if (UserHomePageFragment.isEditing(this.fragment)) {
                UserHomePageFragment.setFromEdit(this.fragment, false);
                StatisticsTracker.getInstance().trackEvent("btn_interest", "grzx_all-wdqxyd");
                return;
            }
            StatisticsTracker.getInstance().trackEvent("btn_interest", UserHomePageFragment.appendCategoryCode("wdzy_wdxq-", userHobbyTag.type), userHobbyTag.tag);
        }
    }
}
