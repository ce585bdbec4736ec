/*
 * Single entry point for voice playback and recording. Playback calls register the given listener
 * on the shared AudioPlayer through one VoicePlayController, then either download and play or play
 * a local file. createRecorder builds a VoiceRecorder tied to a panel, wraps the caller's
 * RecordEventListener in a RecordListenerAdapter, and hands the recorder back as the gesture
 * listener.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

/**
 * 音频播放或录制功能管理类(facade 模式<br>
 */
public final class VoiceManager {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static VoiceManager sInstance;

    /**
     * The application context is stored, so the singleton does not keep whatever context was
     * passed in.
     */
    Context context;
    VoicePlayController controller;

    // 单例模式
    public static VoiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceManager(context);
        }
        return sInstance;
    }

    private VoiceManager(Context context) {
        this.context = context.getApplicationContext();
        controller = new VoicePlayController(this.context);
    }

    // 播放网络音频
    public final void play(VoicePlayButton button, VoiceInfo info, AudioPlayer.AudioPlayListener listener) {
        // Each call adds another listener entry to the shared AudioPlayer, which keeps entries
        // until their soft references clear.
        controller.addListener(listener);
        // The callback plays the file once a download started by this call completes.
        controller.play(button, info, new VoiceDownloadCallback(VoiceManager.this, button, info));
    }

    // 播放本地音频
    public final void playLocal(VoicePlayButton button, VoiceInfo info, AudioPlayer.AudioPlayListener listener) {
        controller.addListener(listener);
        controller.playFile(button, info);
    }

    // 创建录音助手
    public final VoiceRecorder createRecorder(AttachablePanel panel, int minDuration, int maxDuration,
            RecordEventListener listener) {
        // The panel is required because the recorder draws its recording UI through it.
        if (panel == null) {
            throw new NullPointerException("recording view can not be null");
        }
        VoiceRecorder recorder = new VoiceRecorder(context, panel, minDuration, maxDuration);
        recorder.listener = new RecordListenerAdapter(VoiceManager.this, listener);
        // The caller receives the recorder as its RecordGestureListener before createRecorder
        // returns, so it can wire touch events right away.
        listener.onInitComplete(recorder);
        return recorder;
    }

    /*
     * 录音事件监听
     */
    public interface RecordEventListener {
        // 初始化完成，返回手势监听器
        void onInitComplete(RecordGestureListener gestureListener);

        // 发送语音消息
        void onRecordComplete(String filePath, int duration/* seconds */);
    }
}
