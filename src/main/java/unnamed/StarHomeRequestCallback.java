/*
 * Handles the star detail request. On success it ends the pull-to-refresh, shows content and
 * stores the returned detail; the first time a detail arrives it builds the tabs before updating
 * the header. On failure it ends the refresh and shows the error state only when no detail is
 * loaded yet.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.star.StarHomeFragment;
import cn.brivovia.sns.user.star.model.pojo.StarDetailInfo;

public final class StarHomeRequestCallback implements RequestManager.RequestListener {

    final StarHomeFragment fragment;

    public StarHomeRequestCallback(StarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        StarHomeFragment.getRefreshLayout(fragment).refreshComplete();

        // The class loader must be set before the StarDetailInfo parcelable is read; otherwise
        // unparcelling cannot resolve the class.
        data.setClassLoader(StarDetailInfo.class.getClassLoader());
        StarHomeFragment.getStateView(fragment).setViewState(NGStateView.ContentState.CONTENT);

        StarDetailInfo starDetail = (StarDetailInfo) data.getParcelable("key_bundle_result");
        // A null result never replaces an existing detail. It is stored only when none was held,
        // and then leads to the error state.
        if (StarHomeFragment.getStarDetail(fragment) == null || starDetail != null) {
            // First load means the old detail is null and the new one is not. For example, a
            // refresh while a detail exists only updates the header.
            boolean isFirstLoad = StarHomeFragment.getStarDetail(fragment) == null && starDetail != null;
            StarHomeFragment.setStarDetail(fragment, starDetail);
            if (null != StarHomeFragment.getStarDetail(fragment)) {
                if (isFirstLoad) {
                    StarHomeFragment.initPostModels(fragment);
                    StarHomeFragment.setupTabs(fragment, StarHomeFragment.getStarDetail(fragment));
                    fragment.selectTabByLabel(StarHomeFragment.getTabLabel(fragment));
                    StarHomeFragment.trackTabViewFor(fragment, StarHomeFragment.getTabLabel(fragment));
                }
                StarHomeFragment.updateHeader(fragment, StarHomeFragment.getStarDetail(fragment));
            } else {
                StarHomeFragment.showErrorState(fragment);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int bizErrorCode, String msg) {
        StarHomeFragment.getRefreshLayout(fragment).refreshComplete();

        if (StarHomeFragment.getStarDetail(fragment) == null) {
            StarHomeFragment.showErrorState(fragment);
        }
    }
}
