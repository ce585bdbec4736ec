/*
 * Click handler that sends a back action to the search web page's onBackPressed, the same call the
 * Back key triggers in SearchWebPageKeyListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 * 返回
 */
public final class SearchWebPageBackListener implements View.OnClickListener {

    final SearchWebPageFragment fragment;

    public SearchWebPageBackListener(SearchWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
