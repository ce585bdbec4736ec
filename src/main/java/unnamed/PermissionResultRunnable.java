/*
 * Finishes a press on the UI thread with the result from PermissionCheckRunnable. On success it
 * clears the cancelled flag, replaces any old timer, records startTime and starts a RecordTimer
 * inline. On failure it marks the recording as not to be sent, cancels the recording and shows the
 * failure text.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Pair;

final class PermissionResultRunnable implements Runnable {

    final VoiceRecorder recorder;
    final Pair result;

    PermissionResultRunnable(VoiceRecorder recorder, Pair<Boolean, String> result) {
        this.recorder = recorder;
        this.result = result;
    }

    @Override
    public final void run() {
        // 启动计时器开始录音
        if ((Boolean) result.first) {

            // 恢复发送语音标记
            VoiceRecorder.isCancelled = false;
            // 取消旧的计时器
            recorder.cancelTimer();
            // 记录录音开始时间
            recorder.startTime = System.currentTimeMillis();
            // 创建录音计时器
            recorder.timer = recorder.new RecordTimer(recorder.maxDuration);
            // 启动计时器
            CountdownTimer timer = recorder.timer;
            // The timer is started here by hand. A limit of 1000 ms or less calls onFinish at
            // once. Otherwise, for example, maxDuration 60000 sets stopTimeInFuture to now plus
            // 60000, queues the first tick message 1000 ms later, and has onProgress show 60000
            // immediately.
            timer.cancelled = false;
            if (timer.millisInFuture <= 1000L) {
                timer.onFinish();
            }
            timer.stopTimeInFuture = SystemClock.elapsedRealtime() + timer.millisInFuture;
            timer.handler.sendMessageDelayed(timer.handler.obtainMessage(1), 1000L);
            timer.onProgress(timer.millisInFuture);
        } else {
            // 取消发送语音标记
            VoiceRecorder.isCancelled = true;
            // 录音停止操作
            recorder.onCancel();
            // 显示失败原因
            ToastUtil3.showText((String) result.second);
        }
    }
}
