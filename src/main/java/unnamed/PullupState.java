/*
 * State whose start, only in a lite build with an empty APK source path, asks the game download
 * helper to check for a pullup. Its prepare and stop are empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

public final class PullupState extends BaseState {
    public static PullupState instance;

    @Override
    protected final void onPrepare(Context context) {
    }

    @Override
    public final void onStart(Context context) {
        // The lite flag is the is_lite string resource, compared with "true" ignoring case.
        if ("true".equalsIgnoreCase(BrivoViaClientApplication.getInstance().getString(R.string.is_lite)) && TextUtils.isEmpty(AppUtils.getApkSourcePath())) {
            GameDownloadHelper.getInstance().checkPullup();
        }
    }

    @Override
    protected final void onStop(Context context) {
    }

    @Override
    protected final String getName() {
        return "PullupState";
    }
}
