/*
 * Click handler that resets the pick-game fragment's input and then reloads its game list, in that
 * order.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameResetClickListener implements View.OnClickListener {

    final PickGameFragment fragment;

    public PickGameResetClickListener(PickGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PickGameFragment.resetInput(fragment);
        PickGameFragment.reloadGames(fragment);
    }
}
