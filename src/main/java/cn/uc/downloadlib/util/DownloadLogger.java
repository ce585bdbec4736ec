/*
 * Static helpers that send the library's info and error lines to the Android log under one tag.
 * The Throwable form logs the exception's text and its stack trace.
 */
package cn.uc.downloadlib.util;

import android.util.Log;

/**
 * The log of the download library (tag "UCDownload").
 */
public final class DownloadLogger {
    public static final String TAG = "UCDownload";

    private DownloadLogger() {
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
