/*
 * Opens the hobby editor for one hobby category on click. Before that it logs a tracking event
 * whose label depends on whether the fragment is in the edit flow.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

public final class HobbyCategoryClickListener implements View.OnClickListener {
    final UserHomePageFragment fragment;
    final UserHobbyCategory category;
    final boolean isEditMode;

    public HobbyCategoryClickListener(UserHomePageFragment userHomePageFragment, UserHobbyCategory userHobbyCategory, boolean editMode) {
        this.fragment = userHomePageFragment;
        this.category = userHobbyCategory;
        this.isEditMode = editMode;
    }

    @Override
    public final void onClick(View view) {
        // In the edit flow the fragment's from-edit flag is reset to false and a fixed label is
        // logged; otherwise the label is built from the category type.
        if (UserHomePageFragment.isEditing(this.fragment)) {
            UserHomePageFragment.setFromEdit(this.fragment, false);
            StatisticsTracker.getInstance().trackEvent("btn_editinterest", "grzx_all-wdqxyd");
        } else {
            // The third value is "y" when isEditMode is false; when it is true, it is "alln" if
            // the fragment's tag count is 0 and "n" otherwise. For example, isEditMode true with 3
            // tags gives "n".
            StatisticsTracker.getInstance().trackEvent("btn_editinterest", UserHomePageFragment.appendCategoryCode("wdzy_wdxq-", this.category.type), this.isEditMode ? UserHomePageFragment.getTagCount(this.fragment) == 0 ? "alln" : "n" : "y");
        }
        UserHomePageFragment.showHobbyEdit(this.fragment, this.category);
    }
}
