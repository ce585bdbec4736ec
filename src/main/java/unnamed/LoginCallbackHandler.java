/*
 * Finishes a booking that DownloadItemAdapter.performDownloadAction started while login was
 * needed. A successful login books the same item with the same button through the adapter's
 * bookGame. A failed login re-enables the button that performDownloadAction disabled.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

final class LoginCallbackHandler extends JsonResultCallback {
    final DownloadItemAdapter adapter;
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;

    LoginCallbackHandler(
            final DownloadItemAdapter downloadItemAdapter, final LoginRequest request, DownLoadItemDataWrapper wrapper, final CircularProgressButton button) {
        super(request);
        this.adapter = downloadItemAdapter;
        this.wrapper = wrapper;
        this.button = button;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (success) {
            // The wrapper and button are the ones captured at the tap, so the booking targets that
            // row even if the list has since scrolled.
            this.adapter.bookGame(this.wrapper, this.button);
        } else {
            this.button.setEnabled(true);
            this.button.setText(this.adapter.application.getString(R.string.game_booked));
        }
    }
}
