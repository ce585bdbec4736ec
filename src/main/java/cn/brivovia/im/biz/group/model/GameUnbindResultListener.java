package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.GameUnbindConfirmListener;
import unnamed.LoadingDialog;
import unnamed.ToastUtil3;

/**
 * The answer to "im_group_unbind_game": the loading dialog closes; on success ("result") the group
 * page hears that its game was dropped ("im_pick_game_canceled"), otherwise the answer's message
 * is shown.
 */
public final class GameUnbindResultListener extends IResultListener {
    final GameUnbindConfirmListener listener;
    final LoadingDialog loadingDialog;

    public GameUnbindResultListener(GameUnbindConfirmListener listener, LoadingDialog loadingDialog) {
        this.listener = listener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResult(Bundle bundle) {
        loadingDialog.dismissWithAnimation();
        if (bundle != null && bundle.getBoolean("result")) {
            listener.delegate.mGameId = 0;
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_pick_game_canceled", new Bundle()));
        } else if (bundle != null && bundle.getString("errorMsg") != null) {
            ToastUtil3.showToast(bundle.getString("errorMsg"));
        }
    }
}
