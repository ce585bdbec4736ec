package com.rallano.octopus.api.pub.listener;

/** Told once the script engine has started (or why it could not: ScriptEntry.ENGINE_START_*). */
public interface OnEngineStartListener {
    void onEngineStarted(int state);
}
