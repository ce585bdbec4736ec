/*
 * Stand-in for the Agoo push SDK's settings (org.android.Config), which no registry serves: the
 * app key, secret, channel id, alias and push user token, kept in the app's preferences.
 */
package org.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each setter stores one value under its own key in the private agoo_config preferences and
 * applies it asynchronously. Each getter gives null until its key is set, and the security-mode
 * flag reads false because no method here writes it.
 */
public class Config {
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("agoo_config", Context.MODE_PRIVATE);
    }

    public static void setAppKey(Context context, String appKey) {
        prefs(context).edit().putString("app_key", appKey).apply();
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString("app_key", null);
    }

    public static void setAppSecret(Context context, String appSecret) {
        prefs(context).edit().putString("app_secret", appSecret).apply();
    }

    public static String getAppSecret(Context context) {
        return prefs(context).getString("app_secret", null);
    }

    public static void setTtId(Context context, String ttId) {
        prefs(context).edit().putString("tt_id", ttId).apply();
    }

    public static String getTtId(Context context) {
        return prefs(context).getString("tt_id", null);
    }

    public static boolean isAgooSoSecurityMode(Context context) {
        return prefs(context).getBoolean("so_security", false);
    }

    public static void setAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    public static void setPushUserToken(Context context, String token) {
        prefs(context).edit().putString("push_user_token", token).apply();
    }

    public static String getPushUserToken(Context context) {
        return prefs(context).getString("push_user_token", null);
    }

    public static void setRegistrationId(Context context, String id) {
        prefs(context).edit().putString("registration_id", id).apply();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("registration_id", null);
    }
}
