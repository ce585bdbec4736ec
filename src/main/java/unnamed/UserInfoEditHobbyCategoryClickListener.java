/*
 * Opens the hobby editor for a category and logs the click, tagged with the category type.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

public final class UserInfoEditHobbyCategoryClickListener implements View.OnClickListener {
    final UserInfoEditFragment editFragment;
    final UserHobbyCategory category;
    final boolean showAll;

    public UserInfoEditHobbyCategoryClickListener(UserInfoEditFragment fragment, UserHobbyCategory category, boolean showAll) {
        this.editFragment = fragment;
        this.category = category;
        this.showAll = showAll;
    }

    @Override
    public final void onClick(View view) {
        UserInfoEditFragment.openHobbyEditor(this.editFragment, this.category);
        StatisticsTracker tracker = StatisticsTracker.getInstance();
        StringBuilder sb = new StringBuilder();
        // The category code is appended to the "wdzy_wdxq-" prefix.
        sb.append(UserHomePageFragment.appendCategoryCode("wdzy_wdxq-", this.category.type));
        // The logged value is "y" when showAll is false. When showAll is true, it is "alln" if the
        // fragment has no hobby tags and "n" otherwise.
        tracker.logActionWithValue("btn_editinterest", sb.toString(), this.showAll ? UserInfoEditFragment.getHobbyTagCount(this.editFragment) == 0 ? "alln" : "n" : "y");
    }
}
