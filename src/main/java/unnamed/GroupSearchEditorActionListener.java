/*
 * Starts a search from the keyboard on either the search action or an Enter key event, passing the
 * trimmed text, so "  cats " searches "cats".
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;

/**
 * The keyboard's search key on the group search results searches the typed (trimmed) keyword.
 */
public final class GroupSearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchGroupResultFragment fragment;

    public GroupSearchEditorActionListener(SearchGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // event is null for plain editor actions, hence the null check before reading its key
        // code.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            SearchGroupResultFragment.doSearch(this.fragment, view.getText().toString().trim());
            // Returning true consumes the action; other actions return false so the default
            // handling still runs.
            return true;
        }
        return false;
    }
}
