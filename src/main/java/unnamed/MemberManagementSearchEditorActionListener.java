/*
 * Turns the member search field's keyboard action into a call to
 * MemberManagementFragment.openSearch, and consumes the event when it does.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * The keyboard's search (or enter) key in the member search field opens the search.
 */
public final class MemberManagementSearchEditorActionListener implements TextView.OnEditorActionListener {
    final MemberManagementFragment fragment;

    public MemberManagementSearchEditorActionListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The enter key counts only on ACTION_DOWN, so its matching up event cannot open the
        // search a second time. The event may be null, so it is checked first.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            MemberManagementFragment.openSearch(fragment);
            // Returning true tells the field the action was handled.
            return true;
        }
        // Other actions return false, so the field's default handling runs.
        return false;
    }
}
