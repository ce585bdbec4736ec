/*
 * Orders strings by length: compare returns -1 when the first is shorter and 0 otherwise, never a
 * positive value. For example "ab" against "abc" gives -1, while "abc" against "ab" and "ab"
 * against "cd" give 0.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;

import java.util.Comparator;

public final class StringLengthComparator
    implements Comparator
{

    final SearchViewWebPageFragment.SearchSuggestionHelper owner;

    public StringLengthComparator(SearchViewWebPageFragment.SearchSuggestionHelper searchsuggestionhelper)
    {
        owner = searchsuggestionhelper;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        return ((String)obj).length() >= ((String)obj1).length() ? 0 : -1;
    }
}
