/*
 * Starts a group search from the text box, either on the keyboard's search action or on an Enter
 * key event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;

/**
 * The keyboard's search key on the group search page searches the typed (trimmed) keyword.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchGroupFragment fragment;

    public SearchEditorActionListener(SearchGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The event can be null for plain editor actions, so it is checked before its key code is
        // read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            SearchGroupFragment.doSearch(this.fragment, view.getText().toString().trim());
            // Returning true consumes the action; the trimmed text is passed on even when it is
            // empty.
            return true;
        }
        return false;
    }
}
