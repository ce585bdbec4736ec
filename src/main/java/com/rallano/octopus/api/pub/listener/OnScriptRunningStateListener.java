package com.rallano.octopus.api.pub.listener;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/** The running state of a script, told on the main thread. */
public interface OnScriptRunningStateListener {
    void onScriptStart(ScriptEntry scriptEntry);

    /** @param state ScriptEntry.SCRIPT_STATE_* */
    void onScriptFinished(ScriptEntry scriptEntry, int state);

    void onScriptError(ScriptEntry scriptEntry, String error);

    /** The script's floating window was moved to (x, y). */
    void onWindowMoved(int x, int y);
}
