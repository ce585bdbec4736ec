/*
 * Title bar listener for the download settings screen. Back and title taps go to the fragment, the
 * search icon keeps the base TitleBarListener behavior, and the more button starts sharing.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class DownloadSettingsBackListener extends TitleBarListener {
    final DownloadSettingsFragment fragment;

    public DownloadSettingsBackListener(DownloadSettingsFragment downloadSettingsFragment) {
        this.fragment = downloadSettingsFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        this.fragment.scrollToTop();
    }

    @Override
    public final void onSearchIconClick() {
        super.onSearchIconClick();
    }

    @Override
    public final void onMoreClick() {
        // ShareManager receives the fragment's activity, its toolbar, and the fragment's cache and
        // item list.
        ShareManager.getInstance().share(this.fragment.getActivity(), DownloadSettingsFragment.getToolBar(this.fragment), this.fragment.getCache(), this.fragment.getItems());
    }
}
