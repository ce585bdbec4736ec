/*
 * JsonResultCallback built from a LoginRequest that keeps a link to its UcidDialogListener; its
 * onResult ignores the outcome.
 */
package unnamed;

import org.json.JSONObject;

final class TransferMessageRequest extends JsonResultCallback {
    final UcidDialogListener parent;

    TransferMessageRequest(UcidDialogListener ucidDialogListener, LoginRequest loginRequest) {
        super(loginRequest);
        this.parent = ucidDialogListener;
    }

    @Override
    public final void onResult(boolean success, JSONObject data) {
    }
}
