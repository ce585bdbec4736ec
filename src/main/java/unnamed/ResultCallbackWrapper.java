package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;

import org.json.JSONObject;

/**
 * Result callback wrapper that notifies the given callback on success.
 */
public final class ResultCallbackWrapper extends JsonResultCallback {

    /**
     * {@link MyTreasureFragment}
     */
    final MyTreasureFragment fragment;

    /**
     * Original callback.
     */
    final MyTreasureFragment.Callback callback;

    /**
     * Initialize an instance with results handler.
     *
     * @param request The specified request
     */
    public ResultCallbackWrapper(MyTreasureFragment f, LoginRequest request, MyTreasureFragment.Callback callback) {
        super(request);
        fragment = f;
        this.callback = callback;
    }

    /**
     * Only a successful result reaches the callback. On failure nothing is called, and the JSON
     * body is ignored either way.
     */
    @Override
    public final void onResult(boolean success, JSONObject json) {
        if (success) {
            callback.onSuccess();
        }
    }

}
