/*
 * Opens the group recommendation list from the badge. The recommendation result bundle is passed
 * along with stat_a1 set to imxx_all.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupRecommendListFragment;

final class GroupRecommendClickListener implements View.OnClickListener {
    final Bundle bundle;
    final GroupRecommendRequestListener parent;

    GroupRecommendClickListener(GroupRecommendRequestListener parent, Bundle bundle) {
        this.parent = parent;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View v) {
        // The key is written into the result bundle itself, so it is still present on later
        // clicks.
        this.bundle.putString("stat_a1", "imxx_all");
        this.parent.parent.anonymousHost.fragment.startFragment(GroupRecommendListFragment.class, this.bundle);
    }
}
