/*
 * Calls cancel() on the AudioRecorder from the action-queue thread; queued by
 * VoiceRecorder.stopRecording.
 */
package unnamed;

final class StopRecorderRunnable implements Runnable {
    final VoiceRecorder recorder;

    StopRecorderRunnable(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        recorder.recorder.cancel();
    }
}
