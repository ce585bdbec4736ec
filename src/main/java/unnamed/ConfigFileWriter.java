/*
 * Runnable that saves a JSON config to SystemConfigStore.configFilePath, then reads that file back
 * and hands its text to SessionHelper.applyConfig, so the stored copy is what gets applied. If the
 * file cannot be opened, it is deleted and a failed delete is logged.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

final class ConfigFileWriter implements Runnable {
    final JSONObject config;

    ConfigFileWriter(JSONObject config) {
        this.config = config;
    }

    @Override
    public final void run() {
        FileInputStream fis = null;
        try {
            ConfigWriter.write(SystemConfigStore.configFilePath, this.config.toString());
            fis = new FileInputStream(new File(SystemConfigStore.configFilePath));
            SessionHelper.applyConfig(StreamReader.readToString(fis));
        } catch (FileNotFoundException e) {
            if (!new File(SystemConfigStore.configFilePath).delete())
                AccountLogger.error("SystemConfigCtrl", "writeToLocalFile", SystemConfigStore.configFilePath + "文件删除失败 " + e.getMessage());
        } finally {
            // The stream is closed whether or not reading succeeded, and a close failure is only
            // logged.
            if (null != fis)
                try {
                    fis.close();
                } catch (IOException closeException) {
                    AccountLogger.warning("SystemConfigCtrl", "writeToLocalFile", "关闭文件流时出现异常");
                }
        }
    }
}
