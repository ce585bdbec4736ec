/*
 * Login callback created by DownloadAdapter.bookGame that keeps the item and its button, so a
 * booking that waits for login can finish once the login result arrives.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

final class BookGameCallback extends JsonResultCallback {
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;
    final DownloadAdapter adapter;
    
    BookGameCallback(DownloadAdapter downloadAdapter, LoginRequest request, DownLoadItemDataWrapper wrapper, CircularProgressButton button) {
        super(request);
        this.adapter = downloadAdapter;
        this.wrapper = wrapper;
        this.button = button;
    }
    
    @Override
    public final void onResult(boolean result, JSONObject obj) {
        // A true result submits the booking through the adapter. A false result re-enables the
        // button that bookGame disabled and sets its text to the game_booked string.
        if (result) {
            this.adapter.submitBook(this.wrapper, this.button);
        } else {
            this.button.setEnabled(true);
            this.button.setText(this.adapter.resources.getString(R.string.game_booked));
        }
    }
}
