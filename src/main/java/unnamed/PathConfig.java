package unnamed;

import java.io.File;

import cn.brivovia.framework.BrivoViaClientApplication;

/** The app's own folder on the device (its files dir), ending with a separator. */
public final class PathConfig {
    public static String baseDir = BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator;

    private PathConfig() {
    }
}
