/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.interfaces.IWaStat: the SDK's
 * own counters (setup started, loaded, failed with a code), kept in SDKFactory.sStatData.
 */
package com.uc.webview.export.internal.interfaces;

import com.uc.webview.export.internal.SDKFactory;

public interface IWaStat {

    final class WaStat {
        private WaStat() {
        }

        /** Counts one event. */
        public static void stat(String key) {
            synchronized (SDKFactory.sStatData) {
                Object count = SDKFactory.sStatData.get(key);
                SDKFactory.sStatData.put(key, count instanceof Integer ? (Integer) count + 1 : 1);
            }
        }

        /** Keeps the last value given for the event (e.g. an error code). */
        public static void stat(String key, int value) {
            synchronized (SDKFactory.sStatData) {
                SDKFactory.sStatData.put(key, value);
            }
        }
    }
}
