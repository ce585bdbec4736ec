package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;

/**
 * "Retry" on the game calendar's error view: loads the day's first page again.
 */
public final class StateRetryListener implements View.OnClickListener {
    final GameCalendarDetailFragment fragment;

    public StateRetryListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GameCalendarDetailFragment.startLoading(fragment);
    }
}
