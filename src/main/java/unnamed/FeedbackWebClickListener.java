/*
 * Title bar listener for the feedback web page. Back goes to the fragment, close calls the
 * fragment's static reload, a title tap sends a page event to the web view only while isScroll
 * reports true, and the more button does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class FeedbackWebClickListener extends TitleBarListener {
    final FeedbackWebFragment fragment;

    public FeedbackWebClickListener(FeedbackWebFragment feedbackWebFragment) {
        this.fragment = feedbackWebFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onCloseClick() {
        FeedbackWebFragment.reload(this.fragment);
    }

    @Override
    public final void onTitleClick() {
        if (this.fragment.isScroll()) {
            FeedbackWebFragment.dispatchPageEvent(this.fragment, FeedbackWebFragment.getWebViewRef(this.fragment));
        }
    }

    @Override
    public final void onMoreClick() {
    }
}
