/*
 * Click handler that clears the search web page's input field. It reaches the field through the
 * fragment's static accessor and sets its text to empty.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 *清除
 */
public final class SearchWebPageClearListener implements View.OnClickListener {

    final SearchWebPageFragment fragment;

    public SearchWebPageClearListener(SearchWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchWebPageFragment.accessSearchInput(fragment).setText("");
    }
}
