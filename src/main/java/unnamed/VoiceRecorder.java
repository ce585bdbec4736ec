/*
 * Runs the press-to-talk recording flow on top of an AudioRecorder. onStart checks storage and
 * busy, stops playback, mutes music, vibrates, attaches the panel and queues
 * PermissionCheckRunnable on a background ActionQueue. onRelease, or the timer's onFinish, either
 * discards the recording or queues stopping the recorder for sending. Recorder callbacks and queue
 * results come back as runnables posted through TaskRunner to the UI thread. Those runnables share
 * filePath, busy, hasFailed, startTime and timer with this class; busy is set when sending starts
 * and cleared by the result or failure runnable, which blocks overlapping recordings.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * 录音助手
 */
public final class VoiceRecorder implements RecordGestureListener, AudioRecorder.RecordListener {

    public interface RecordResultListener {
        // 停止播放语音
        void stopPlaying();

        // 获取语音时长
        int getDuration(String filePath);

        // 声音结束回调方法
        void onRecordComplete(String filePath, int duration/* seconds */);
    }

    private final boolean paused = false;
    private final String tag = "VoiceRecordHelper";

    /* 是否发送录音的标记 */
    public static boolean isCancelled = false;

    /**
     * Set by VoiceManager.createRecorder; it supplies stopPlaying, the file duration and the final
     * onRecordComplete.
     */
    public RecordResultListener listener;

    Context context;
    AttachablePanel view;

    /**
     * Limits in milliseconds: maxDuration drives the countdown and caps the reported seconds;
     * minDuration is the shortest release that is still sent.
     */
    protected final int maxDuration;
    protected final int minDuration;
    /**
     * Volume updates are forwarded to the panel only once every volumeInterval + 1 calls.
     */
    private final int volumeInterval = 10;

    private AudioManager audioManager;
    private Vibrator vibrator;
    /**
     * Single background thread that runs the recorder start, stop and cancel steps in the order
     * they are enqueued.
     */
    private ActionQueue actionQueue;

    /**
     * Path of the temporary voice file, set by PermissionCheckRunnable and cleared by
     * RecordResultRunnable.
     */
    String filePath;
    AudioRecorder recorder;
    /**
     * Set when the timer runs out, so that the user's later release is ignored.
     */
    private boolean stopped;
    /**
     * Set when onStart refuses or recording fails, so that the matching release does nothing.
     */
    boolean hasFailed;
    /**
     * True from startRecording until RecordResultRunnable or RecordFailedRunnable runs; onStart
     * refuses new recordings meanwhile.
     */
    boolean busy;

    RecordTimer timer;
    /**
     * Zero means recording has not started; PermissionResultRunnable sets it, and cancelTimer
     * resets it.
     */
    long startTime = 0;
    long duration = 0;
    /**
     * Counts skipped volume callbacks between forwarded updates.
     */
    int volumeCounter = 0;

    /**
     * The action-queue thread is started here, so background steps can be queued from the first
     * gesture.
     */
    public VoiceRecorder(Context context, AttachablePanel recordView, int minDuration, int maxDuration) {
        this.context = context;
        this.view = recordView;
        this.recorder = new AudioRecorder(this);
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // 创建后台任务队列
        this.actionQueue = new ActionQueue("VoiceRecordActionQueue");

        // 启动后台任务线程
        this.actionQueue.start();
    }

    // 置空资源，释放内存
    public final void release() {
        // Every use of view checks for null, so later callbacks simply skip panel updates after
        // release.
        view = null;
        if (actionQueue != null) {
            actionQueue.queue.add(new Object());
        }
    }

    private void unmuteStream() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Marks the timer cancelled and removes its pending tick message (what=1), so no further tick
     * reaches the view; resetting startTime makes a later release count as never started.
     */
    final void cancelTimer() {
        if (timer != null) {
            timer.cancelled = true;
            timer.handler.removeMessages(1);
            timer = null;
        }
        startTime = 0;
    }

    @Override
    public final void onStart() {

        // Both flags are cleared for each new press; the checks below may set hasFailed again.
        stopped = false;
        hasFailed = false;

        // 内存卡不存在，则无法录音
        if (!StorageChecker.isAvailable()) {
            // A refused press sets hasFailed so that its release is ignored, and nothing is muted
            // or queued.
            ToastUtil3.showTextRes(R.string.al_tip_sdcard_disabled);
            hasFailed = true;
            return;
        }
        // 如果上一次未录制完毕
        else if (busy) {
            ToastUtil3.showTextRes(R.string.al_tip_previous_voice_recording);
            hasFailed = true;
            return;
        }

        // 如果录音回调 (检测是否有程序正在播放，有则停止)
        if (listener != null) {
            // Stops any voice clip that is playing before the music stream is muted and recording
            // begins.
            listener.stopPlaying();
        }

        // 静音媒体音量(避免录音时干扰播放音量混响)
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        // 短震动提示开始录音
        vibrator.vibrate(30L);
        // The panel is shown right away, before the permission check result comes back.
        if (view != null) {
            view.attachToParentView();
        }

        // 开始录音
        actionQueue.enqueue(new PermissionCheckRunnable(this));
    }

    @Override
    public final void onMove(boolean outside) {
        if (view != null) {
            if (outside) {
                view.onMoveOutSide();
            } else {
                view.onMoveInSide();
            }
        }
    }

    @Override
    public final void onCancel() {
        // 重置画面布局(removeFromParentView)
        resetUi();
        // 停止录音
        stopRecording();
    }

    @Override
    public final void onRelease() {
        // A release after the timer ended the recording, or after a refused or failed start, has
        // nothing left to do.
        if (stopped || hasFailed) {
            return;
        }

        // 未开始录音就松开
        if (startTime == 0) {
            // startTime is still 0 when the permission result has not arrived or recording failed
            // to start, so the recorder is cancelled and the too-short path runs.
            unmuteStream();
            actionQueue.enqueue(new ShortRecordRunnable(this));
        } else {
            // 计算录音时长
            duration = System.currentTimeMillis() - startTime;
            // 小于最小可录音时长
            if (duration < minDuration && view != null && view.isAttach()) {
                // 停止录音
                stopRecording();
                // Reached when the press was shorter than minDuration while the panel was
                // attached, for example 400 ms with minDuration 1000; the recording is cancelled,
                // not sent, and busy stays false.
                ToastUtil3.showTextRes(R.string.voice_record_duration_short);
                // 取消发送语音标记
                isCancelled = true;
            } else {
                // 发送语音
                isCancelled = false;
                // 结束录音并发送
                startRecording();
            }

            // 重置画面布局(removeFromParentView)
            resetUi();
        }
    }

    /**
     * Discard path: it unmutes music and queues a cancel of the recorder, so no result is
     * delivered for this recording.
     */
    private void stopRecording() {
        // 恢复媒体音量
        unmuteStream();
        // 取消录音
        actionQueue.enqueue(new StopRecorderRunnable(this));
    }

    /**
     * Cancels the countdown and detaches the panel; it is shared by release, cancel, the timer's
     * restart step and the short-recording path.
     */
    final void resetUi() {
        cancelTimer();
        if (view != null) {
            view.removeFromParentView();
        }
    }

    // 结束录音，完成后回调结果
    final void startRecording() {
        // 恢复媒体音量
        unmuteStream();
        // 停止录音器
        actionQueue.enqueue(new StartRecorderRunnable(this));
        // 录音器已忙
        busy = true;
    }

    /**
     * May come from the recorder's threads, so handling is reposted to the UI thread.
     */
    @Override
    public final void onRecordFailed() {
        TaskRunner.runOnUiThread(new RecordFailedRunnable(this));
    }

    @Override
    public final void onRecordFinished(long duration) {
        int voiceDuration;
        // A recorder-reported duration of 100 or less, or having no listener, yields -1, which
        // RecordResultRunnable shows as a failure. Otherwise the saved file is measured in
        // milliseconds, and that value is rounded to seconds later.
        if (duration > 100 && listener != null) {
            String path = filePath;
            voiceDuration = listener.getDuration(path);
        } else {
            voiceDuration = -1;
        }

        // 录音完成，在主线程中发送消息与回调
        TaskRunner.runOnUiThread(new RecordResultRunnable(this, voiceDuration));
    }

    @Override
    public final void onVolumeChanged(int volume) {
        // 控制更新频率
        if (volumeCounter < volumeInterval) {
            // With volumeInterval 10, calls one to ten only raise the counter, and the eleventh
            // posts the update and starts the count again.
            volumeCounter++;
        } else {
            volumeCounter = 0;
            // 音量变化，在主线程中回调
            TaskRunner.runOnUiThread(new VolumeChangedRunnable(this, volume));
        }
    }

    /*
     * 录音计时器
     */
    final class RecordTimer extends CountdownTimer {

        /**
         * Counts down from the given number of milliseconds, usually maxDuration, updating the
         * panel on each step.
         */
        public RecordTimer(long millisInFuture) {
            super(millisInFuture);
        }

        @Override
        public final void onProgress(long millisUntilFinished) {
            if (view != null) {
                view.onTimeChanged(millisUntilFinished);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (view != null) {
                view.onTimeChanged(millisUntilFinished);
            }
        }

        /**
         * Auto-ends a recording at the limit: stopped blocks the user's later release, the panel
         * shows zero, and 200 ms later RestartRecordRunnable resets the UI and stops the recorder
         * so the clip is sent.
         */
        @Override
        public final void onFinish() {
            stopped = true;
            duration = System.currentTimeMillis() - startTime;
            if (view != null) {
                view.onTimeChanged(0);
            }
            // 延迟 200 毫秒结束录音
            TaskRunner.postDelayed(200L, new RestartRecordRunnable(VoiceRecorder.this));
        }
    }
}
