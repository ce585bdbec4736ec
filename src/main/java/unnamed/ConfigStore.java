package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * A small key-value file (java.util.Properties) that outlives the app, e.g. the ngdid kept on the
 * external storage; each put is written at once.
 */
public final class ConfigStore {
    private final File file;
    private final Properties values = new Properties();

    private ConfigStore(File file) {
        this.file = file;
    }

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    /** The file's values; null when it can't be read. */
    public static ConfigStore open(String path) {
        ConfigStore store = new ConfigStore(new File(path));
        FileInputStream in = null;
        try {
            in = new FileInputStream(store.file);
            store.values.load(in);
            return store;
        } catch (IOException e) {
            return null;
        } finally {
            ToastUtil3.closeQuietly(in);
        }
    }

    /** A new empty file (and its directories); null when it can't be made. */
    public static ConfigStore create(String path) {
        ConfigStore store = new ConfigStore(new File(path));
        File dir = store.file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            return store.file.createNewFile() || store.file.isFile() ? store : null;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized String getString(String key) {
        return values.getProperty(key);
    }

    public synchronized boolean putString(String key, String value) {
        values.setProperty(key, value);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ToastUtil3.closeQuietly(out);
        }
    }
}
