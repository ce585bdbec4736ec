/*
 * Turns the album picker's result bundle into a JSON array of picture URI strings and hands it to
 * the page's callback through BrivoViaClientJSBridge.
 */
package cn.brivovia.hybird.api.bridge;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page's chooseImage: the pictures picked in the album ("select_album_pictures") go back to the
 * page's callback as their addresses.
 */
public class ChooseImageResultListener extends IResultListener {
    final WebView webView;
    final JSONObject params;

    public ChooseImageResultListener(WebView webView, JSONObject params) {
        this.webView = webView;
        this.params = params;
    }

    @Override
    public void onResult(Bundle bundle) {
        JSONArray pictures = new JSONArray();
        // A null bundle or a missing list leaves the array empty; each Uri is sent in its toString
        // form.
        ArrayList<Uri> uris = bundle == null ? null : bundle.<Uri>getParcelableArrayList("select_album_pictures");
        if (uris != null) {
            for (Uri uri : uris) {
                pictures.put(uri.toString());
            }
        }
        // Success is reported only when at least one picture came back, so an empty or missing
        // list reaches the page as a failure with an empty array; a missing callbackId becomes "".
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, params.optString("callbackId"), pictures.length() > 0, "", pictures);
    }
}
