/*
 * Maps a tapped row of the crack-game list to its download item and opens GameDetailNativePage for
 * that item, with a bundle built by StatBundleHelper.ofFullStat from the game id and the
 * fragment's sort type.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * A game of the crack-game list opens its detail page.
 */
public final class CrackGameItemClickListener implements AdapterView.OnItemClickListener {
    final CrackGameDetailFragment fragment;

    public CrackGameItemClickListener(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List items = CrackGameDetailFragment.getDownloadItems(fragment);
        // The adapter position counts the list's header views, so they are subtracted: with one
        // header, position 3 is item 2.
        int p = position - CrackGameDetailFragment.getListView(fragment).listView.getHeaderViewsCount();
        // Taps on a header (negative index) or past the last item, such as a footer, do nothing.
        if (p < 0 || p >= items.size()) {
            return;
        }
        DownLoadItemDataWrapper wrapper = (DownLoadItemDataWrapper) items.get(p);
        if (wrapper == null || wrapper.getGame() == null) {
            return;
        }
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(),
                StatBundleHelper.ofFullStat(wrapper.getGameId(), null, null,
                        CrackGameDetailFragment.getSortType(fragment), null, null, null, null, null, null));
    }
}
