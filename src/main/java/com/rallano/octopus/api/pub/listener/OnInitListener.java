package com.rallano.octopus.api.pub.listener;

/** The result of binding the engine: onInited with its state, or onTimeOut when it did not answer. */
public interface OnInitListener {
    void onInited(int state);

    void onTimeOut();
}
