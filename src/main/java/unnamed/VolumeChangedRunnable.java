/*
 * Forwards one throttled volume level from VoiceRecorder to its panel on the UI thread, skipping
 * the update once the recorder has been released.
 */
package unnamed;

final class VolumeChangedRunnable implements Runnable {

    final VoiceRecorder recorder;
    final int volume;

    VolumeChangedRunnable(VoiceRecorder recorder, int volume) {
        this.recorder = recorder;
        this.volume = volume;
    }

    @Override
    public final void run() {
        if (recorder.view != null) {
            recorder.view.onVolumeChanged(volume);
        }
    }
}
