/*
 * Click listener tied to the search fragment whose onClick does nothing, so clicks on any view it
 * is set on have no effect.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;

    public SearchPostClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
    }
}
