/*
 * Receives the ImageCropper upload result for a voice confirmation. On success it re-enables
 * confirm, closes the loading dialog and logs a tracking event. It then passes a HobbyItem with
 * the uploaded URL, local path and duration to resultCallback and dismisses the dialog if it is
 * still showing. On failure it shows a toast and re-enables confirm, keeping the dialog open.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

final class VoiceUploadListener implements ImageCropper.UploadCallback {
    final VoiceRecordDialog dialog;

    VoiceUploadListener(VoiceRecordDialog voiceRecordDialog) {
        this.dialog = voiceRecordDialog;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        this.dialog.confirmLayout.setEnabled(true);
        UiHelper.dismissDialogSafely(this.dialog.loadingDialog);
        StatisticsTracker.getInstance().trackEvent("voicesuccess", "bjzl_jbzl");
        if (this.dialog.resultCallback != null) {
            HobbyItem item = new HobbyItem();
            item.subtitle = uploadResult.url;
            item.title = this.dialog.filePath;
            item.count = this.dialog.duration;
            this.dialog.resultCallback.onResult(item);
        }
        // The dismiss is skipped when the dialog is no longer showing, for example after the close
        // button was used during the upload.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        ToastUtil3.showToast(R.string.sns_voice_record_toast);
        UiHelper.dismissDialogSafely(this.dialog.loadingDialog);
        this.dialog.confirmLayout.setEnabled(true);
    }
}
