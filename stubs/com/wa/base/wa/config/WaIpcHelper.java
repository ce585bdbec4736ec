/*
 * Stand-in for the WA statistics SDK's IPC helper (com.wa.base.wa), which no registry serves: the
 * broadcast "com.UCMobile.intent.action.DISABLE_WA_CATEGORY" with extra "category" disables a
 * category; getDisabledCategories lists them, comma separated.
 */
package com.wa.base.wa.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

public class WaIpcHelper {
    public static BroadcastReceiver receiver;
    static final Set<String> disabled = new LinkedHashSet<String>();

    public static synchronized String getDisabledCategories() {
        StringBuilder builder = new StringBuilder();
        for (String category : disabled) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(category);
        }
        return builder.toString();
    }

    public static class WaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String category = intent.getStringExtra("category");
            if (category != null) {
                synchronized (WaIpcHelper.class) {
                    disabled.add(category);
                }
            }
        }
    }
}
