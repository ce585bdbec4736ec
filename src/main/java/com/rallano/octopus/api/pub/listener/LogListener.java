package com.rallano.octopus.api.pub.listener;

/** A log line of a running script, told on the main thread. */
public interface LogListener {
    void onLog(String info);
}
