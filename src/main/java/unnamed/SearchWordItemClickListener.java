/*
 * Handles taps on the search word list, which shows either search history or suggestions. A
 * history word fills the box and runs a search; a suggestion opens that game's detail page. In
 * history mode the last row clears history through a dialog. Every tap hides the keyboard and is
 * reported to statistics.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;

public final class SearchWordItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SearchViewWebPageFragment fragment;

    public SearchWordItemClickListener(SearchViewWebPageFragment searchviewwebpagefragment)
    {
        fragment = searchviewwebpagefragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The clear branch is taken only when history mode is on and the last row is tapped. With
        // 5 rows, i=4 opens the clear dialog and i=3 searches for that word; outside history mode
        // every row is an ordinary item.
        if(i < adapterview.getCount() - 1 || !cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment.SearchSuggestionHelper.isHistoryMode(SearchViewWebPageFragment.getSuggestionAdapter(fragment)))
        {
            String s = (String)SearchViewWebPageFragment.getSuggestionAdapter(fragment).getItem(i);
            if(cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment.SearchSuggestionHelper.isHistoryMode(SearchViewWebPageFragment.getSuggestionAdapter(fragment)))
            {
                SearchViewWebPageFragment.getSearchEdit(fragment).setText(s);
                SearchViewWebPageFragment.submitSearch(fragment, s);
                // The stat line has the form btn_words`ss_ls`<word>`.
                StatsTracker.getInstance().addStatLine((new StringBuilder("btn_words`ss_ls`")).append(s).append("`").toString());
            } else
            {
                int j = SearchViewWebPageFragment.getSuggestionAdapter(fragment).getItemGameId(i);
                SearchViewWebPageFragment.openGameDetail(fragment, j, SearchViewWebPageFragment.getKeyword(fragment));
                // The reported position is i+2 as text, so the first row (i=0) reports "2".
                StatisticsTracker.getInstance().report("searchassociation", "lx", String.valueOf(j), SearchViewWebPageFragment.getKeyword(fragment), (new StringBuilder()).append(i + 2).toString());
            }
            ForumToastUtils.hideSoftInput(SearchViewWebPageFragment.getSelectContext(fragment), SearchViewWebPageFragment.getSearchEdit(fragment).getWindowToken());
            // The tapped text is added to history in both modes, so game suggestions also enter
            // the history list.
            cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment.SearchSuggestionHelper.addHistory(SearchViewWebPageFragment.getSuggestionAdapter(fragment), s);
            SearchViewWebPageFragment.onSuggestionSelected(fragment);
            return;
        } else
        {
            ForumToastUtils.hideSoftInput(SearchViewWebPageFragment.getClearContext(fragment), SearchViewWebPageFragment.getSearchEdit(fragment).getWindowToken());
            SearchViewWebPageFragment.showClearHistoryDialog(fragment);
            return;
        }
    }
}
