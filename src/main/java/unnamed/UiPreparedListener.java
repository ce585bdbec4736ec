package unnamed;

import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;

final class UiPreparedListener implements OnUIPreparedListener {
    final ScriptDetailView2 owner;

    UiPreparedListener(ScriptDetailView2 detailView2) {
        this.owner = detailView2;
    }

    public final void onUIPrepared(boolean prepared) {
        Logger.debug("%s>>onUIPrepared", "ScriptDetail#");
    }
}
