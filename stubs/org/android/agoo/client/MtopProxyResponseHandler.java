/*
 * Stand-in for the Agoo push SDK (org.android.agoo), which no registry serves: the answer of a
 * request to the push gateway.
 */
package org.android.agoo.client;

public interface MtopProxyResponseHandler {
    void onSuccess(String response);

    void onFailure(String errorCode, String message);
}
