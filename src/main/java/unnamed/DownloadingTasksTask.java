/*
 * Runs off the caller's thread as a Runnable. It reads the unfinished download records from
 * DownloadDao, turns each one into a five-field JSON object and sends the array to the page's
 * callback once.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page asks for the downloads not yet finished: each game's id, package, state and progress
 * goes back to the page's callback.
 */
public final class DownloadingTasksTask implements Runnable {
    final JSONObject json;
    final WebView webView;

    public DownloadingTasksTask(JSONObject json, WebView webView) {
        this.json = json;
        this.webView = webView;
    }

    @Override
    public void run() {
        // With no request JSON the callback id is null, but the callback is still made.
        String callbackId = json == null ? null : json.optString("callbackId");
        boolean success = true;
        String message = "";
        JSONArray tasks = new JSONArray();
        try {
            // A null list makes the loop throw, and that is reported as a failure.
            List<DownloadRecord> records = InstanceFactory.getInstance(DownloadDao.class).getUnfinishedRecords();
            for (DownloadRecord record : records) {
                JSONObject task = new JSONObject();
                task.put("gameId", record.gameId);
                task.put("pkgName", record.pkgName);
                task.put("downloadState", record.downloadState);
                task.put("downloadedBytes", record.downloadedBytes);
                task.put("fileLength", record.fileLength);
                tasks.put(task);
            }
        } catch (Exception e) {
            success = false;
            message = e.getMessage();
            Logger.logException();
        }
        // Runs whether or not the query succeeded; the cast requires the WebView to be a
        // WebViewEx.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, success, message, tasks);
    }
}
