package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

/**
 * 上传Model
 *
 */
public abstract class UploadAction {

    public interface ActionListener {
        void onActionFinished(UploadAction action, boolean success, UploadResult result);
    }

    // every upload action has a key, if two upload actions have the same key,
    // it will upload once
    protected String key;
    ActionListener listener;
    protected int index;
    private boolean running = false;

    public final String getKey() {
        return key;
    }

    public final void start() {
        this.running = true;
        execute();
    }

    /**
     * Subclasses start the upload here. The queue counts each later notifyResult call as one
     * finished action.
     */
    protected void execute() {
    }

    /**
     * Stamps this action's index on the result so results can be sorted back into order. With no
     * listener, nothing is reported.
     */
    protected final void notifyResult(boolean success, UploadResult result) {
        running = false;
        if (listener != null) {
            if (result != null) {
                result.index = index;
            }
            listener.onActionFinished(this, success, result);
        }
    }
}
