/*
 * Posts JSON to the API server and downloads URLs into streams. An outgoing body is gzipped and
 * then encoded; a reply is decoded and then gunzipped, in the reverse order. Downloads make at
 * least two attempts and follow redirects. After a failure, a download switches between a host
 * name and an IP address.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import cn.brivovia.library.storage.cache.KVCacheManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public final class HttpRequestUtils {
    /**
     * 上传json数据
     *
     * @param data      json格式的数据
     * @return 返回json格式的数据；数据为null代表失败
     */
    @Deprecated
    public static JSONObject postJson(JSONObject data, JSONObject page, Context context, String path) {
        // Null data returns null without any request, and so does any exception, a non-200 status
        // or an empty reply body.
        JSONObject jsonObject = null;
        if (data != null) {
            HttpEntity entity = null;
            InputStream is = null;

            try {
                // The envelope holds the payload under "data", a generated "id", an optional
                // "page", and the fields added by ClientInfoHelper.
                JSONObject jo = new JSONObject();
                jo.put("data", data);
                jo.put("id", ToastUtil3.generateId());
                if (page != null) {
                    jo.put("page", page);
                }
                ClientInfoHelper.attachClientInfo(jo);
                String jsonStr = jo.toString();
                byte[] jsonArray = jsonStr.getBytes("utf-8");
                final int tryCount = 2;
                HttpResponse response = postWithRetry(context, path, jsonArray, tryCount);

                // postWithRetry returns whatever status it received, so the status is checked
                // here; a non-200 reply is not retried.
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    entity = response.getEntity();
                    String result = entity != null ? readGzipString(entity.getContent()) : null;
                    if (result != null) {
                        jsonObject = new JSONObject(result);
                    }
                }
            } catch (Exception e) {
                Logger.logError();
            } finally {
                ToastUtil3.closeQuietly(is);
                ToastUtil3.consumeQuietly(entity);
            }
        }
        return jsonObject;
    }

    /**
     * Makes up to maxTryCount attempts, counting down: with 2, the loop runs for remaining counts
     * 1 and 0 and then stops. Only exceptions cause a retry, and any response ends the loop. After
     * a failure with tries left, it sleeps (5 - left) * 2000 ms, so with 2 tries the single pause
     * is 8000 ms. After the last failure it returns null.
     */
    private static HttpResponse postWithRetry(Context context, String path, byte[] data, int maxTryCount) {
        HttpResponse response = null;
        while (--maxTryCount >= 0) {
            try {
                String url = ServiceFactory.getService(1).getApiServer();
                final StringBuilder builder = new StringBuilder(url);
                builder.append(path);
                builder.append("?platform=android");
                builder.append("&version=").append(VersionUtil.getVersionName(context));
                builder.append("&uuid=").append(AppUtils.getClientId());
                builder.append("&ch=").append(AppUtils.getChannelId(context));
                builder.append("&template_version=").append(AppUtils.getTemplateVersion(context));
                builder.append("&build=").append(context.getString(R.string.build));
                builder.append("&app_name=" + context.getString(R.string.app_name));
                builder.append("&app_flag=" + context.getString(R.string.app_flag));
                builder.append("&network=").append(NetworkUtil.getInstance().networkType);
                String serviceUrl = builder.toString();

                HttpPost request = new HttpPost(serviceUrl);
                // readGzipString undoes these two steps in reverse order.
                byte[] gzipArray = gzip(data);
                byte[] encodeArray = ByteCodec.encode(gzipArray);
                request.setHeader("Content-Type", "binary/octet-stream");
                ByteArrayEntity postEntity = new ByteArrayEntity(encodeArray);
                request.setEntity(postEntity);
                response = HttpClientHolder.getClient().execute(request);
                break;
            } catch (Exception e) {
                Logger.logError();
                if (maxTryCount > 0) {
                    SystemClock.sleep((5 - maxTryCount) * 2000);
                } else {
                    response = null;
                }
            }
        }
        return response;
    }

    /**
     * Closing the GZIP stream writes its trailer, which is why the bytes are taken only after
     * close.
     */
    public static byte[] gzip(byte[] data) throws IOException {
        byte[] result;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        OutputStream gos = new GZIPOutputStream(bos);
        gos.write(data);
        gos.flush();
        gos.close();
        result = bos.toByteArray();
        return result;
    }

    /**
     * Adds defaultChFlag and ucid to the URL through AppUtils.appendParams. app_name and app_flag
     * are added only for URLs starting with "http", which includes https. ucid is read from the KV
     * cache with 0 as the default. A null url or any failure returns null.
     */
    public static String buildSignedUrl(Context context, String url) {
        String result = null;
        try {
            JSONObject ji = new JSONObject();
            ji.put("defaultChFlag", "1");
            ji.put("ucid", String.valueOf(KVCacheManager.getInstance().getKVInt("ucid", 0)));
            if (url.startsWith("http")) {
                ji.put("app_name", context.getString(R.string.app_name));
                ji.put("app_flag", context.getString(R.string.app_flag));
            }
            result = AppUtils.appendParams(ji, url, true, false);
        } catch (Exception e) {
            Logger.logError();
        }
        return result;
    }

    /**
     * Reads the whole stream, decodes it with ByteCodec.decode, then gunzips the result into UTF-8
     * text. An empty body or a null decode result returns null. A corrupt gzip stream throws an
     * IOException.
     */
    private static String readGzipString(InputStream is) throws IOException {
        String result = null;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            if (n > 0) {
                baos.write(buffer, 0, n);
            }
        }
        if (baos.size() > 0) {
            byte[] fullData = ByteCodec.decode(baos.toByteArray());
            if (fullData != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(fullData);
                is = new GZIPInputStream(bais);
                // Clears the encoded bytes so that the same buffer collects only the decompressed
                // output.
                baos.reset();
                while ((n = is.read(buffer)) != -1) {
                    if (n > 0) {
                        baos.write(buffer, 0, n);
                    }
                }
                is.close();
                result = baos.toString("utf-8");
            }
        }
        return result;
    }


    /**
     * onProgress gets the running byte count and the content length, which is -1 when the server
     * sends none. onSuccess follows a complete copy, and onFailed runs only when the last attempt
     * fails.
     */
    public interface DownloadCallback {
        void onProgress(long current, long len);

        void onSuccess();

        void onFailed();
    }

    /**
     * 通过指定url，下载数据
     *
     * @return 返回结果；true 表示成功；false 表示失败
     */
    public static boolean downloadToFile(String url, File targetFile, DownloadCallback callback) {
        // FileOutputStream creates or truncates the file; if it cannot be opened, the method
        // returns false and no callback runs.
        try {
            OutputStream os = new FileOutputStream(targetFile);
            // downloadToStream raises this 1 to 2, so a file download gets two attempts.
            int maxTryCount = 1;
            return downloadToStream(url, os, maxTryCount, callback);
        } catch (OutOfMemoryError error) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 通过指定url，下载数据；失败时重试，最少尝试两次；重定向会自动跟随
     *
     * @param maxRedirectCount 最大尝试次数
     * @param callback         下载结果回调
     * @return 下载结果；true 表示成功；false 表示失败
     */
    public static boolean downloadToStream(String url, OutputStream targetStream, int maxRedirectCount, DownloadCallback callback) {
        // The count is an attempt count with a floor of two: 0, 1 and 2 all become 2, while 5
        // stays 5.
        final int minCount = 2;
        if (maxRedirectCount <= minCount) {
            maxRedirectCount = minCount;
        }

        String resourceUrl = url;
        // A non-null cached URL is used from the first attempt; once it fails, later attempts use
        // the plain URL.
        String cachedUrl = DnsResolver.getCachedIpUrl(url);

        if(cachedUrl != null){
            resourceUrl = cachedUrl;
        }

        int retryCount = 0;
        // The test increments retryCount, so inside the body it numbers the current attempt, from
        // 1 to maxRedirectCount.
        while (retryCount++ < maxRedirectCount) {
            SystemClock.elapsedRealtime();
            HttpURLConnection httpConn = null;
            InputStream is = null;
            try {
                URL u = new URL(resourceUrl);
                httpConn = (HttpURLConnection) u.openConnection();
                httpConn.setConnectTimeout(3000);
                httpConn.setReadTimeout(3000);
                httpConn.setRequestMethod("GET");

                // 以IP访问时需要手动指定原始域名
                if(DnsResolver.isIpAddress(u.getHost())){
                    // The Host header comes from DnsResolver.getHost(url), not from the IP address
                    // being connected to.
                    final String host = DnsResolver.getHost(url);
                    httpConn.setRequestProperty("Host", host);
                }

                // Follows 301 and 302 by opening the Location URL. This overwrites url, so later
                // attempts and host lookups use the last redirect target. The loop ends only by a
                // return, a break on another status, or an exception.
                while (true) {
                    int retCode = httpConn.getResponseCode();
                    if (retCode == 302 || retCode == 301) {
                        url = httpConn.getHeaderField("Location");
                        httpConn.disconnect();
                        u = new URL(url);
                        httpConn = (HttpURLConnection) u.openConnection();
                        httpConn.setConnectTimeout(3000);
                        httpConn.setReadTimeout(3000);
                        httpConn.setRequestMethod("GET");
                    } else if (retCode == 200) {
                        is = httpConn.getInputStream();
                        byte[] buffer = new byte[8192];
                        int read;
                        long current = 0;
                        // current is the total read so far; it is reported before each chunk is
                        // written.
                        long len = httpConn.getContentLength();
                        while ((read = is.read(buffer)) != -1) {
                            current += read;
                            if (callback != null) {
                                callback.onProgress(current, len);
                            }
                            targetStream.write(buffer, 0, read);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // A success is reported to DnsResolver only when it came on the second or
                        // a later attempt.
                        if(retryCount > 1){
                            DnsResolver.reportResult(true, resourceUrl, url, resourceUrl);
                        }

                        return true;
                    } else {
                        // Any other status ends this attempt without changing resourceUrl;
                        // onFailed is called only if this was the last attempt.
                        if (retryCount == maxRedirectCount) {
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.logError();
                // With no cached URL, only the first failure triggers a lookup. Later attempts use
                // url with its host replaced by the IP, or url itself if the lookup returns null.
                // Example with two attempts: attempt 1 throws, the lookup yields an IP, and
                // attempt 2 connects to that IP with the Host header set.
                if (cachedUrl == null) {
                    if (retryCount == 1) {
                        String hostname = DnsResolver.getHost(url);
                        String ip = DnsResolver.lookupIp(hostname);
                        if (ip != null) {
                            resourceUrl = DnsResolver.replaceHostWithIp(url, ip);
                        }else{
                            resourceUrl = url;
                        }
                        Logger.logDebug("UCDNS#after first retry, request tianlei ip " + ip);
                    }
                } else {
                    resourceUrl = url;
                }

                if (retryCount == maxRedirectCount && callback != null) {
                    callback.onFailed();
                }

                // Failures are reported to DnsResolver only from the second attempt on.
                if (retryCount > 1) {
                    DnsResolver.reportResult(false, resourceUrl, url, resourceUrl);
                }
            } finally {
                ToastUtil3.closeQuietly(is);
                // The caller's stream is closed once the body was reached (success, or a part
                // written that a retry must not add to) or after the last attempt, so this method
                // owns it once called; a failure before the body leaves it open for the retry.
                if (is != null || retryCount >= maxRedirectCount) {
                    ToastUtil3.closeQuietly(targetStream);
                }
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        }
        // Reached when every attempt failed, either by an exception or by a status other than 200,
        // 301 or 302.
        return false;
    }

}
