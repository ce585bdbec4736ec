/*
 * Network quality state and its helpers. Stopping the state schedules a NetQualityTask through
 * TaskRunner.postDelayed with a delay of 10000. That task uses measureHttpRtt and pingHost to
 * build a report and sends it with this object as the request listener. Both listener callbacks,
 * and onStart, clear the cached singleton, so the next getInstance builds a fresh object.
 * measureHttpRtt times a GET up to its status code, and pingHost reads the text of a three-packet
 * ping into JSON whose fields default to -1.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class NetQualityState extends BaseState implements RequestManager.RequestListener {
    /**
     * Formats the report's atm field as year-month-day hour:minute:second in the default time
     * zone.
     */
    static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static NetQualityState instance;

    public static NetQualityState getInstance() {
        if (instance == null) {
            instance = new NetQualityState();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {
    }

    @Override
    protected final void onStart(Context context) {
        instance = null;
    }

    @Override
    protected final void onStop(Context context) {
        TaskRunner.postDelayed(10000L, new NetQualityTask(this));
    }

    @Override
    protected final String getName() {
        return "NetQualityState";
    }

    static long measureHttpRtt(String url) {
        BufferedReader bufferedReader = null;
        long rtt = -1;
        HttpURLConnection httpURLConnection = null;
        try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Logger.info("net_quality#url - %s", url);
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // The 5000 ms connect and 6000 ms read time-outs limit how long one link can hold up
            // the sampling run.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(6000);
            long currentTimeMillis = System.currentTimeMillis();
            // Only this call falls inside the timed window, so the figure covers connecting and
            // receiving the status line, not downloading the body.
            httpURLConnection.getResponseCode();
            rtt = System.currentTimeMillis() - currentTimeMillis;
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            // The body is read to its end and logged line by line, and its content does not affect
            // the result.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                Log.d("net#", readLine);
            }
        } catch (Exception e) {
        } finally {
            // Closing the reader and the connection in finally releases them on success and
            // failure alike, and errors from close are ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return rtt;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // 10023 is the request type the sampling task uses for its upload, so only that reply logs
        // success.
        if (request.getRequestType() == 10023) {
            Logger.info("net_quality#send data to server success", new Object[0]);
        }
        // The singleton is cleared after any reply, success or error, so the next getInstance
        // starts from a new object.
        instance = null;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int statusCode, int errorCode, String errorDesc) {
        Logger.info("net_quality#send data to server error", new Object[0]);
        instance = null;
    }

    /**
     * Returns JSON with url, loss, avg and mdev, and any value that cannot be read keeps its -1
     * default. Suppose the output holds "0% packet loss" and "rtt min/avg/max/mdev =
     * 10.1/12.3/15.0/1.2 ms". Then loss becomes "0", avg becomes "12.3" and mdev becomes "1.2".
     * All three are stored as strings.
     */
    static JSONObject pingHost(String host) {
        JSONObject pingJson = new JSONObject();
        try {
            pingJson.put("url", host);
            pingJson.put("loss", -1);
            pingJson.put("avg", -1.0d);
            pingJson.put("mdev", -1.0d);
            // Only plain host names and addresses are passed to the shell command
            if (!Pattern.compile("[A-Za-z0-9][A-Za-z0-9._:-]*").matcher(host).matches()) {
                return pingJson;
            }
            // The ping sends three packets, and a line echoing a fixed marker follows it in the
            // same command text.
            String command = "ping -c 3 " + host + "\necho BRIVOVIA_CMD_END\n";
            Logger.info("net_quality#" + command, new Object[0]);
            String output = RootChecker.execCommand(command, false);
            // Null or empty output returns the defaults unchanged.
            if (TextUtils.isEmpty(output)) {
                return pingJson;
            }
            Matcher lossMatcher = Pattern.compile("(\\d+)(% packet loss)").matcher(output);
            if (lossMatcher.find()) {
                pingJson.put("loss", lossMatcher.group(1));
            }
            Matcher rttMatcher = Pattern.compile("rtt min/avg/max/mdev = (.*) ms").matcher(output);
            if (rttMatcher.find()) {
                // The captured text is min/avg/max/mdev, so index 1 is the average and index 3 the
                // deviation. Fewer than four parts leaves both at -1.
                String[] split = rttMatcher.group(1).split("/");
                if (split.length >= 4) {
                    pingJson.put("avg", split[1]);
                    pingJson.put("mdev", split[3]);
                }
            }
        } catch (Exception e) {
            Logger.warn();
        }
        Logger.info("net_quality#pingData - " + pingJson.toString(), new Object[0]);
        return pingJson;
    }
}
