package unnamed;

import android.content.Context;

/**
 * What PretreatmentState prepares at the process's start: the downloads an earlier process left
 * under way (downloading 0, connecting 1) no longer run, so their rows in the download list are set
 * to stopped (9), from where the user resumes them.
 */
public final class PretreatmentHelper {
    private PretreatmentHelper() {
    }

    public static void prepare(Context context) {
        InstanceFactory.getInstance(DownloadDao.class).resetInterruptedStates();
    }
}
