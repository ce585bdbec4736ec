/*
 * A click on the text info panel's content opens the user's thread list through the home page
 * fragment.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.TextInfoPanel;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class TextInfoCloseListener implements TextInfoPanel.ContentClickListener {
    final UserHomePageFragment homePageFragment;

    public TextInfoCloseListener(UserHomePageFragment fragment) {
        this.homePageFragment = fragment;
    }

    @Override
    public final void onContentClick() {
        UserHomePageFragment.openMyThreads(this.homePageFragment);
    }
}
