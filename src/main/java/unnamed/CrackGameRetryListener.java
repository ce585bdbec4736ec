package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;

/**
 * "Retry" on the crack-game list's error view: loads its first page again.
 */
public final class CrackGameRetryListener implements View.OnClickListener {
    final CrackGameDetailFragment fragment;

    public CrackGameRetryListener(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CrackGameDetailFragment.reload(fragment);
    }
}
