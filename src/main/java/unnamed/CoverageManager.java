/*
 * Singleton that holds two coverage file path templates under the app's files directory; each
 * keeps a %s slot to be filled with String.format.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Timer;
import java.util.TimerTask;

public final class CoverageManager {
    /**
     * The directory is resolved during class initialization, so the application instance must
     * already exist when this class is first touched.
     */
    private static final String EXEC_FILE_PATH = (BrivoViaClientApplication.getInstance().getFilesDir() + "/coverage_%s.ec");
    private static final String BACKGROUND_EXEC_FILE_PATH = (BrivoViaClientApplication.getInstance().getFilesDir() + "/coverage_background_%s.ec");
    private static CoverageManager instance = new CoverageManager();
    private TimerTask timerTask = null;
    private Timer timer = null;

    private CoverageManager() {
    }

    public static CoverageManager getInstance() {
        return instance;
    }

    public static void init() {
    }

    /**
     * flushCoverage and stopCoverage are both synchronized on the class, so concurrent flushes run
     * one after another.
     */
    public static synchronized void flushCoverage() {
        BrivoViaClientApplication.getInstance().getString(R.string.test_log_template);
        stopCoverage();
    }

    private static synchronized void stopCoverage() {
    }
}
