/*
 * Stand-in for the AMap location SDK's settings (com.amap.api.location.core), a device service:
 * the prompt to open the AMap app is never due (i() false); its texts and addresses are empty.
 */
package com.amap.api.location.core;

public class a_2 {
    static String shown = "1";

    public static boolean i() {
        return false;
    }

    public static void c(String value) {
        shown = value;
    }

    public static String b() {
        return "";
    }

    public static String c() {
        return "";
    }

    public static String d() {
        return "";
    }

    public static String e() {
        return "";
    }

    public static String f() {
        return "";
    }

    public static String g() {
        return "";
    }
}
