package unnamed;

import android.os.Bundle;
import android.widget.Button;

import cn.brivovia.gamemanager.download.fragment.DownloadCheckResultListener;
import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * The upgrade button of one game on the my-games upgrade page: the game's new package (as the
 * server offered it) is downloaded; once the download has started the row shows it.
 */
public final class DownloadCheckTask implements Runnable {
    public final MyGamesUpgradeFragment fragment;
    public final MyGamesUpgradeFragment.AppItem appItem;
    public final MyGamesUpgradeFragment.ViewHolder holder;
    public final Button button;

    public DownloadCheckTask(MyGamesUpgradeFragment fragment, MyGamesUpgradeFragment.AppItem appItem,
                             MyGamesUpgradeFragment.ViewHolder holder, Button button) {
        this.fragment = fragment;
        this.appItem = appItem;
        this.holder = holder;
        this.button = button;
    }

    /** The download message of an upgradable game, asking the controller to check first. */
    static Bundle upgradeBundle(MyGamesUpgradeFragment.AppItem appItem) {
        Game game = appItem.installedGame.newGamePkgInfo == null ? null
                : Game.parseGameInfoJSONObject(appItem.installedGame.newGamePkgInfo.newGameJson);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", game == null ? null : DownLoadItemDataWrapper.wrapper(game));
        bundle.putBoolean("bundle_download_check_before_download", true);
        return bundle;
    }

    @Override
    public final void run() {
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("download_start_download_app",
                upgradeBundle(appItem), new DownloadCheckResultListener(this));
    }
}
