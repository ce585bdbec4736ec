/*
 * Connects the general settings title bar to its fragment: back clicks go to the fragment's
 * onBackPressed, and a tap on the title calls the fragment's scrollToTop.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class CommonSettingsBackListener extends TitleBarListener {
    final CommonSettingsFragment fragment;

    public CommonSettingsBackListener(CommonSettingsFragment commonSettingsFragment) {
        this.fragment = commonSettingsFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        this.fragment.scrollToTop();
    }
}
