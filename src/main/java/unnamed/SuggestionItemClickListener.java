/*
 * Opens a tapped associated game's detail page with the current keyword, then records the tap in
 * both statistics trackers.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class SuggestionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SearchViewWebPageFragment fragment;

    public SuggestionItemClickListener(SearchViewWebPageFragment searchviewwebpagefragment)
    {
        fragment = searchviewwebpagefragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The adapter item is cast to DownLoadItemDataWrapper, so this listener only fits an
        // adapter holding that type.
        int j = ((DownLoadItemDataWrapper)SearchViewWebPageFragment.getAssociateAdapter(fragment).getItem(i)).getGameId();
        SearchViewWebPageFragment.openGameDetail(fragment, j, SearchViewWebPageFragment.getKeyword(fragment));
        StatsTracker.getInstance().addStat("detail_game", "ss_lx", String.valueOf(j), SearchViewWebPageFragment.getKeyword(fragment));
        // Position "1" is fixed here, while the word list reports its rows from "2" upward.
        StatisticsTracker.getInstance().report("searchassociation", "lx", String.valueOf(j), SearchViewWebPageFragment.getKeyword(fragment), "1");
    }
}
