/*
 * Defers a keyword search: it keeps the fragment and keyword given at construction and, when run,
 * passes both to the fragment's static search method, so any Runnable executor can start the
 * search later.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;

public final class DelayedSearchTask
    implements Runnable
{

    final SearchViewWebPageFragment fragment;
    final String keyword;

    public DelayedSearchTask(SearchViewWebPageFragment searchviewwebpagefragment, String s)
    {
        fragment = searchviewwebpagefragment;
        keyword = s;
    }

    @Override
    public final void run()
    {
        SearchViewWebPageFragment.searchKeyword(fragment, keyword);
    }
}
