/*
 * Runnable that delivers an engine start state to an OnEngineStartListener when it runs. The
 * listener and the int state are captured at construction, so the value reported is the one passed
 * when the task was built.
 */
package com.rallano.octopus.api.pub;

import com.rallano.octopus.api.pub.listener.OnEngineStartListener;

/**
 * {@link OnEngineStartListener}回调函数所在的{@link Runnable}；用于回调到主线程
 */
class EngineStartTask implements Runnable {
    final ScriptEngine.EngineStartListenerWrapper owner;
    final OnEngineStartListener listener;
    final int engineState;

    EngineStartTask(ScriptEngine.EngineStartListenerWrapper owner, OnEngineStartListener listener,
            int engineState) {
        this.owner = owner;
        this.listener = listener;
        this.engineState = engineState;
    }

    @Override
    public void run() {
        listener.onEngineStarted(engineState);
    }
}
