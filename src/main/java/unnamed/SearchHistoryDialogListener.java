/*
 * Handles the clear-history confirmation dialog for the search fragment. Either answer ends with
 * the search box focused and the soft keyboard shown again, so the user can keep typing.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomListView;

public final class SearchHistoryDialogListener implements ConfirmDialog.ConfirmDialogListener
{
    final SearchViewWebPageFragment fragment;

    public SearchHistoryDialogListener(SearchViewWebPageFragment searchviewwebpagefragment)
    {
        fragment = searchviewwebpagefragment;
    }

    @Override
    public final void onCancel(boolean flag)
    {
        SearchViewWebPageFragment.getSearchEdit(fragment).requestFocus();
        ForumToastUtils.showSoftInput(SearchViewWebPageFragment.getCancelContext(fragment));
    }

    @Override
    public final void onConfirm(boolean flag)
    {
        // History is cleared in the suggestion adapter before the fragment is told, and the list
        // view is reset only after, so the refreshed list reflects the empty history.
        cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment.SearchSuggestionHelper.clearHistory(SearchViewWebPageFragment.getSuggestionAdapter(fragment));
        SearchViewWebPageFragment.onHistoryCleared(fragment);
        CustomListView.reset();
        SearchViewWebPageFragment.getSearchEdit(fragment).requestFocus();
        ForumToastUtils.showSoftInput(SearchViewWebPageFragment.getConfirmContext(fragment));
    }
}
