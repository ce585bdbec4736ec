/*
 * Stand-in for the Agoo push SDK (org.android.agoo), which no registry serves: the push
 * environment.
 */
package org.android.agoo.client;

public enum Mode {
    TAOBAO, TEST, PREVIEW
}
