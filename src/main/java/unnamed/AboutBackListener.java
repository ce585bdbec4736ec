/*
 * Bridges the About screen's title bar to its fragment: a back-button click is passed straight to
 * the fragment's onBackPressed.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.about.AboutFragment;

public final class AboutBackListener extends TitleBarListener {
    final AboutFragment fragment;

    public AboutBackListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
