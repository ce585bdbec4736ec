/*
 * Click handler that confirms the current game selection by calling PickGameFragment's static
 * confirmSelection on the fragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameConfirmClickListener implements View.OnClickListener {

    final PickGameFragment fragment;

    public PickGameConfirmClickListener(PickGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PickGameFragment.confirmSelection(fragment);
    }
}
