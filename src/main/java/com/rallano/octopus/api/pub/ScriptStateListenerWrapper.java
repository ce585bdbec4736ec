/*
 * Implements the start, finish and error callbacks of IOnScriptRunningStateListener.Stub by
 * packing each call's arguments into a ScriptStartTask, ScriptFinishTask or ScriptErrorTask. Each
 * task is handed to ScriptEngine.runOnMainThread, so the wrapped listener is not called from
 * inside the callback itself. Each task keeps a reference to this wrapper and reads the listener
 * field through it when it runs.
 */
package com.rallano.octopus.api.pub;

import com.rallano.octopus.api.IOnScriptRunningStateListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * @see OnScriptRunningStateListener
 */
final class ScriptStateListenerWrapper extends IOnScriptRunningStateListener.Stub {
    final OnScriptRunningStateListener listener;

    ScriptStateListenerWrapper(OnScriptRunningStateListener l) {
        listener = l;
    }

    @Override
    public final void onScriptStart(ScriptEntry scriptInfo) {
        // 转到主线程执行回调
        ScriptEngine.runOnMainThread(new ScriptStartTask(this, scriptInfo));
    }

    @Override
    public final void onScriptFinished(ScriptEntry scriptInfo, int finishedState) {
        // 转到主线程执行回调
        ScriptEngine.runOnMainThread(new ScriptFinishTask(this, scriptInfo, finishedState));
    }

    @Override
    public final void onScriptError(ScriptEntry scriptInfo, String error) {
        // 转到主线程执行回调
        ScriptEngine.runOnMainThread(new ScriptErrorTask(this, scriptInfo, error));
    }

    /**
     * Window moves are accepted here but not forwarded, so the wrapped listener gets no call for
     * them.
     */
    @Override
    public final void onWindowMoved(int y, int x) {

    }

}
