/*
 * Static helpers that work on file paths. Writes go through one private method that creates the
 * parent folder and writes UTF-8 text, either truncating or appending, while reads return null or
 * an empty list instead of throwing. A null path gives false, null or an empty list in every
 * method that takes a path, and formatSize turns a byte count into a short string with a unit
 * letter.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Text files of the app (script details, follow lists, traces): read, write, append, lines, and
 * sizes shown with a unit. Reads give null (or an empty list) for a file that can't be read.
 */
public final class ScriptFileWriter {
    private ScriptFileWriter() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates an empty file (and its folder) when there is none; true when it exists afterwards. */
    public static boolean createFile(String path) {
        // Writing empty text without appending creates the file, while an existing file is left
        // untouched.
        return exists(path) || write(path, "", false);
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    private static boolean write(String path, String text, boolean append) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null) {
            // The result of mkdirs is not checked; if the folder can't be made, opening the stream
            // throws and the method returns false.
            dir.mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, append), "UTF-8")) {
            // A null text is written as nothing, so the file is still created or truncated.
            w.write(text == null ? "" : text);
            return true;
        } catch (IOException e) {
            Logger.warn("write %s failed: %s", path, e);
            return false;
        }
    }

    public static boolean write(String path, String text) {
        return write(path, text, false);
    }

    public static boolean writeFile(String path, String text) {
        return write(path, text, false);
    }

    public static boolean append(String path, String text) {
        return write(path, text, true);
    }

    /** One line per element, each ended by a newline. */
    public static boolean writeLines(String path, List<String> lines, boolean append) {
        StringBuilder sb = new StringBuilder();
        if (lines != null) {
            for (Object l : lines) {
                // Elements are appended as objects, so a null element becomes the text null. A
                // null list writes nothing but still truncates the file unless appending.
                sb.append(l).append('\n');
            }
        }
        return write(path, sb.toString(), append);
    }

    public static String readFile(String path, String encoding) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Charset cs;
        try {
            // A null or empty encoding means UTF-8. An unknown or malformed name throws a
            // RuntimeException, which is caught below to fall back to UTF-8.
            cs = Charset.forName(encoding == null || encoding.length() == 0 ? "UTF-8" : encoding);
        } catch (RuntimeException e) {
            cs = Charset.forName("UTF-8");
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), cs))) {
            char[] buf = new char[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = r.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }

    public static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        if (path == null || !new File(path).isFile()) {
            return lines;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String l;
            while ((l = r.readLine()) != null) {
                // Empty lines are dropped, so blank lines between entries never reach the list.
                if (l.length() > 0) {
                    lines.add(l);
                }
            }
        } catch (IOException e) {
            // On a read error, the lines read up to that point are still returned.
            Logger.warn("read %s failed: %s", path, e);
        }
        return lines;
    }

    /** A size with its unit letter and at most one decimal: 512, 1.5K, 2.3M, 1.1G (the caller adds "B"). */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return String.valueOf(bytes);
        }
        String[] units = {"K", "M", "G", "T"};
        double v = bytes;
        int u = -1;
        // Divides until the value is below 1024 or the unit reaches T, the largest. For example,
        // 1536 gives 1.5 with u=0, so 1.5K, while 2^50 bytes stops at T as 1024T.
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        // Locale.US keeps the decimal point a dot so the suffix check below works. For example,
        // 2047 bytes is 1.999K, printed as 2.0 and trimmed to 2K.
        String s = String.format(Locale.US, "%.1f", v);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + units[u];
    }
}
