/*
 * Turns the stored stat events into one upload and reports the outcome. upload runs entirely on
 * the calling thread: it takes events from the storage holder, joins and gzips them, saves the
 * gzip to a temp file, encrypts and posts it through the host, and then calls the handler followed
 * by each category listener with the same code. lastSync and the listener map are shared state
 * guarded by the class lock, and upload holds that lock only long enough to copy the map.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The uploads of the stats: when the last one happened, and the upload itself, which takes the
 * stored events (up to the quota), gzips them, posts them through the host (StatContext.post) and
 * tells the handler the result code (0 ok, -1 nothing to do), the size sent, the compression ratio
 * and the file the data was kept in. The category listeners then hear the code.
 */
final class Timing {
    /**
     * The post goes to whatever ServiceFactory.resolve returns for this value.
     */
    static final String UPLOAD_URL = "http://100.84.74.65:9020/upload";

    /**
     * Wall-clock milliseconds of the last upload that ended with code 0, and 0 until one does.
     */
    private static long lastSync;
    /**
     * Holds one listener per category, so a second setListener for the same category replaces the
     * first.
     */
    private static final HashMap<String, StatManager.ResultListener> listeners = new HashMap<>();

    private Timing() {
    }

    static synchronized void setLastSync(long time) {
        lastSync = time;
    }

    static synchronized long getLastSync() {
        return lastSync;
    }

    static synchronized void setListener(String category, StatManager.ResultListener listener) {
        listeners.put(category, listener);
    }

    static void upload(boolean mobile, boolean wifi, long quota, boolean early, String uploadType,
                       ArrayList<String> filters, boolean forced, StatManager.UploadResultHandler handler) {
        StatContext host = StatContext.getInstance();
        // With no host nothing is taken from storage, so the empty branch below runs.
        ArrayList<String> lines = host == null ? new ArrayList<String>() : Storage.Holder.storage.take(filters, quota);
        int code;
        int size = 0;
        float ratio = 0f;
        File file = null;
        if (lines.isEmpty()) {
            // An empty store with a host counts as success (0), so lastSync advances even when
            // nothing was sent. No host gives -1.
            code = host == null ? -1 : 0;
        } else {
            StringBuilder text = new StringBuilder();
            for (String line : lines) {
                // Every event ends with a newline, the last one too, so events "a" and "b" give
                // "a\nb\n", 4 raw bytes.
                text.append(line).append('\n');
            }
            try {
                byte[] raw = text.toString().getBytes("UTF-8");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // The try block closes the gzip stream before toByteArray; closing writes the gzip
                // trailer, which reading earlier would miss.
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(raw);
                }
                byte[] data = zipped.toByteArray();
                size = data.length;
                // Compressed size over raw size: 300 gzip bytes from 1200 raw bytes give 0.25.
                ratio = raw.length == 0 ? 0f : (float) data.length / raw.length;
                // The file is handed to the handler, and nothing here deletes it.
                file = File.createTempFile(uploadType, ".gz");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
                // Only the posted bytes are encrypted; size and the file hold the plain gzip.
                StatContext.HttpPostResult result = host.post(ServiceFactory.resolve(UPLOAD_URL), host.encrypt(data));
                // HTTP 200 maps to 0 and a null result to 1; any other status is passed on as the
                // code, so 500 stays 500.
                code = result != null && result.code == 200 ? 0 : (result == null ? 1 : result.code);
            } catch (Exception e) {
                // Any failure along the way gives 1, and size, ratio and file keep whatever was
                // set before it.
                code = 1;
            }
        }
        if (code == 0) {
            setLastSync(System.currentTimeMillis());
        }
        handler.onResult(code, size, ratio, file);
        HashMap<String, StatManager.ResultListener> copy;
        synchronized (Timing.class) {
            // The listeners run on a copy outside the lock, so a listener that calls setListener
            // neither blocks nor changes this loop.
            copy = new HashMap<>(listeners);
        }
        for (final Map.Entry<String, StatManager.ResultListener> entry : copy.entrySet()) {
            // Each filter is tied to its entry's category: matches compares that category with the
            // params' "category" value, and isEnabled asks CategoryConfig.
            entry.getValue().onResult(code, new StatManager.ResultListener.Filter() {
                @Override
                public boolean isEnabled() {
                    return !CategoryConfig.isDisabled(entry.getKey());
                }

                @Override
                public boolean matches(Map<String, String> params) {
                    return entry.getKey().equals(params.get("category"));
                }

                @Override
                public String getName() {
                    return entry.getKey();
                }
            });
        }
    }
}
