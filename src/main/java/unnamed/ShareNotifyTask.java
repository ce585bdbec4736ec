package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.brivovia.im.biz.share.ShareConfirmFragment;

/**
 * Tells the page that opened the share dialog that the content was sent (its result for the
 * dialog's request code is RESULT_OK).
 */
public final class ShareNotifyTask implements Runnable {
    final ShareConfirmFragment fragment;
    final Fragment target;

    public ShareNotifyTask(ShareConfirmFragment fragment, Fragment target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void run() {
        if (target.isAdded()) {
            target.onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, null);
        }
    }
}
