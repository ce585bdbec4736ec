/*
 * Processes a batch of quick-download files and reports the outcome to a PullUpCallback. The last
 * file in the list picks the branch by the same rules as QuickDownloadFileTask. Actions 4 and 5 to
 * 7 go to the gift and share handlers with the whole list. A valid hfp name is parsed, the result
 * flag in its decoded content becomes the outcome, and every file is then deleted. Otherwise each
 * file in turn becomes a game pull-up.
 */
package unnamed;

import cn.brivovia.gamemanager.pullup.PullUpInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

final class QuickDownloadHandler implements Runnable {
    final GameDownloadHelper helper;
    final List files;
    final GameDownloadHelper.PullUpCallback pullUpCallback;

    QuickDownloadHandler(GameDownloadHelper gameDownloadHelper, List list, GameDownloadHelper.PullUpCallback callback) {
        this.helper = gameDownloadHelper;
        this.files = list;
        this.pullUpCallback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stays true unless the hfp branch reads false; exceptions are logged but do not change
        // it, so a failed run still reports true.
        boolean isSuccess = true;
        try {
            if (this.files != null && this.files.size() > 0) {
                String hfpString = null;
                // The last file's name alone decides the branch, even when the list holds several
                // files.
                String fileNameNormalize = GameDownloadHelper.normalizeFileName(((File) this.files.get(this.files.size() - 1)).getName());
                String[] fileNameSplits = fileNameNormalize.split("_");
                String fileName = ((File) this.files.get(this.files.size() - 1)).getName();
                if (fileName.indexOf(GameDownloadHelper.FILE_PREFIX) == 0) {
                    hfpString = fileName.substring(GameDownloadHelper.FILE_PREFIX.length(), fileName.length() - 4);
                }
                if (fileNameSplits.length > 2 && fileNameSplits[1].equals("4")) {
                    this.helper.handleGiftPullUp(fileNameSplits, this.files);
                } else if (fileNameSplits.length > 2 && (fileNameSplits[1].equals("5") || fileNameSplits[1].equals("6") || fileNameSplits[1].equals("7"))) {
                    this.helper.handleShareItem(fileNameSplits, this.files);
                } else if (hfpString != null && PullUpParser.isValidHfp(hfpString)) {
                    Logger.debug("%s hfp String = " + hfpString, "PullUp#");
                    String content = GameDownloadHelper.decodeResultText(PullUpParser.parse(hfpString, 0).content);
                    // If the content is not JSON or has no result key, the exception skips the
                    // deletion loop and the files stay in place.
                    isSuccess = new JSONObject(content).getBoolean("result");
                    for (File file : (List<File>) this.files) {
                        file.delete();
                    }
                } else {
                    // Here every file is handled on its own: action 4 files are just deleted, and
                    // the others start a pull-up for their game id and are deleted afterwards.
                    for (File file2 : (List<File>) this.files) {
                        String fileNameNormalize2 = GameDownloadHelper.normalizeFileName(file2.getName());
                        String[] fileNameSplits2 = fileNameNormalize2.split("_");
                        PullUpInfo info = new PullUpInfo();
                        info.action = Integer.parseInt(fileNameSplits2[1]);
                        if (info.action == 4) {
                            file2.delete();
                        } else {
                            info.gameId = Integer.parseInt(fileNameSplits2[2]);
                            String from = SettingsManager.getInstance().getPrefs().getString("pref_key_from_notifictions_browser", "");
                            SettingsManager.getInstance().getPrefs().putString("pref_key_from_notifictions_browser", GameDownloadHelper.buildGamePrefix(info.gameId) + from);
                            Logger.info("init# handle QuilckDownloadFile startMainAcitivity", new Object[0]);
                            this.helper.startPullUp(info);
                            StatisticsTracker.getInstance().trackEvent("detail_game`xqy_gsxz`" + info.gameId + "`0");
                            file2.delete();
                            // Waits 500 ms between pull-ups; an interrupt ends the loop and leaves
                            // any later files undeleted.
                            Thread.sleep(500);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            Logger.error("%s handle quickDownload file interrupted exception:%s", "PullUp#", e);
        } catch (Exception e2) {
            Logger.error("%s handle quickDownload file exception:%s", "PullUp#", e2);
        } finally {
            // The callback runs in finally, so it is called once whether the work succeeded,
            // threw, or was interrupted.
            this.pullUpCallback.onFinished(isSuccess);
        }
    }
}
