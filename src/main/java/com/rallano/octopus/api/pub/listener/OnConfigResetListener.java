/*
 * Told on the main thread whether default settings were restored.
 */
package com.rallano.octopus.api.pub.listener;

public interface OnConfigResetListener {
    void onConfigReseted(boolean success);
}
