/*
 * Handles the result of the recommendation request started by GroupRecommendCheckCallback. An
 * empty result hides the badge; a non-empty one shows it and makes a click open the recommendation
 * list. Each outcome is tracked as wq, yq or sb. The badge is reached through the parent
 * callback's host fragment.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GroupRecommendRequestListener implements RequestManager.RequestListener {
    final GroupRecommendCheckCallback parent;

    GroupRecommendRequestListener(GroupRecommendCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // A missing key_bundle_result counts as empty, the same as an empty string.
        if (TextUtils.isEmpty(resultData.getString("key_bundle_result"))) {
            IMHomeFragment.getBadgeView(this.parent.anonymousHost.fragment).setVisibility(View.GONE);
            StatisticsTracker.getInstance().trackEvent("requestgrprcmdrs", "xyhjqyd", "wq");
            return;
        }
        StatisticsTracker.getInstance().trackEvent("requestgrprcmdrs", "xyhjqyd", "yq");
        StatisticsTracker.getInstance().trackEvent("joingrpguide", "imxx_all");
        // Clicking the badge opens the recommendation list with this same result bundle.
        IMHomeFragment.getBadgeView(this.parent.anonymousHost.fragment).setVisibility(View.VISIBLE);
        IMHomeFragment.getBadgeView(this.parent.anonymousHost.fragment).setOnClickListener(new GroupRecommendClickListener(this, resultData));
    }

    /**
     * On an error only the failure is tracked, and the badge keeps its current visibility.
     */
    @Override
    public final void onRequestError(Request request, Bundle resultData, int callbackCode, int errorCode, String msg) {
        StatisticsTracker.getInstance().trackEvent("requestgrprcmdrs", "xyhjqyd", "sb");
    }
}
