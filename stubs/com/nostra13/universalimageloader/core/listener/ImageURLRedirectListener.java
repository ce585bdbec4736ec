/*
 * Stand-in for a listener of universal-image-loader that the served version (1.9.5) lacks: gives
 * the address an image is really loaded from (for example one sized for its view).
 */
package com.nostra13.universalimageloader.core.listener;

public interface ImageURLRedirectListener {
    String onRedirect(String url);
}
