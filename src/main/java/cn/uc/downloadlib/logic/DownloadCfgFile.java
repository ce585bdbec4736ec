package cn.uc.downloadlib.logic;

import cn.uc.downloadlib.util.DownloadLogger;
import cn.uc.downloadlib.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The ".dat" file kept beside a download: its url, size, when it began, bytes fetched, time spent
 * and the offset of the last range asked for. Written as it goes, read to report on a task.
 */
public class DownloadCfgFile {
    private final File file;
    public String url;
    public long filesize;
    public long createTime;
    public long downloadDuration;
    public long lastRequestRangeOffset;
    private long downloadedBytes;

    DownloadCfgFile(File file) {
        this.file = file;
    }

    /** The config file at that path, or null when there is none. */
    public static DownloadCfgFile loadDownloadCfgFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? new DownloadCfgFile(file) : null;
    }

    /** Reads the saved values; false when the file cannot be read. */
    public boolean loadCfgData() {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            Properties p = new Properties();
            p.load(in);
            url = p.getProperty("url");
            filesize = Long.parseLong(p.getProperty("filesize", "0"));
            createTime = Long.parseLong(p.getProperty("createTime", "0"));
            downloadDuration = Long.parseLong(p.getProperty("duration", "0"));
            lastRequestRangeOffset = Long.parseLong(p.getProperty("lastOffset", "0"));
            downloadedBytes = Long.parseLong(p.getProperty("downloadedBytes", "0"));
            return true;
        } catch (IOException | NumberFormatException e) {
            DownloadLogger.logError(e);
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public long downloadBytes() {
        return downloadedBytes;
    }

    void setDownloadBytes(long bytes) {
        this.downloadedBytes = bytes;
    }

    /** Writes the values to the file. */
    boolean save() {
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            Properties p = new Properties();
            p.setProperty("url", url == null ? "" : url);
            p.setProperty("filesize", String.valueOf(filesize));
            p.setProperty("createTime", String.valueOf(createTime));
            p.setProperty("duration", String.valueOf(downloadDuration));
            p.setProperty("lastOffset", String.valueOf(lastRequestRangeOffset));
            p.setProperty("downloadedBytes", String.valueOf(downloadedBytes));
            p.store(out, null);
            return true;
        } catch (IOException e) {
            DownloadLogger.logError(e);
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /** Nothing stays open between reads and writes; kept for the callers that close it. */
    public void close() {
    }

    @Override
    public String toString() {
        return "DownloadCfgFile{url=" + url + ", filesize=" + filesize + ", downloaded=" + downloadedBytes
                + ", duration=" + downloadDuration + "}";
    }
}
