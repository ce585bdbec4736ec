/*
 * Plays one local audio file at a time through a single shared MediaPlayer and reports start,
 * error, completion and stop to registered listeners. play() first stops any current clip, then
 * requests transient audio focus on streamType, and starts a prepared player; every end path
 * (failure, refusal, onCompletion, stopPlayback) abandons focus and undoes the music mute.
 * currentId and currentPath describe the clip in progress and are shared by all of these paths.
 * Callers that want a non-music stream must set the public streamType before calling play().
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 音频播放器
 */
public final class AudioPlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {

    /**
     * Created lazily on the first getInstance call and reused afterwards; the constructor keeps
     * only the application context's AudioManager.
     */
    private static AudioPlayer sInstance;

    private MediaPlayer player;

    private AudioManager audioManager;

    /**
     * Hold -1 and null while idle; play() sets them, and error, completion and stopPlayback clear
     * them back.
     */
    private int currentId = -1;
    private String currentPath;

    /**
     * Set by callers before play(); any value other than STREAM_MUSIC mutes the music stream for
     * the clip's duration, and only stopPlayback(true) puts it back to STREAM_MUSIC.
     */
    public int streamType = AudioManager.STREAM_MUSIC;

    /**
     * Cleared references are skipped in the callback loops but stay in the list, and each
     * addListener call adds a new entry, so a listener registered twice is called twice.
     */
    private ArrayList<SoftReference<AudioPlayListener>> listeners = new ArrayList<>();

    public static AudioPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlayer(context);
        }
        return sInstance;
    }

    private AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public final AudioPlayer addListener(AudioPlayListener listener) {
        listeners.add(new SoftReference<>(listener));
        return this;
    }

    /**
     * Undoes the mute that play() applies. It tests the current streamType, so it must run before
     * streamType is reset to STREAM_MUSIC.
     */
    private void unmuteStream() {
        if (streamType != AudioManager.STREAM_MUSIC) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * True only for the same path while the player exists and is actually playing, so a finished
     * or stopped clip reports false.
     */
    public final boolean isPlaying(String path) {
        return currentPath != null && currentPath.equals(path) && player != null && player.isPlaying();
    }

    /**
     * Stops any previous clip, records id and path, then goes through focus, mute, start, and ends
     * with either onStart(duration) or onError to the listeners.
     */
    public final void play(int id, String path) {

        // 停止当前播放
        if (currentPath != null) {
            // Passing false keeps a streamType the caller set just before this call, such as the
            // notification stream for earpiece playback, and it fires onFocusStop for the previous
            // clip before the new id and path are stored.
            stopPlayback(false);
        }
        currentId = id;
        currentPath = path;

        // 获取音频焦点
        int result = audioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // With focus granted, a non-music stream mutes STREAM_MUSIC so that other media does not
        // play over the clip.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            if (streamType != AudioManager.STREAM_MUSIC) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }

            // 开始播放
            player = startPlayer(currentPath);

            // A null player means creation, prepare or start threw; the state is rolled back to
            // idle, focus and mute are released, and listeners get onError.
            if (player == null) {
                currentId = -1;
                currentPath = null;
                // 停止播放，抛弃音频焦点
                audioManager.abandonAudioFocus(this);
                unmuteStream();

                // 错误回调
                for (SoftReference<AudioPlayListener> ref : listeners) {
                    if (ref != null) {
                        AudioPlayListener listener = ref.get();
                        if (listener != null) {
                            listener.onError("Media player run execption");
                        }
                    }
                }
            } else {
                // Read after prepare, so it is the clip length in milliseconds that listeners
                // receive in onStart.
                int duration = player.getDuration();
                // 开始播放回调
                for (SoftReference<AudioPlayListener> ref : listeners) {
                    if (ref != null) {
                        AudioPlayListener listener = ref.get();
                        if (listener != null) {
                            listener.onStart(duration);
                        }
                    }
                }
            }

        } else {
            // 不能获取音频焦点回调
            for (SoftReference<AudioPlayListener> ref : listeners) {
                if (ref != null) {
                    AudioPlayListener listener = ref.get();
                    if (listener != null) {
                        listener.onError("fail to focus audio");
                    }
                }
            }

            // Focus is abandoned even though the request was refused; currentId and currentPath
            // stay set here.
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {

    }

    /**
     * The stream type is applied before the data source and the synchronous prepare(), so the
     * returned player is ready for getDuration or start; a missing or unreadable file throws.
     */
    private static MediaPlayer createPlayer(String path, int streamType) throws IOException {
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(streamType);
        mp.setDataSource(new FileInputStream(path).getFD());
        mp.prepare();
        return mp;
    }

    /**
     * Returns the file's length in milliseconds, or -1 if any exception occurs; the temporary
     * player is released in every case.
     */
    public static int getFileDuration(String path) {
        MediaPlayer mp = null;
        int duration;
        try {
            mp = createPlayer(path, AudioManager.STREAM_MUSIC);
            duration = mp.getDuration();
        } catch (Exception ex) {
            duration = -1;
        } finally {
            if (mp != null) {
                mp.release();
            }
        }
        return duration;
    }

    /**
     * Returns a started player with this object as its completion listener, or null if any step
     * throws; play() treats null as the error case.
     */
    private MediaPlayer startPlayer(String path) {
        MediaPlayer mp;
        try {
            mp = createPlayer(path, streamType);
            mp.setOnCompletionListener(this);
            // 开始播放
            mp.start();
        } catch (Exception ex) {
            mp = null;
        }
        return mp;
    }

    /**
     * Runs when a clip plays to its end: frees the player, drops focus and mute, tells listeners
     * onComplete, then returns to idle; streamType is left unchanged.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {

        // 播放正常结束，停止播放
        mp.reset();
        mp.release();

        // The field is cleared only when it still refers to the finished player.
        if (player != null && player.equals(mp)) {
            // 置空引用
            player = null;
        }

        // 停止播放，抛弃音频焦点
        audioManager.abandonAudioFocus(this);
        unmuteStream();

        // The id and path are copied so that listeners receive the finished clip's values before
        // the fields are reset below.
        final int id = currentId;
        final String path = currentPath;

        // 播放结束回调
        for (SoftReference<AudioPlayListener> ref : listeners) {
            if (ref != null) {
                AudioPlayListener listener = ref.get();
                if (listener != null) {
                    listener.onComplete(id, path);
                }
            }
        }

        currentId = -1;
        currentPath = null;
    }

    public final void stop() {
        stopPlayback(true);
    }

    /**
     * Stops and frees any player, drops focus, unmutes, optionally restores STREAM_MUSIC, then
     * notifies onFocusStop and goes idle; listeners are called even when nothing was playing,
     * receiving -1 and null.
     */
    public final void stopPlayback(boolean reset) {

        // 正在播放，则停止播放
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }

        // 放弃音频焦点
        audioManager.abandonAudioFocus(this);
        // The unmute must come before the streamType reset below, because unmuteStream checks
        // streamType; reversing them would leave the music stream muted after a
        // notification-stream clip.
        unmuteStream();

        if (reset && streamType != AudioManager.STREAM_MUSIC) {
            streamType = AudioManager.STREAM_MUSIC;
        }

        // 播放停止回调
        for (SoftReference<AudioPlayListener> ref : listeners) {
            if (ref != null) {
                AudioPlayListener listener = ref.get();
                if (listener != null) {
                    listener.onFocusStop(currentId, currentPath);
                }
            }
        }

        currentId = -1;
        currentPath = null;
    }

    public interface AudioPlayListener {

        /**
         * 音频播放时发生错误时回调
         * 
         * @param msg 错误信息
         */
        void onError(String msg);

        /**
         * 音频播放开始时回调
         * 
         * @param duration 音频时长
         */
        void onStart(int duration);

        /**
         * 音频播放正常结束时回调
         * 
         * @param id 音频id
         * @param path 音频文件路径
         */
        void onComplete(int id, String path);

        /**
         * 音频播放被停止时回调
         * 
         * @param id 音频id
         * @param path 音频文件路径
         */
        void onFocusStop(int id, String path);
    }
}
