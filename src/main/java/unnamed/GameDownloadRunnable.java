/*
 * Starts a download for a game by wrapping the game as a download item and sending a
 * start-download message through the framework environment. The wrapped item carries the caller's
 * stat info and a flag that asks for a check before downloading.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class GameDownloadRunnable implements Runnable {
    final GameDetailNativePage page;
    final Game game;
    final Object statInfo;

    public GameDownloadRunnable(GameDetailNativePage page, Game game, Object statInfo) {
        this.page = page;
        this.game = game;
        this.statInfo = statInfo;
    }

    @Override
    public final void run() {
        DownLoadItemDataWrapper downloadItem = DownLoadItemDataWrapper.wrapper(game);
        // A null wrapper, or one with no content, shows a failure toast and sends no message.
        if (downloadItem == null || downloadItem.isContentNull()) {
            ToastUtil3.showToast("启动下载任务失败.");
        } else {
            downloadItem.setStatInfo(statInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_download_item_data_wrapper", downloadItem);
            bundle.putBoolean("bundle_download_check_before_download", true);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
        }
    }
}
