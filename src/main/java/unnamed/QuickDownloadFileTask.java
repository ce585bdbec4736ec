/*
 * Handles one quick-download file name by turning it into a pull-up request. The name is
 * normalized and split on underscores, and field 1 picks the handler. A value of 4 goes to the
 * gift handler and 5 to 7 to the share handler. A name that starts with FILE_PREFIX and carries a
 * valid hfp string goes to PullUpParser, and anything else starts a game pull-up with field 2 as
 * the game id. Unlike QuickDownloadHandler, it has no file list: it passes null to the helpers and
 * deletes nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.pullup.PullUpInfo;

final class QuickDownloadFileTask implements Runnable {
    final String fileName;
    final GameDownloadHelper helper;

    QuickDownloadFileTask(GameDownloadHelper gameDownloadHelper, String str) {
        this.helper = gameDownloadHelper;
        this.fileName = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String hfpString = null;
            String fileNameNormalize = GameDownloadHelper.normalizeFileName(this.fileName);
            String[] fileNameSplits = fileNameNormalize.split("_");
            String fileName = this.fileName;
            if (fileName.indexOf(GameDownloadHelper.FILE_PREFIX) == 0) {
                // Drops the prefix and the last four characters; for a name made of the prefix,
                // then "abc", then four more characters, this yields "abc".
                hfpString = fileName.substring(GameDownloadHelper.FILE_PREFIX.length(), fileName.length() - 4);
            }
            // A length above 2 ensures fields 1 and 2 exist before field 1 is compared.
            if (fileNameSplits.length > 2 && fileNameSplits[1].equals("4")) {
                this.helper.handleGiftPullUp(fileNameSplits, null);
            } else if (fileNameSplits.length > 2 && (fileNameSplits[1].equals("5") || fileNameSplits[1].equals("6") || fileNameSplits[1].equals("7"))) {
                this.helper.handleShareItem(fileNameSplits, null);
            } else if (hfpString != null && PullUpParser.isValidHfp(hfpString)) {
                Logger.debug("%s hfp String = " + hfpString, "PullUp#");
                PullUpParser.parse(hfpString, 0);
            } else {
                String fileNameNormalize2 = GameDownloadHelper.normalizeFileName(this.fileName);
                String[] fileNameSplits2 = fileNameNormalize2.split("_");
                PullUpInfo info = new PullUpInfo();
                info.action = Integer.parseInt(fileNameSplits2[1]);
                // In this last branch, action 4 does nothing further.
                if (info.action != 4) {
                    info.gameId = Integer.parseInt(fileNameSplits2[2]);
                    String from = SettingsManager.getInstance().getPrefs().getString("pref_key_from_notifictions_browser", "");
                    // The game prefix is put in front of the saved source string without checking
                    // for it, so repeated files for one game add it again.
                    SettingsManager.getInstance().getPrefs().putString("pref_key_from_notifictions_browser", GameDownloadHelper.buildGamePrefix(info.gameId) + from);
                    this.helper.startPullUp(info);
                    StatisticsTracker.getInstance().trackEvent("detail_game`xqy_gsxz`" + info.gameId + "`0");
                }
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric field or too few fields in the last branch, is
            // logged and swallowed.
            Logger.error("%s handle quickDownload file exception:%s", "PullUp#", e);
        }
    }
}
