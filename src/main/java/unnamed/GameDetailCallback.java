/*
 * Listener for the message box's game dialog: confirm sends a request built from a fixed string
 * with the activity as second argument, while cancel opens the detail page and records a
 * statistics event.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

/**
 * 消息盒游戏弹框的回调
 */
public final class GameDetailCallback
        implements ConfirmDialog.ConfirmDialogListener {

    final MessageBoxActivity activity;

    public GameDetailCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(boolean hasCheckBox) {
        RequestSender.getInstance().sendRequest(RequestFactory.createRequest(String.valueOf("504484")),
                activity);
    }

    @Override
    public final void onCancel(boolean hasCheckBox) {
        MessageBoxActivity.openGsfDetail(activity);
        // 统计
        StatisticsTracker.getInstance().track("detail_game`ggkjdhk`504484`");
    }
}
