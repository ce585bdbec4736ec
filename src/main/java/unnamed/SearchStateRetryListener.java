package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Retry on the group search page's error state asks for the hint words again.
 */
public final class SearchStateRetryListener implements View.OnClickListener {
    final SearchGroupFragment fragment;

    public SearchStateRetryListener(SearchGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showState(NGStateView.ContentState.LOADING, null, 0);
        RequestSender.getInstance().sendRequest(GroupRequestBuilder.buildSearchHintRequest(), new GroupSearchHintListener(this.fragment));
    }
}
