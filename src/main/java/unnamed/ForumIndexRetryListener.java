/*
 * Click handler for the index page's retry action. It asks the fragment to reload, then switches
 * the loading state view to LOADING so the view shows a loading state while the page comes back.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class ForumIndexRetryListener implements View.OnClickListener {
    final ForumIndexWebPageFragment fragment;

    public ForumIndexRetryListener(ForumIndexWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ForumIndexWebPageFragment.reload(this.fragment);
        ForumIndexWebPageFragment.getLoadingStateView(this.fragment).setState(NGStateView.ContentState.LOADING);
    }
}
