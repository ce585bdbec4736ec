package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

/**
 * The answer to "clear the search history?" on the board search: a confirm empties the history;
 * either way the search box gets the focus back.
 */
public final class SearchClearHistoryConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final ForumSearchBoardFragment fragment;

    public SearchClearHistoryConfirmListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(boolean checked) {
        SettingsManager.getInstance().getPrefs().putString("prefs_key_board_search_history", null);
        ForumSearchBoardFragment.getHistoryAdapter(fragment).refresh();
        ForumSearchBoardFragment.getSearchInput(fragment).requestFocus();
    }

    @Override
    public final void onCancel(boolean checked) {
        ForumSearchBoardFragment.getSearchInput(fragment).requestFocus();
    }
}
