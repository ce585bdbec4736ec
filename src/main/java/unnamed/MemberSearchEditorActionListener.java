/*
 * Runs MemberSearchFragment.doSearch when the search field reports the keyboard's search action or
 * an enter key event, and consumes that event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

/** The keyboard's search key in the search box searches for what is typed. */
public final class MemberSearchEditorActionListener implements TextView.OnEditorActionListener {
    final MemberSearchFragment fragment;

    public MemberSearchEditorActionListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter is accepted on any key action here, not only ACTION_DOWN. The event may be null,
        // so it is checked first.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            MemberSearchFragment.doSearch(fragment);
            return true;
        }
        // Other actions fall through to the field's default handling.
        return false;
    }
}
