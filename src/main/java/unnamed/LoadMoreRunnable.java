package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

/**
 * Two seconds after the crack-game list's last page: takes off the footer that said the list ends.
 */
public final class LoadMoreRunnable implements Runnable {
    final CrackGameDetailFragment fragment;

    public LoadMoreRunnable(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BottomLoadListView list = CrackGameDetailFragment.getListView(fragment).listView;
        list.keepFooterWhenNoMore = false;
        list.removeFooterView(list.footerView);
    }
}
