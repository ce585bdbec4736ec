/*
 * Connects the voice recorder's callbacks to the record dialog by writing into its package-private
 * fields.
 */
package unnamed;

final class VoiceRecordAdapter implements VoiceManager.RecordEventListener {
    final VoiceRecordDialog dialog;

    VoiceRecordAdapter(VoiceRecordDialog voiceRecordDialog) {
        this.dialog = voiceRecordDialog;
    }

    @Override
    public final void onInitComplete(RecordGestureListener recordGestureListener) {
        // The record layout starts disabled in the dialog's constructor, so recording cannot begin
        // until this installs the gesture listener and enables it.
        this.dialog.recordLayout.gestureListener = recordGestureListener;
        this.dialog.recordLayout.setEnabled(true);
    }

    @Override
    public final void onRecordComplete(String filePath, int duration) {
        // Clearing voiceResult switches the dialog to the new recording: play and confirm become
        // clickable, and fillInfo loads path and duration into voiceRecord for playback.
        this.dialog.voiceResult = null;
        this.dialog.recordButton.setClickable(true);
        this.dialog.confirmLayout.setClickable(true);
        this.dialog.filePath = filePath;
        this.dialog.duration = duration;
        VoiceInfoFactory.fillInfo(this.dialog.context, this.dialog.voiceRecord, -1, filePath, this.dialog.duration);
    }
}
