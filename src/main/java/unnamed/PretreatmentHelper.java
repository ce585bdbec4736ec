package unnamed;

import android.content.Context;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

/**
 * What PretreatmentState prepares at the process's start: the downloads an earlier process left
 * under way (downloading 0, connecting 1, queued 7, pending 8) no longer run, so their rows in the
 * download list are set to paused (2), from where the user resumes them.
 */
public final class PretreatmentHelper {
    private PretreatmentHelper() {
    }

    public static void prepare(Context context) {
        DownloadDao dao = InstanceFactory.getInstance(DownloadDao.class);
        for (DownloadRecord record : dao.getAllRecords().values()) {
            int state = record.downloadState;
            if (state == 0 || state == 1 || state == 7 || state == 8) {
                dao.updateRecord(record.gameId, record.pkgName, record.downloadedBytes, -1L, 2);
            }
        }
    }
}
