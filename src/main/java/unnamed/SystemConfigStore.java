package unnamed;

import java.io.File;

import cn.brivovia.framework.BrivoViaClientApplication;

/** Where the system config that the account servers send is kept (ConfigFileWriter). */
public final class SystemConfigStore {
    public static String configFilePath = new File(BrivoViaClientApplication.getInstance().getFilesDir(),
            "system_config.json").getAbsolutePath();

    private SystemConfigStore() {
    }
}
