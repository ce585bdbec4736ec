package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

/**
 * Two seconds after the game calendar's last page: takes off the footer that said the list ends.
 */
public final class ShowEndRunnable implements Runnable {
    final GameCalendarDetailFragment fragment;

    public ShowEndRunnable(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BottomLoadListView list = GameCalendarDetailFragment.getListView(fragment).listView;
        list.keepFooterWhenNoMore = false;
        list.removeFooterView(list.footerView);
    }
}
