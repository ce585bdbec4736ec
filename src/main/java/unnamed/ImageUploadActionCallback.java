/*
 * Passes ImageCropper's upload outcome to the owning ImageUploadAction. Success hands on the
 * UploadResult, which then gets the action's index; failure reports false with a null result,
 * which marks the queue as failed.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

final class ImageUploadActionCallback implements ImageCropper.UploadCallback {
    final ImageUploadAction action;

    ImageUploadActionCallback(ImageUploadAction action) {
        this.action = action;
    }

    @Override
    public final void onSuccess(UploadResult result) {
        this.action.notifyResult(true, result);
    }
    @Override
    public final void onFailure(RequestResult result) {
        this.action.notifyResult(false, null);
    }
}
