/*
 * Delivers the end of a recording on the UI thread and then clears filePath, busy and duration so
 * that the next press can start.
 */
package unnamed;

final class RecordResultRunnable implements Runnable {

    final VoiceRecorder recorder;
    final int elapsed;

    RecordResultRunnable(VoiceRecorder recorder, int elapsed) {
        this.recorder = recorder;
        this.elapsed = elapsed;
    }

    @Override
    public final void run() {

        // -1 means no usable recording and only shows a toast. Otherwise the milliseconds are
        // rounded to seconds and capped: 2400 rounds to 2; with maxDuration 60000, 61400 rounds to
        // 61, and since 61000 > 60000 the listener gets 60.
        if (elapsed == -1) {
            // 提示语音发送失败(未录到语音)
            String prompt = recorder.context.getString(R.string.al_tip_recorder_failure_0);
            ToastUtil3.showText(prompt);
        } else if (recorder.listener != null) {
            // 毫秒四舍五入为秒
            final int seconds = (int) Math.round(elapsed / 1000.0);
            // 超过最大时长则取最大时长
            final int duration = seconds * 1000 > recorder.maxDuration ? recorder.maxDuration / 1000 : seconds;
            // 回调录音结果
            recorder.listener.onRecordComplete(recorder.filePath, duration);
        }

        // 重置录音参数
        recorder.filePath = null;
        // Clearing busy here is what lets VoiceRecorder.onStart accept the next recording.
        recorder.busy = false;
        recorder.duration = 0;
    }
}
