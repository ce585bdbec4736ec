/*
 * Runnable that, when run, passes the message captured at construction to the listener held by its
 * owning LogListenerWrapper.
 */
package com.rallano.octopus.api.pub;

/**
 * {@link LogListener}回调到主线程的{@link Runnable}
 */
class LogMessageTask implements Runnable {
    final LogListenerWrapper owner;
    final String message;

    LogMessageTask(LogListenerWrapper owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.listener.onLog(message);
    }

}
