/*
 * Connects VoiceRecorder's callbacks to the app. Stopping playback uses the shared AudioPlayer and
 * restores the music stream; the duration comes from opening the file with a MediaPlayer, in
 * milliseconds or -1; finished recordings are passed straight to the RecordEventListener.
 */
package unnamed;

final class RecordListenerAdapter implements VoiceRecorder.RecordResultListener {

    final VoiceManager manager;
    final VoiceManager.RecordEventListener listener;

    RecordListenerAdapter(VoiceManager manager, VoiceManager.RecordEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void stopPlaying() {
        AudioPlayer.getInstance(manager.context).stopPlayback(true);
    }

    @Override
    public final int getDuration(String path) {
        AudioPlayer.getInstance(manager.context);
        return AudioPlayer.getFileDuration(path);
    }

    @Override
    public final void onRecordComplete(String filePath, int duration) {
        listener.onRecordComplete(filePath, duration);
    }
}
