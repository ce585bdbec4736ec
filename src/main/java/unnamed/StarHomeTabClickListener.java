/*
 * Click handler that requests the star detail again for the fragment's ucid. It makes the same
 * request a pull-to-refresh issues in StarHomePullListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarHomeFragment;

public final class StarHomeTabClickListener implements View.OnClickListener {

    final StarHomeFragment fragment;

    public StarHomeTabClickListener(StarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StarHomeFragment.requestStarDetail(fragment, StarHomeFragment.getUcid(fragment));
    }
}
