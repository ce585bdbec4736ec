/*
 * Answers the hobby-category request for the hobby guide page. On success the parcelled list is
 * stored in the fragment, rendered, and the content state shown; on error the request's message is
 * shown in the error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

/**
 * The hobby categories arrived: the guide shows them; a failure shows the error state.
 */
public final class CategoryLoadListener implements RequestManager.RequestListener {
    final HobbyGuideFragment fragment;

    public CategoryLoadListener(HobbyGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // A fragment no longer added ignores the answer, on success and error alike, so a page
        // that has left is not updated.
        if (!fragment.isAdded()) {
            return;
        }
        // The Bundle needs this class loader before the parcelable list is read, or the
        // UserHobbyCategory items cannot be unparcelled.
        data.setClassLoader(UserHobbyCategory.class.getClassLoader());
        HobbyGuideFragment.setCategories(fragment, data.getParcelableArrayList("hobby_categories"));
        HobbyGuideFragment.renderCategories(fragment);
        fragment.showState(NGStateView.State.CONTENT, null, 0);
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int errorType, String message) {
        if (fragment.isAdded()) {
            fragment.showState(NGStateView.State.ERROR, message, 0);
        }
    }
}
