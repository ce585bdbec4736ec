/*
 * Hands a tap on the close button to the fragment's own back handling, so closing acts like
 * pressing back on that page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.PageBeautySettingFragment;

/**
 * The close button leaves the page beauty settings.
 */
public final class CloseClickListener implements View.OnClickListener {
    final PageBeautySettingFragment fragment;

    public CloseClickListener(PageBeautySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
