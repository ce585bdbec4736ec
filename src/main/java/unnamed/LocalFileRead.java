/*
 * Reads a text file under the app's base storage directory and returns its content to the page
 * through the JS bridge. The request supplies "callbackId", a "path" relative to the base and an
 * "encoding". A path that resolves outside the base is refused.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalFileRead implements Runnable {
  final JSONObject request;
  final WebView webView;

  public LocalFileRead(JSONObject localJSONObject, WebView webView) {
    this.request = localJSONObject;
    this.webView = webView;
  }

  @Override
  public final void run() {
    boolean success = false;
    String content = "";
    String callbackId = null;
    String errorMessage;
    try {
      callbackId = this.request.getString("callbackId");
      String baseDir = StoragePaths.getBaseDir(BrivoViaClientApplication.getInstance());
      String filePath = baseDir + this.request.getString("path");
      String encoding = this.request.getString("encoding");
      // "path" is appended to the base directory as given, so isInsideBase decides after resolving
      // it; a path like "../x" lands outside and gives null content.
      content = isInsideBase(baseDir, filePath) ? ScriptFileWriter.readFile(filePath, encoding) : null;
      if (content != null) {
        // escape single quotes before handing the content to JS
        content = BrivoViaClientJSBridge.getSingleQuotePattern().matcher(content).replaceAll("\\'");
        success = true;
        errorMessage = "";
      } else {
        // Refused or unreadable files report failure, with empty content and an empty message.
        errorMessage = "";
        content = "";
      }
    }
    catch (JSONException localJSONException)
    {
      // A missing field reports failure with the JSON error message. If "callbackId" itself was
      // missing, the callback goes out with a null id.
      Logger.warn();
      errorMessage = localJSONException.getMessage();
    }
    BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, success, errorMessage, content);
  }

  private static boolean isInsideBase(String baseDir, String filePath) {
    try {
      String basePath = new File(baseDir).getCanonicalPath();
      String targetPath = new File(filePath).getCanonicalPath();
      // The trailing separator keeps sibling names from matching: base /a/b accepts /a/b/f but
      // rejects /a/bc/f.
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    } catch (IOException e) {
      // A path that cannot be resolved counts as outside.
      return false;
    }
  }
}
