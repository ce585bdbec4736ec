/*
 * Watches the search input. On each change it shows the search button only while there is text,
 * keeps the cursor at the end, and stores the trimmed text as the fragment's keyword.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 * 输入框变化
 */
public final class SearchWebPageTextWatcher implements TextWatcher {

    final SearchWebPageFragment fragment;

    public SearchWebPageTextWatcher(SearchWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility uses the untrimmed length. For example, input of three spaces still shows the
        // button while keyword becomes empty.
        if (s.length() > 0) {
            SearchWebPageFragment.accessSearchButton(fragment).setVisibility(View.VISIBLE);
        } else {
            SearchWebPageFragment.accessSearchButton(fragment).setVisibility(View.GONE);
        }
        SearchWebPageFragment.accessSearchInput(fragment).setSelection(s.length());
        fragment.keyword = s.toString().trim();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
