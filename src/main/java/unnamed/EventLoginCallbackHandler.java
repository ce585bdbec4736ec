package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

/**
 * Login result of a booking started in the game calendar (EventListAdapter.performDownloadAction):
 * signed in, the booking goes on; otherwise the button is given back with its book label.
 */
final class EventLoginCallbackHandler extends JsonResultCallback {
    final EventListAdapter adapter;
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;

    EventLoginCallbackHandler(EventListAdapter adapter, LoginRequest request, DownLoadItemDataWrapper wrapper,
                              CircularProgressButton button) {
        super(request);
        this.adapter = adapter;
        this.wrapper = wrapper;
        this.button = button;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (success) {
            adapter.bookGame(wrapper, button);
        } else {
            button.setEnabled(true);
            button.setText(adapter.bookText);
        }
    }
}
