/*
 * Runnable holding a ScriptEntry and an int finish code captured at construction. When run, it
 * passes both to onScriptFinished on the listener held by its owning ScriptStateListenerWrapper.
 */
package com.rallano.octopus.api.pub;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * {@link ScriptEntry}执行结束的回调函数所在的{@link Runnable}；用于回调到主线程
 */
class ScriptFinishTask implements Runnable {
    final ScriptStateListenerWrapper owner;
    final ScriptEntry entry;
    final int finishCode;

    ScriptFinishTask(ScriptStateListenerWrapper owner, ScriptEntry entry, int finishCode) {
        this.owner = owner;
        this.entry = entry;
        this.finishCode = finishCode;
    }

    @Override
    public void run() {
        owner.listener.onScriptFinished(entry, finishCode);
    }
}
