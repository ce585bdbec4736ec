/*
 * Told on the main thread whether the script's views were built.
 */
package com.rallano.octopus.api.pub.listener;

public interface OnUIPreparedListener {
    void onUIPrepared(boolean prepared);
}
