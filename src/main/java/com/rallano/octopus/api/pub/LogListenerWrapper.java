/*
 * Receives log text through the ILogListener.Stub callback. Instead of calling the LogListener
 * inline, it wraps each line in a LogMessageTask and hands it to ScriptEngine.runOnMainThread.
 */
package com.rallano.octopus.api.pub;

import com.rallano.octopus.api.ILogListener;
import com.rallano.octopus.api.pub.listener.LogListener;

/**
 * @see LogListener
 */
final class LogListenerWrapper extends ILogListener.Stub {
    final LogListener listener;

    LogListenerWrapper(LogListener l) {
        listener = l;
    }

    @Override
    public final void onLog(String info) {
        // 转到主线程执行回调
        ScriptEngine.runOnMainThread(new LogMessageTask(this, info));
    }

}
