/*
 * Starts a game download by record id, carrying state across several runnables. start hands a
 * StartDownloadRunnable to TaskRunner.runOnUiThread. That runnable either shows a toast for an
 * existing download record, or shows a progress dialog and sends a game info request with this
 * task as listener. A finished request of type 2301 hands the parsed Game to DownloadStatRunnable,
 * which starts the download. The dialog listeners set the shared cancelled flag, and the later
 * runnables check it before acting.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GameDownloadTask implements RequestManager.RequestListener {
    CloseableMessageDialog progressDialog;

    /**
     * 游戏资源记录唯一标识，等同于游戏Id
     */
    String recordId = null;

    /**
     * 下载埋点区分来源的标记
     */
    boolean fromPromotion = false;

    /**
     * 用户取消
     */
    boolean cancelled = false;

    /**
     * 构造方法
     */
    private GameDownloadTask(String id, boolean f) {
        recordId = id;
        fromPromotion = f;
    }

    /**
     * 外部静态执行方法
     *
     * @param f  下载埋点区分来源的标记
     */
    public static void start(String id, boolean f) {
        final GameDownloadTask task = new GameDownloadTask(id, f);
        TaskRunner.runOnUiThread(new StartDownloadRunnable(task));
    }

    /**
     * Does nothing when no dialog was created, as on the existing-record path; dismissal errors
     * are only logged.
     */
    final void dismissDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception exception) {
                Logger.logError();
            }
        }
    }

    final DownloadRecord queryDownloadRecord() {
        DownloadRecord downloadRecord = null;
        try {
            // A non-numeric id throws here and, like any DAO failure, yields null, which sends the
            // caller down the game info request path.
            final int id = Integer.parseInt(recordId);
            DownloadDao downloadDao = InstanceFactory.getInstance(DownloadDao.class);
            downloadRecord = downloadDao.findRecordByGameId(id);
        } catch (Exception e) {
            Logger.logError();
        }
        return downloadRecord;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 2301:
                resultData.setClassLoader(Game.class.getClassLoader());
                final Game game = resultData.getParcelable(GameInfoOperation.KEY_GAME_INFO_OBJECT);

                if (game != null) {
                    TaskRunner.runInBackground(new DownloadStatRunnable(this, game));
                } else {
                    ToastUtil3.showToast("启动下载任务失败");
                }
                break;
            default:
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String errorDesc) {
    }
}
