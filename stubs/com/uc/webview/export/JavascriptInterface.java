/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.JavascriptInterface: marks a method that
 * pages may call (the android core reads android.webkit.JavascriptInterface, which the app puts
 * beside it).
 */
package com.uc.webview.export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
