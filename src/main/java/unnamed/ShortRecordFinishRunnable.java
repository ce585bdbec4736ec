/*
 * UI-thread follow-up to ShortRecordRunnable: it marks the recording as not to be sent, resets the
 * timer and panel, and shows the too-short toast.
 */
package unnamed;

final class ShortRecordFinishRunnable implements Runnable {

    final ShortRecordRunnable starter;

    ShortRecordFinishRunnable(ShortRecordRunnable starter) {
        this.starter = starter;
    }

    @Override
    public final void run() {
        // 取消发送语音标记
        VoiceRecorder.isCancelled = true;
        // 重置界面
        starter.recorder.resetUi();

        ToastUtil3.showTextRes(R.string.al_tip_recorder_duration_short);
    }
}
