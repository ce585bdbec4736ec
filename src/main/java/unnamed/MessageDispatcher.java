/*
 * Handler callback that forwards each message's what and obj, cast to DataBundle, to the owning
 * BackgroundHandler's onMessage and marks it handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class MessageDispatcher implements Handler.Callback {

    final BackgroundHandler owner;

    MessageDispatcher(BackgroundHandler handler) {
        this.owner = handler;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        owner.onMessage(msg.what, (DataBundle) msg.obj);
        return true;
    }
}
