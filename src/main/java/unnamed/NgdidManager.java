/*
 * Keeps one cached device ID for the process and restores it from three persisted copies: the
 * system settings key ngdid, a config file under the external storage root, and a second config
 * file in its Global subfolder. getNgdid prefers the settings value, then the local file, then the
 * global file. It then writes the chosen value back to any copy that differs, so one surviving
 * copy repopulates the rest.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

public class NgdidManager {
    private static NgdidManager instance;
    /**
     * An empty value means the ID is not yet known; once it is non-empty, getNgdid returns it
     * without touching any store.
     */
    String ngdid = "";

    String confPath;
    String globalConfPath;


    private NgdidManager() {
        // When external storage gives no directory, both paths fall back to a fixed /sdcard root.
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            String storagePath = dir.getAbsolutePath();
            confPath = storagePath + File.separator + ".NGSystemStorage/ngdid.conf";
            globalConfPath = storagePath + File.separator + ".NGSystemStorage/Global/ngdid.conf";
        } else {
            confPath = "/sdcard/.NGSystemStorage/ngdid.conf";
            globalConfPath = "/sdcard/.NGSystemStorage/Global/ngdid.conf";
        }

    }

    static ConfigStore loadConfig(String filePath) {
        // Creates the file-backed store when the path does not exist yet, so a first run still
        // gets a store to write into.
        return ConfigStore.exists(filePath) ? ConfigStore.open(filePath) : ConfigStore.create(filePath);
    }

    public static NgdidManager getInstance() {
        if (instance == null) {
            synchronized (NgdidManager.class) {
                if (instance == null) {
                    instance = new NgdidManager();
                }
            }
        }

        return instance;
    }


    public final String getNgdid() {
        if (TextUtils.isEmpty(ngdid)) {
            // 恢复
            Context context = NgdidRequester.getInstance().context;
            String ngdidBySys = Settings.System.getString(context.getContentResolver(), "ngdid");
            String ngdidByGlobal, ngdidBySdcard;

            ConfigStore globalConf = NgdidManager.loadConfig(globalConfPath);
            ngdidByGlobal = (globalConf != null) ? globalConf.getString("ngdid") : null;

            ConfigStore sdcardConf = NgdidManager.loadConfig(confPath);
            ngdidBySdcard = (sdcardConf != null) ? sdcardConf.getString("ngdid") : null;

            if (!TextUtils.isEmpty(ngdidBySys)) {
                ngdid = ngdidBySys;
            } else if (!TextUtils.isEmpty(ngdidBySdcard)) {
                ngdid = ngdidBySdcard;
            } else if (!TextUtils.isEmpty(ngdidByGlobal)) {
                ngdid = ngdidByGlobal;
            }

            // Example: settings empty, local file X and global empty gives ngdid X, after which
            // settings and the global file are both set to X. If every copy is empty, nothing is
            // written and the empty string is returned.
            if (!TextUtils.isEmpty(ngdid)) {
                // 恢复,无需担心写文件多次
                if (!ngdid.equals(ngdidBySys)) {
                    Settings.System.putString(context.getContentResolver(), "ngdid", ngdid);
                }

                if (sdcardConf != null && !ngdid.equals(ngdidBySdcard)) {
                    sdcardConf.putString("ngdid", ngdid);
                }

                if (globalConf != null && !ngdid.equals(ngdidByGlobal)) {
                    globalConf.putString("ngdid", ngdid);
                }
            }


        }

        return ngdid;
    }

}
