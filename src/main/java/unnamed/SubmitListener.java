/*
 * Handles both ends of the hobby guide's save request. On success, a bundle with "result" set to
 * true goes to finishWithResult, plus the selected tags when the constructor flag asks for them.
 * On error, a fragment that is still added goes back from loading to its content state, and a
 * toast explains the failure.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;

/**
 * The chosen hobby tags were saved: the guide closes, handing the tags back when asked to
 * ("hobby_tags"); a failure shows its message and keeps the guide open.
 */
public final class SubmitListener implements RequestManager.RequestListener {
    final HobbyGuideFragment fragment;
    final boolean returnHobbyTags;

    public SubmitListener(HobbyGuideFragment fragment, boolean returnHobbyTags) {
        this.fragment = fragment;
        this.returnHobbyTags = returnHobbyTags;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        Bundle result = new Bundle();
        result.putBoolean("result", true);
        if (returnHobbyTags) {
            // The tags come from the fragment's current selection, not from the response bundle,
            // which is ignored.
            result.putParcelableArrayList("hobby_tags", HobbyGuideFragment.getSelectedTags(fragment));
        }
        HobbyGuideFragment.finishWithResult(fragment, result);
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int errorType, String message) {
        // When the server gave no message, the text is derived from errorCode instead.
        if (fragment.isAdded()) {
            fragment.showState(NGStateView.State.CONTENT, null, 0);
            ToastUtil3.showToast(!TextUtils.isEmpty(message) ? message : ErrorMessageResolver.resolve(fragment.getActivity(), errorCode));
        }
    }
}
