/*
 * Receives the callback from ScriptEngine.prepareScriptViews started in ScriptDetailWindow.onShown
 * and only logs it, whatever the flag is.
 */
package unnamed;

import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;

final class ScriptUIPreparedListener implements OnUIPreparedListener {
    final ScriptDetailWindow owner;

    ScriptUIPreparedListener(ScriptDetailWindow scriptdetailwindow) {
        owner = scriptdetailwindow;
    }

    @Override
    public final void onUIPrepared(boolean flag) {
        Logger.debug("onUIPrepared");
    }
}
