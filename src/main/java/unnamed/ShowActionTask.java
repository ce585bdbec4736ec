package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * A download button's action for its game: asks for the game's download to start. The button's
 * statistics (extraData) were reported when the click was counted.
 */
public final class ShowActionTask implements Runnable {
    private final DownloadProgressView view;
    private final Game game;
    private final Object extraData;

    public ShowActionTask(DownloadProgressView view, Game game, Object extraData) {
        this.view = view;
        this.game = game;
        this.extraData = extraData;
    }

    @Override
    public final void run() {
        if (game == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", DownLoadItemDataWrapper.wrapper(game));
        bundle.putBoolean("bundle_download_check_before_download", true);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
    }
}
