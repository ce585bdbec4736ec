/*
 * Puts a star user's ucid and name into a bundle and sets that bundle as a fragment wrapper's
 * arguments.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public final class StarUserArguments {

    /**
     * 生成包参数
     */
    public static void setStarUserArguments(Bundle from, BaseFragmentWrapper reference, long ucid, String userName) {
        // A null bundle is replaced by a new one. Otherwise the caller's bundle is filled in
        // place, overwriting any existing "ucid" and name entries.
        Bundle to = from == null ? new Bundle() : from;
        to.putLong("ucid", ucid);
        to.putString("bundle_star_user_name", userName);
        reference.setBundleArguments(to);
    }
}
