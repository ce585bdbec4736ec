/*
 * Runnable that wraps a game as a download item, attaches fixed statistics info and asks the
 * framework to start downloading it.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * 开始下载
 */
public final class DownloadStartTask implements Runnable {

    final MessageBoxActivity activity;

    final Game game;

    public DownloadStartTask(MessageBoxActivity activity, Game game) {
        this.activity = activity;
        this.game = game;
    }

    @Override
    public final void run() {
        DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
        // The stat values are fixed strings; the same pair also appears in GameDetailCallback's
        // tracking text.
        wrapper.setStatInfo(Stat.create("btn_down", "ggkjdhk", "504484", null, null, null));
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
        // false skips the check before download, so the download starts without it.
        bundle.putBoolean("bundle_download_check_before_download", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessage(
                "download_start_download_app", bundle);
    }
}
