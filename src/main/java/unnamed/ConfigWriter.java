/*
 * Replaces a file's content with the UTF-8 bytes of the text, creating missing parent directories
 * first. Returns true on success; on an I/O failure it logs the path and the error, then returns
 * false.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a text file whole (UTF-8), making its directories. */
public final class ConfigWriter {
    private ConfigWriter() {
    }

    public static boolean write(String path, String text) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            AccountLogger.error("ConfigWriter", "write", path + " " + e.getMessage());
            return false;
        } finally {
            ToastUtil3.closeQuietly(out);
        }
    }
}
