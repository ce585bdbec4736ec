/*
 * Stand-in for the UT device-id SDK's string helpers (com.ta.utdid2), which no registry serves.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
