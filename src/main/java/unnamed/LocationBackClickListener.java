/*
 * Title-bar listener that answers a back click by calling onBackPressed on the location fragment
 * it was built with.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;

public final class LocationBackClickListener extends TitleBarListener {
    final LocationBizFragment fragment;
    public LocationBackClickListener(LocationBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
