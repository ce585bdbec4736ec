package com.rallano.octopus.api;

import android.content.Context;
import android.view.View;

/**
 * The engine's script views: the part of the engine program that runs in the host's process (a
 * view can't cross a binder), which ScriptEngine loads by its class name. It builds a script's
 * introduction and config settings views from the script's folder and saves or resets the
 * settings; all on the main thread.
 */
public interface IScriptUi {
    /** Builds the views of the script in the folder; false when there is no script there. */
    boolean prepare(Context context, String scriptDir, int width, int height);

    boolean hasConfigSettingsView();

    View getConfigSettingsView();

    View getIntroductionView();

    /** Keeps the values of the config settings view for the script's next run. */
    boolean saveConfig();

    /** Puts the script's default settings back. */
    boolean resetConfig();
}
