/*
 * Listener for the clear-history confirmation in post search. Confirm deletes the stored history
 * and refreshes the history adapter. Both confirm and cancel return focus to the keyword input and
 * show the keyboard.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostClearHistoryListener implements ConfirmDialog.ConfirmDialogListener {
    final SearchPostFragment fragment;

    public SearchPostClearHistoryListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // unnamed.ConfirmDialog.ConfirmDialogListener
    public final void onConfirm(boolean z) {
        // Removes the key that SearchPostSaveHistoryTask writes, so the refresh that follows runs
        // with no stored history.
        SettingsManager.getInstance().getPreferences().remove("prefs_key_post_search_history");
        SearchPostFragment.getHistoryAdapter(this.fragment).refresh();
        // Focus is requested before the keyboard is shown, so input goes to the keyword field.
        SearchPostFragment.getKeywordInput(this.fragment).requestFocus();
        ToastUtil3.showKeyboard(SearchPostFragment.getApp(this.fragment));
    }

    @Override // unnamed.ConfirmDialog.ConfirmDialogListener
    public final void onCancel(boolean z) {
        SearchPostFragment.getKeywordInput(this.fragment).requestFocus();
        ToastUtil3.showKeyboard(SearchPostFragment.getApp(this.fragment));
    }
}
