package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stats store: each category's event lines waiting for upload and the named counters (the
 * lines and bytes logged among them). Lines are kept in memory and, once enabled with a disk
 * backend (StatContext.install), appended to one file per category under files/wa.
 */
public final class Storage {
    /** Counter of the lines logged since the last upload report. */
    static final String LOG_LINES = "E5FFFDF082B7E88B73195E0ED684035D";
    /** Counter of the bytes logged since the last upload report. */
    static final String LOG_SIZE = "1114AA5B512B55CECADDF881C655BFA4";

    public static final class Holder {
        public static final Storage storage = new Storage();

        private Holder() {
        }
    }

    public DiskBackend backend;
    private boolean enabled;
    private final HashMap<String, Long> counts = new HashMap<>();
    private final LinkedHashMap<String, ArrayList<String>> pending = new LinkedHashMap<>();

    /** Writes each category's lines to its file under the app's files dir. */
    public final class DiskBackend {
        final File dir;

        public DiskBackend(Context context) {
            this.dir = new File(context.getFilesDir(), "wa");
        }

        void write(String category, ArrayList<String> lines) throws IOException {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, category), true)) {
                for (String line : lines) {
                    out.write((line + "\n").getBytes("UTF-8"));
                }
            }
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            flush();
        }
    }

    public synchronized long getCount(String key) {
        Long count = counts.get(key);
        return count == null ? 0 : count;
    }

    public synchronized void addCount(String key, long delta) {
        counts.put(key, getCount(key) + delta);
    }

    public synchronized void append(String category, String line) {
        ArrayList<String> lines = pending.get(category);
        if (lines == null) {
            lines = new ArrayList<>();
            pending.put(category, lines);
        }
        lines.add(line);
        addCount(LOG_LINES, 1);
        addCount(LOG_SIZE, line.length());
    }

    /** Moves the lines kept in memory to the disk, when there is one and writing is enabled. */
    public synchronized void flush() {
        if (!enabled || backend == null) {
            return;
        }
        for (Map.Entry<String, ArrayList<String>> entry : pending.entrySet()) {
            try {
                backend.write(entry.getKey(), entry.getValue());
            } catch (IOException e) {
                return;
            }
        }
        pending.clear();
    }

    /**
     * Takes the lines of every category but the filtered ones (from memory and from disk), up to
     * quota bytes (0: no limit); what is taken is no longer kept.
     */
    public synchronized ArrayList<String> take(ArrayList<String> filters, long quota) {
        flush();
        ArrayList<String> lines = new ArrayList<>();
        long size = 0;
        for (Map.Entry<String, ArrayList<String>> entry : pending.entrySet()) {
            if (!filters.contains(entry.getKey())) {
                for (String line : entry.getValue()) {
                    lines.add(line);
                    size += line.length();
                }
                entry.getValue().clear();
            }
        }
        if (backend != null && backend.dir.isDirectory()) {
            File[] files = backend.dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File file = files[i];
                if (file.isFile() && !filters.contains(file.getName()) && (quota <= 0 || size < quota)) {
                    byte[] data = StatContext.getInstance() != null ? StatContext.getInstance().readFile(file) : null;
                    if (data != null) {
                        String text = new String(data, java.nio.charset.StandardCharsets.UTF_8);
                        for (String line : text.split("\n")) {
                            if (line.length() > 0) {
                                lines.add(line);
                                size += line.length();
                            }
                        }
                        file.delete();
                    }
                }
            }
        }
        return lines;
    }
}
