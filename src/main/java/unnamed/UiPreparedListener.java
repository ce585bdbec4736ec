/*
 * Receives the engine's UI-prepared callback and only writes a debug log entry tagged
 * ScriptDetail#, whatever the prepared value is.
 */
package unnamed;

import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;

final class UiPreparedListener implements OnUIPreparedListener {
    final ScriptWebDetailView owner;

    UiPreparedListener(ScriptWebDetailView detailView) {
        this.owner = detailView;
    }

    public final void onUIPrepared(boolean prepared) {
        Logger.debug("%s>>onUIPrepared", "ScriptDetail#");
    }
}
