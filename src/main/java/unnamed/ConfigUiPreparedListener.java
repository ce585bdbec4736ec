package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;

/**
 * Callback for ScriptConfigView's preparation. It shows the config settings view if the script has
 * one.
 */
final class ConfigUiPreparedListener implements OnUIPreparedListener {
    private final ScriptConfigView view;

    ConfigUiPreparedListener(ScriptConfigView view) {
        this.view = view;
    }

    @Override
    public void onUIPrepared(boolean z) {
        view.configView = null;
        if (z) {
            view.uiPrepared = true;
            view.loadingView.setVisibility(View.GONE);
            view.home.bottomBar2.setMidButtonEnabled(true);
            view.scriptContainer.setVisibility(View.VISIBLE);
            view.hasConfigView = ScriptEngine.hasConfigSettingsView();
            Logger.debug("%s>>mHasScriptConfigSettingsView=" + view.hasConfigView, "ScriptDetail#");
            if (view.hasConfigView) {
                view.configView = ScriptEngine.getConfigSettingsView();
            }
        } else {
            view.home.bottomBar2.setMidButtonEnabled(false);
            view.loadingView.setVisibility(View.GONE);
            Logger.debug("%s>>into prepareScriptViews.,onUIPrepared failed.", "ScriptDetail#");
        }
        // configView is cleared on each run, so only a view obtained by this preparation is
        // shown. With no config view, the button is disabled even after success.
        if (view.configView != null) {
            view.loadingView.setVisibility(View.GONE);
            view.home.bottomBar2.setMidButtonEnabled(true);
            view.scriptContainer.setVisibility(View.VISIBLE);
            view.scriptContainer.removeAllViews();
            // The engine lends the same view again; a page built before may still hold it.
            if (view.configView.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.configView.getParent()).removeView(view.configView);
            }
            view.scriptContainer.addView(view.configView);
        } else {
            view.loadingView.setVisibility(View.GONE);
            view.home.bottomBar2.setMidButtonEnabled(false);
            view.scriptContainer.removeAllViews();
        }
        view.scriptContainer.invalidate();
        view.contentView.invalidate();
    }
}
