/*
 * Sends account service requests as HTTP POST and turns the replies into AccountApiResponse
 * objects. The static helpers and the two-argument sendRequest wrap the service name and data in a
 * RequestParams, then call the synchronized sendRequest, which picks the URL and hands off to
 * parsePost. parsePost encodes the body with ByteCodec, posts it through the HttpTransport,
 * decodes the reply and sorts failures by response code and page content, retrying some of them
 * once. Every path returns a non-null response, using AccountApiResponse.failure when nothing
 * usable came back.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责接口请求发送及解析
 */
public final class AccountServiceSender {

    /**
     * Created in the constructor and set to null at the end of parsePost, so one sender instance
     * serves one sendRequest call.
     */
    private HttpTransport httpWorker = null;

    /**
     * 构造器
     */
    public AccountServiceSender() {
        httpWorker = new HttpTransport();
    }

    /**
     * post请求，拼接好写好的parameters<br>
     *
     * @param service    String: post请求的服务名称
     * @param parameters ParamHolder: 请求的参数集合
     * @return 请求结果
     */
    public static AccountApiResponse sendParams(String service, ParamHolder parameters) {
        RequestParams params = new RequestParams(service);
        params.setData(parameters);
        AccountServiceSender sender = new AccountServiceSender();
        // A null source path makes sendRequest look up the server URL for this service.
        return sender.sendRequest(null, params.toString(), service);
    }

    /**
     * post请求，使用写好的dataJsonStr作为请求数据<br>
     *
     * @param sourcePath  String:请求的URL
     * @param service     String:请求的服务
     * @param dataJsonStr String:请求的Json数据
     * @return 请求结果
     */
    public static AccountApiResponse sendJson(String sourcePath, String service, String dataJsonStr) {
        RequestParams params = new RequestParams(service);
        try {
            // If the string is not valid JSON, the error is only logged and the request is still
            // sent.
            params.data = new JSONObject(dataJsonStr);
        } catch (JSONException e) {
            AccountLogger.error("RequestParams", "setDataJsonStr", dataJsonStr);
        }
        // A new sender per call, since each instance releases its transport after one request.
        AccountServiceSender sender = new AccountServiceSender();
        return sender.sendRequest(sourcePath, params.toString(), service);
    }

    /**
     * 发送post请求<br>
     *
     * @param service    请求的服务
     * @param parameters 请求的参数集合
     * @return 请求结果
     */
    public final AccountApiResponse sendRequest(String service, ParamHolder parameters) {
        RequestParams params = new RequestParams(service);
        params.setData(parameters);
        // A null source path makes the URL come from UrlProvider for this service.
        return sendRequest(null, params.toString(), service);
    }

    /**
     * 发送post请求<br>
     * <p/>
     * content 为req的内容<br>
     *
     * @param sourcePath 请求的URL
     * @param content    请求的内容
     * @param service    请求的服务
     * @return 请求结果
     */
    public final synchronized AccountApiResponse sendRequest(String sourcePath, String content, String service) {
        AccountApiResponse apiResponse = null;
        // An empty source path falls back to the service's server URL. Either way the service name
        // is appended, so base B and service login give B/login.
        String url =
                StringUtil.isEmpty(sourcePath) ? UrlProvider.getServerUrl(service) : sourcePath;
        url += "/" + service;

        if (StringUtil.isEmpty(url)) {
            apiResponse = AccountApiResponse.failure(service);
        } else {
            // Passing true lets parsePost retry once.
            apiResponse = parsePost(url, content, service, true);
            if (apiResponse == null) {
                apiResponse = AccountApiResponse.failure(service);
            }
        }
        return apiResponse;
    }

    /**
     * 发起HTTP post请求<br>
     *
     * @param url     String: 请求的URL
     * @param content String: 请求的content数据
     * @param service String: 请求的接口
     * @param isFirst boolean: 是否允许重试一次
     * @return 请求结果
     */
    private AccountApiResponse parsePost(String url, String content, String service, boolean isFirst) {
        AccountApiResponse apiResponse = null;
        // These strings prefix every log line for this request. errorInfo is rebuilt with the
        // response code once that code is known.
        String urlInfo = " url=" + url + "," + "service=" + service;
        String errorInfo = urlInfo + "," + "errorMsg=";
        // Any "password":"..." value in the body is masked to "*" before logging. The non-greedy
        // match stops at the first closing quote, so each password field is masked separately.
        AccountLogger.debug("SdkHttpWorker", "parsePost", "request:" + urlInfo + ","
                + "content=" + (content.contains("\"password\":\"") ? content.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"") : content));
        // The body is encoded with ByteCodec before posting, and a reply with content is decoded
        // with the same codec.
        byte[] compressContent = ByteCodec.encode(content.getBytes());
        try {
            byte[] responseByte = httpWorker.post(url, compressContent);
            // Read right after the post, so the code belongs to this request.
            int resultCode = httpWorker.getResponseCode();

            // Any non-empty body counts as a reply here: it is decoded and wrapped, and
            // AccountApiResponse interprets it. If decoding yields null, the body is treated as an
            // empty string.
            if (ByteCheck.hasContent(responseByte)) {
                String str = "";
                byte[] dataByte = ByteCodec.decode(responseByte);
                if (dataByte != null) {
                    str = new String(dataByte);
                }
                AccountLogger.debug("SdkHttpWorker", "parsePost", "response:" + urlInfo + ","
                        + "content=" + (str.contains("\"password\":\"") ? str.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"") : str));
                apiResponse = new AccountApiResponse(service, str);
            } else {
                // -4 is logged as the user closing the HTTP connection. It is answered with a
                // response built from -11 and an empty message, not with the generic failure.
                if (resultCode == -4) {
                    AccountLogger.debug("SdkHttpWorker", "parsePost", "用户主动断开HTTP连接");
                    apiResponse = AccountApiResponse.create(-11, "");
                } else {
                    errorInfo = urlInfo + "," + "responseCode=" + resultCode + "," + "errorMsg=";
                    // -1 is logged as no network and is not retried.
                    if (resultCode == -1) {
                        AccountLogger.debug("SdkHttpWorker", "parsePost", errorInfo + "client not network" + "," + "content=" + (responseByte != null ? new String(responseByte) : null));
                        apiResponse = null;
                    } else {
                        // For other codes the lowercased body is searched for markers. HTML or XML
                        // pages that mention wlan or "authentication is required" fail at once, as
                        // do non-markup bodies that contain "auth". Anything else is retried once
                        // with isFirst false, and a second failure is logged as an error.
                        String backMode = new String(responseByte).toLowerCase();
                        if (null != backMode) {
                            if (backMode.indexOf("<html") != -1 || backMode.indexOf("<?xml") != -1) {
                                if (backMode.indexOf("wlan") != -1) {
                                    AccountLogger.debug("SdkHttpWorker", "parsePost", errorInfo + "response m9decode failed" + "，category = wlan， content=" + (responseByte != null ? new String(responseByte) : null));
                                    apiResponse = null;
                                } else if (backMode.indexOf("authentication is required") != -1) {
                                    AccountLogger.debug("SdkHttpWorker", "parsePost", errorInfo + "response m9decode failed" + "，category = Authentication is required， content=" + (responseByte != null ? new String(responseByte) : null));
                                    apiResponse = null;
                                } else if (isFirst) {
                                    AccountLogger.debug("SdkHttpWorker", "parsePost", errorInfo + "response m9decode failed" + "," + "content=" + (responseByte != null ? new String(responseByte) : null));
                                    // The retry passes false so it cannot recurse again. Its
                                    // result, failure included, becomes this call's result.
                                    apiResponse = parsePost(url, content, service, false);
                                } else {
                                    AccountLogger.error("SdkHttpWorker", "parsePost", errorInfo + "response m9decode failed" + "," + "content=" + (responseByte != null ? new String(responseByte) : null));
                                    apiResponse = null;
                                }
                            } else {
                                if (backMode.indexOf("auth") != -1) {
                                    AccountLogger.debug("SdkHttpWorker", "parsePost", errorInfo + "response m9decode failed" + "，category = auth， content=" + (responseByte != null ? new String(responseByte) : null));
                                    apiResponse = null;
                                } else if (isFirst) {
                                    AccountLogger.debug("SdkHttpWorker", "parsePost", errorInfo + "response m9decode failed" + "," + "content=" + (responseByte != null ? new String(responseByte) : null));
                                    apiResponse = parsePost(url, content, service, false);
                                } else {
                                    AccountLogger.error("SdkHttpWorker", "parsePost", errorInfo + "response m9decode failed" + "," + "content=" + (responseByte != null ? new String(responseByte) : null));
                                    apiResponse = null;
                                }
                            }
                        }
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            AccountLogger.warning("SdkHttpWorker", "parsePost", errorInfo + e.getMessage());
            apiResponse = null;
        } catch (ClientProtocolException e) {
            AccountLogger.warning("SdkHttpWorker", "parsePost", errorInfo + e.getMessage());
            apiResponse = null;
        } catch (IOException e) {
            AccountLogger.warning("SdkHttpWorker", "parsePost", errorInfo + e.getMessage());
            apiResponse = null;
        } catch (IllegalStateException e) {
            AccountLogger.error("SdkHttpWorker", "parsePost", errorInfo + e.getMessage());
            apiResponse = null;
        } catch (Exception e) {
            AccountLogger.error("SdkHttpWorker", "parsePost", errorInfo + e.getMessage());
            apiResponse = null;
        }

        // Ensures callers always get a non-null result.
        if (null == apiResponse) {
            apiResponse = AccountApiResponse.failure(service);
        }
        // Releases the transport. A nested retry clears it too, but only after the outer call has
        // already read its response and response code.
        httpWorker = null;

        return apiResponse;
    }
}
