/*
 * Opens a user's home page. Type -1, or the signed-in user's own ucid, leads to
 * UserHomePageFragment. Any other ucid leads to OtherHomePageFragment, with the ucid, type and
 * stat info added to the bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * 跳转中间层
 */
public final class FriendNavigator {
    public static void openUserHome(long ucid, int type, StatInfo statInfo, Bundle bundle) {
        if (type == -1) {
            // With type -1 the ucid is not checked and no bundle is passed.
            FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), null);
        } else {
            // Account state is checked before the current ucid is read for the comparison.
            AccountManager.getInstance().checkAccountState();
            if (ucid == AccountUtil.getCurrentUcid()) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), bundle);
            } else {
                // A caller's bundle is filled in place; a null one is replaced by a new bundle.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putLong("other_ucid", ucid);
                bundle.putInt("type", type);
                bundle.putParcelable("stat_info", statInfo);
                FrameworkFacade.getInstance().getEnvironment().startFragment(OtherHomePageFragment.class.getName(), bundle);
            }
        }
    }
}
