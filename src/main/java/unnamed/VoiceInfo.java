/*
 * Mutable description of one voice clip: its remote URL, its local path, its playback options and
 * any download task in progress.
 */
package unnamed;

/**
 * 音频信息<br>
 */
public final class VoiceInfo {

    public int id;
    public int duration;
    public boolean useEarpiece;
    public boolean read;
    public DownloadHelper.DownloadTask downloadTask;
    public String localPath;
    public String url;
}
