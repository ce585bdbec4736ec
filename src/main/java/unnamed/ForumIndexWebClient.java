/*
 * Web client for the forum index page. When the page first draws visible content, it keeps the
 * base behaviour through super and then sets the state view to CONTENT, at the first moment there
 * is something on screen.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import com.uc.webview.export.extension.UCClient;

public final class ForumIndexWebClient extends UCClient {
    final ForumIndexWebPageFragment fragment;

    public ForumIndexWebClient(ForumIndexWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFirstVisuallyNonEmptyDraw() {
        super.onFirstVisuallyNonEmptyDraw();
        ForumIndexWebPageFragment.getStateView(this.fragment).setState(NGStateView.ContentState.CONTENT);
    }
}
