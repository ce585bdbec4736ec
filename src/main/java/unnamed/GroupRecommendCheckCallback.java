/*
 * Decides whether the IM home screen should show the group recommendation badge. When the loaded
 * list is null or empty, it tracks the event and requests recommendations, and the request's
 * listener shows or hides the badge. A non-empty list hides the badge at once. Failures are not
 * handled.
 */
package unnamed;

import android.view.View;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.im.biz.imhomefragment.IMHomeHost;

import java.util.ArrayList;

public final class GroupRecommendCheckCallback implements LoadCallback {
    final IMHomeHost anonymousHost;

    public GroupRecommendCheckCallback(IMHomeHost anonymousHost) {
        this.anonymousHost = anonymousHost;
    }

    @Override
    public final void onCompleted(Object data) {
        ArrayList list = (ArrayList) data;
        if (list == null || list.isEmpty()) {
            StatisticsTracker.getInstance().trackEvent("requestgrprcmd", "xyhjqyd");
            new GroupRecommendLoader().load(new GroupRecommendRequestListener(this));
            return;
        }
        IMHomeFragment.getBadgeView(this.anonymousHost.fragment).setVisibility(View.GONE);
    }

    @Override
    public final void onFailed(int code, String msg) {
    }
}
