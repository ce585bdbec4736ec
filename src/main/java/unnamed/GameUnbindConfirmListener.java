/*
 * Starts unbinding a game from a group when the user confirms the dialog. It reads the group and
 * game ids from the shared delegate, shows a loading dialog and sends an "im_group_unbind_game"
 * message. The result goes to GameUnbindResultListener, which also receives that dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.model.GroupGamePickDelegate;
import cn.brivovia.im.biz.group.model.GameUnbindResultListener;

public final class GameUnbindConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    public final GroupGamePickDelegate delegate;
    final Activity activity;

    public GameUnbindConfirmListener(GroupGamePickDelegate groupGamePickDelegate, Activity activity) {
        this.delegate = groupGamePickDelegate;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean checked) {
        // A game id of zero or below means there is no game to unbind, so confirming does nothing
        // and no dialog appears.
        if (this.delegate.mGameId > 0) {
            StatisticsTracker.getInstance().trackEvent("btn_cfmunbindgame", "bdyxym_all");
            LoadingDialog loadingDialog = new LoadingDialog(this.activity, null, true);
            loadingDialog.showWithAnimation();
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", this.delegate.mGroupId);
            bundle.putLong("game_id", this.delegate.mGameId);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_unbind_game", bundle, new GameUnbindResultListener(this, loadingDialog));
        }
    }

    /**
     * Cancelling needs no action, and the checked flag is ignored here as it is in onConfirm.
     */
    @Override
    public final void onCancel(boolean checked) {
    }
}
