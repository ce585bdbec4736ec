/*
 * Runnable holding a ScriptEntry captured at construction. When run, it passes that entry to
 * onScriptStart on the listener held by its owning ScriptStateListenerWrapper.
 */
package com.rallano.octopus.api.pub;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * {@link ScriptEntry}开始执行回调函数所在的{@link Runnable}；用于回调到主线程
 */
class ScriptStartTask implements Runnable {
    final ScriptStateListenerWrapper owner;
    final ScriptEntry entry;

    ScriptStartTask(ScriptStateListenerWrapper owner, ScriptEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void run() {
        owner.listener.onScriptStart(entry);
    }
}
