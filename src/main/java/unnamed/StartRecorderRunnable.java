/*
 * Calls stop() on the AudioRecorder from the action-queue thread; queued by
 * VoiceRecorder.startRecording.
 */
package unnamed;

final class StartRecorderRunnable implements Runnable {
    final VoiceRecorder recorder;

    StartRecorderRunnable(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        recorder.recorder.stop();
    }
}
