/*
 * Told on the main thread whether config values were kept.
 */
package com.rallano.octopus.api.pub.listener;

public interface OnConfigSaveListener {
    void onConfigSaved(boolean success);
}
