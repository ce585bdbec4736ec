/*
 * Decides how to play a VoiceInfo through the shared AudioPlayer. play() shows a toast while a
 * download is still running, starts a download when the local file is missing, and otherwise plays
 * the file at once. playFile() toggles: a clip already playing from the same path is stopped,
 * anything else is started, and the optional button is told either way.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import java.io.File;

/**
 * 音频播放控制器<br>
 */
public class VoicePlayController {

    AudioPlayer player;
    public final boolean enabled = true;
    public final String tag = "VoicePlayController";

    public VoicePlayController(Context context) {
        // Uses the AudioPlayer singleton, so every controller shares one player, its stream type
        // and its listener list.
        player = AudioPlayer.getInstance(context);
    }

    // 添加监听器
    public final void addListener(AudioPlayer.AudioPlayListener listener) {
        if (player != null) {
            player.addListener(listener);
        }
    }

    public void stop() {
        if (player != null) {
            player.stopPlayback(true);
        }
    }

    // 播放网络音频
    public final void play(VoicePlayButton button, VoiceInfo info, DownloadHelper.DownloadTaskListener callback) {
        button.getContext();
        // A task that is neither cancelled nor FINISHED is still downloading, so only a toast is
        // shown and no second download starts.
        if (info.downloadTask != null && !info.downloadTask.isCancelled() && info.downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            ToastUtil3.showTextRes(R.string.al_voice_downloading);
        } else if (!startDownload(info, callback)) {
            // 已下载，开始播放
            playFile(button, info);
        }
    }

    /**
     * Returns true after starting a download because the local file is missing, and false when the
     * file exists. Any older unfinished task is cancelled first, and the new task is stored on the
     * info so that the check in play() sees it.
     */
    public static boolean startDownload(VoiceInfo info, DownloadHelper.DownloadTaskListener callback) {
        // 判断本地文件是否存在
        boolean exists = new File(info.localPath).exists();
        if (!exists) {
            // 取消下载
            if (info.downloadTask != null && !info.downloadTask.isCancelled()) {
                info.downloadTask.cancel(true);
            }
            String url = info.url;
            String path = info.localPath;
            DownloadHelper.DownloadTask task = new DownloadHelper.DownloadTask(callback);
            task.execute(url, path);
            info.downloadTask = task;
            return true;
        }
        return false;
    }

    // 播放本地音频
    public final void playFile(VoicePlayButton button, VoiceInfo info) {
        int id = info.id;
        String path = info.localPath;
        if (player == null) {
            return;
        }
        // A second tap on the clip that is playing stops it, and stopPlayback(true) also restores
        // the music stream.
        if (player.isPlaying(path)) {
            player.stopPlayback(true);
            if (button != null) {
                button.stopPlaying();
            }
        } else {
            // The earpiece choice must be set before play(), whose internal stop keeps streamType;
            // a false useEarpiece leaves streamType as it is.
            if (info.useEarpiece) {
                player.streamType = AudioManager.STREAM_NOTIFICATION;
            }
            player.play(id, path);
            if (button != null) {
                button.startPlaying();
            }
        }
    }
}
