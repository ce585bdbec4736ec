/*
 * Runnable holding a ScriptEntry and error text captured at construction. When run, it calls
 * onScriptError with them on the listener held by its owning ScriptStateListenerWrapper.
 */
package com.rallano.octopus.api.pub;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * {@link ScriptEntry}出错的回调函数所在的{@link Runnable}；用于回调到主线程
 */
class ScriptErrorTask implements Runnable {
    final ScriptStateListenerWrapper owner;
    final ScriptEntry entry;
    final String error;

    ScriptErrorTask(ScriptStateListenerWrapper owner, ScriptEntry entry, String error) {
        this.owner = owner;
        this.entry = entry;
        this.error = error;
    }

    @Override
    public void run() {
        owner.listener.onScriptError(entry, error);
    }
}
