/*
 * Fills a script detail view once the script engine reports whether its views were prepared. On
 * success it marks the view prepared, records whether a config settings view exists and keeps that
 * view on the detail view, then fetches the introduction view. The introduction view goes into
 * scriptContainer only when the engine returned one. If preparation failed or no introduction view
 * came back, the loading indicator is hidden and the bottom bar's middle button is disabled.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;

final class DetailUiPreparedListener implements OnUIPreparedListener {
    private final ScriptDetailView view;
    DetailUiPreparedListener(ScriptDetailView view) {
        this.view = view;
    }

    @Override
    public final void onUIPrepared(boolean z) {
        // This stays null when preparation fails, which sends control to the branch that disables
        // the middle button.
        View introductionView = null;
        if (z) {
            view.uiPrepared = true;
            view.loadingView.setVisibility(View.GONE);
            view.scriptContainer.setVisibility(View.VISIBLE);
            introductionView = ScriptEngine.getIntroductionView();
            view.hasConfigSettings = ScriptEngine.hasConfigSettingsView();
            Logger.debug("%s>>mHasScriptConfigSettingsView=" + view.hasConfigSettings, "ScriptDetail#");
            if (view.hasConfigSettings) {
                // When hasConfigSettings is false, configSettingsView is not touched, so a view
                // from an earlier preparation can remain in it.
                view.configSettingsView = ScriptEngine.getConfigSettingsView();
            }
        } else {
            view.loadingView.setVisibility(View.GONE);
            Logger.debug("%s>>into prepareScriptViews.,onUIPrepared failed.", "ScriptDetail#");
        }
        if (introductionView != null) {
            view.loadingView.setVisibility(View.GONE);
            // The middle button is enabled only when restarting is allowed; otherwise its current
            // state is left unchanged.
            if (view.restartAllowed) {
                view.home.bottomBar2.setMidButtonEnabled(true);
            }
            view.scriptContainer.setVisibility(View.VISIBLE);
            view.scriptContainer.removeView(introductionView);
            view.scriptContainer.removeAllViews();
            // detach the introduction view from any previous parent before adding it
            Object parent = introductionView.getParent();
            // The condition reduces to the parent being a ViewGroup. That whole parent is emptied
            // so the view has no parent, because Android rejects adding a view that already has
            // one.
            if (!(parent == null || !(parent instanceof ViewGroup))) {
                ((ViewGroup) parent).removeAllViews();
            }
            view.scriptContainer.addView(introductionView);
        } else {
            view.loadingView.setVisibility(View.GONE);
            view.home.bottomBar2.setMidButtonEnabled(false);
        }
        view.scriptContainer.invalidate();
        view.rootView.invalidate();
    }
}
