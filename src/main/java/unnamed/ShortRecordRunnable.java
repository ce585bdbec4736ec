/*
 * Runs on the action queue when the press ends before recording began: it cancels the
 * AudioRecorder, then posts ShortRecordFinishRunnable to the UI thread.
 */
package unnamed;

final class ShortRecordRunnable implements Runnable {

    final VoiceRecorder recorder;

    ShortRecordRunnable(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        recorder.recorder.cancel();

        // 回调线程执行相应任务
        TaskRunner.runOnUiThread(new ShortRecordFinishRunnable(this));
    }
}
