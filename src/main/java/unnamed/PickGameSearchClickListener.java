/*
 * Click handler that forwards each click to PickGameFragment's static onSearchClick for the
 * fragment given at construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameSearchClickListener implements View.OnClickListener {

    final PickGameFragment fragment;

    public PickGameSearchClickListener(PickGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PickGameFragment.onSearchClick(fragment);
    }
}
