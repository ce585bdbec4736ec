/*
 * Starts a name search from the public account search box when the keyboard's search action or an
 * Enter key arrives, passing the trimmed text (" abc " becomes "abc") to the fragment.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;

/**
 * The keyboard's search key on the public account search searches the typed (trimmed) name.
 */
public final class PublicAccountSearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchPublicAccountByNameFragment fragment;

    public PublicAccountSearchEditorActionListener(SearchPublicAccountByNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME actions can arrive with a null event, so the event is checked before its key code is
        // read. True consumes the key, and false leaves other actions to their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            SearchPublicAccountByNameFragment.doSearch(this.fragment, view.getText().toString().trim());
            return true;
        }
        return false;
    }
}
