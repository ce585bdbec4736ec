/*
 * Stand-in for the Agoo push SDK (org.android.agoo), which no registry serves: the UT version the
 * SDK reports with.
 */
package org.android.agoo.client;

public enum UT {
    USERTRUCE, UT
}
