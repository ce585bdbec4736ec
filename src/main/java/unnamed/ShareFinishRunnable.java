/*
 * Finishes a share on the UI thread after ShareRunnable has prepared the parameters. It hides the
 * handler's loading dialog, brings MainActivity to the front when the handler's floatWindow flag
 * is set, and then calls doShare with the prepared parameter.
 */
package unnamed;

import android.content.Intent;

import cn.brivovia.gamemanager.activity.MainActivity;

final class ShareFinishRunnable implements Runnable {
    final ShareRunnable parent;

    ShareFinishRunnable(ShareRunnable shareRunnable) {
        parent = shareRunnable;
    }

    @Override
    public final void run() {
        ShareHandler shareHandler = parent.handler;
        if (shareHandler.loadingDialog != null) {
            shareHandler.loadingDialog.dismissWithAnimation();
        }
        if (parent.handler.floatWindow) {
            Logger.debug("%s>>doShare.bWindFloat=" + parent.handler.floatWindow, "ScriptDetail#");
            Intent intent = new Intent(parent.handler.context, MainActivity.class);
            intent.setAction("android.intent.action.MAIN");
            // NEW_TASK allows the start from a non-Activity context, and CLEAR_TOP reuses an
            // existing MainActivity by clearing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            parent.handler.context.startActivity(intent);
            // Cleared so the next share does not launch the activity again.
            parent.handler.floatWindow = false;
        }
        parent.handler.doShare(parent.handler.parameter);
    }
}
