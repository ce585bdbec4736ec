/*
 * Handles a click by resetting the home page's load flags, then reloading the user info and
 * refreshing the view state of the given fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class EditModeClickListener implements View.OnClickListener {
    final UserHomePageFragment fragment;

    public EditModeClickListener(UserHomePageFragment userHomePageFragment) {
        this.fragment = userHomePageFragment;
    }

    @Override
    public final void onClick(View view) {
        // The force-reload flag and the loaded-content state are cleared before reloadUserInfo
        // runs, and refreshViewState(true) comes last.
        UserHomePageFragment.setForceReload(this.fragment, false);
        UserHomePageFragment.clearContentLoaded(this.fragment);
        UserHomePageFragment.reloadUserInfo(this.fragment);
        UserHomePageFragment.refreshViewState(this.fragment, true);
    }
}
