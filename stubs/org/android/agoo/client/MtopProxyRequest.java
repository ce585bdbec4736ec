/*
 * Stand-in for the Agoo push SDK (org.android.agoo), which no registry serves: a request to the
 * push gateway (an api name and version, the session id and parameters).
 */
package org.android.agoo.client;

import java.util.HashMap;
import java.util.Map;

public class MtopProxyRequest {
    String api;
    String v;
    String sId;
    String appKey;
    String appSecret;
    final Map<String, String> params = new HashMap<String, String>();

    public void setApi(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
