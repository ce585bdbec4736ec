/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.utility.SignatureVerifier:
 * whether a core file (an APK or jar) is signed like the installed package it claims to come from.
 */
package com.uc.webview.export.internal.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

public final class SignatureVerifier {
    private SignatureVerifier() {
    }

    /** True when the file's signatures equal those of packageName as installed. */
    @SuppressWarnings("deprecation")
    public static boolean verify(String filePath, Context context, Context packageContext, String packageName, Object statCallback) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null) {
                return false;
            }
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            return a.length > 0 && Arrays.equals(a, b);
        } catch (Exception e) {
            Log.e("SignatureVerifier", "verify " + filePath, e);
            return false;
        }
    }
}
