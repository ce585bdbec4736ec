/*
 * Key listener for the search web page. On key-down, Back goes to the fragment's onBackPressed and
 * Enter runs a search with the input field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

public final class SearchWebPageKeyListener implements View.OnKeyListener {

    final SearchWebPageFragment fragment;

    public SearchWebPageKeyListener(SearchWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so a press acts once and does not act again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    fragment.onBackPressed();
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                    fragment.doSearch(SearchWebPageFragment.accessSearchInput(fragment));
                    // Enter leaves the switch and returns false, so the event still reaches the
                    // view's default handling, while Back is consumed.
                    break;
            }
        }
        return false;
    }
}
