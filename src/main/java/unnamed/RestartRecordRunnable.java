/*
 * Runs 200 ms after the record timer finishes: it cancels the timer, detaches the panel, then
 * stops the recorder so that the result is sent.
 */
package unnamed;

final class RestartRecordRunnable implements Runnable {

    final VoiceRecorder recorder;

    RestartRecordRunnable(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        // 重置画面布局(removeFromParentView)
        recorder.resetUi();
        recorder.startRecording();
    }
}
