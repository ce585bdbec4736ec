/*
 * Handles a recording failure on the UI thread. hasFailed makes a later onRelease return early,
 * and clearing busy lets the next onStart go ahead before the panel is reset and the error toast
 * is shown.
 */
package unnamed;

final class RecordFailedRunnable implements Runnable {

    final VoiceRecorder recorder;

    RecordFailedRunnable(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        // 设置录音状态(执行取消录音操作)
        recorder.hasFailed = true;
        // 重置录音状态
        recorder.busy = false;
        // 停止录音
        recorder.onCancel();
        // 提示录音失败
        ToastUtil3.showTextRes(R.string.al_tip_exception_found_in_recording);
    }
}
