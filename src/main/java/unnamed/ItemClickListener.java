/*
 * The click position is turned into an index in the fragment's event list. A game event then
 * starts the detail page with the game id and the fragment's stat tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;

import java.util.List;

/**
 * A game of the game calendar opens its detail page; a day's header opens nothing.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    final GameCalendarDetailFragment fragment;

    public ItemClickListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List events = GameCalendarDetailFragment.getEvents(fragment);
        // List headers shift positions: with one header, position 1 is event 0 and position 0
        // gives -1.
        int p = position - GameCalendarDetailFragment.getListView(fragment).listView.getHeaderViewsCount();
        // Header rows (p < 0) and any position past the end of the event list are ignored.
        if (p < 0 || p >= events.size()) {
            return;
        }
        GameEvent event = (GameEvent) events.get(p);
        // Group entries (a day's header) and events without a game open nothing.
        if (event == null || event.isEventGroup || event.getGame() == null) {
            return;
        }
        // Only the game id and the stat tag are filled; every other stat field is null.
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(),
                StatBundleHelper.ofFullStat(event.getGameId(), null, null,
                        GameCalendarDetailFragment.getStatTag(fragment), null, null, null, null, null, null));
    }
}
