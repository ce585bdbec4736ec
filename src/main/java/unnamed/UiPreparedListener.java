package unnamed;

import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;

final class UiPreparedListener implements OnUIPreparedListener {
    final ScriptWebDetailView owner;

    UiPreparedListener(ScriptWebDetailView detailView2) {
        this.owner = detailView2;
    }

    public final void onUIPrepared(boolean prepared) {
        Logger.debug("%s>>onUIPrepared", "ScriptDetail#");
    }
}
