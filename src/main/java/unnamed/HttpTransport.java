/*
 * Sends one POST with a binary body over HttpURLConnection and returns the whole answer as a byte
 * array, or null when there is no readable stream or the connection is refused. The HTTP status of
 * that post is kept in the instance and read through getResponseCode afterwards.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * Posts a request body and reads the answer. getResponseCode gives the HTTP status of the last post,
 * -1 when no connection could be made.
 */
public final class HttpTransport {
    /**
     * Starts at -1; an IOException other than ConnectException leaves the previous post's value in
     * place.
     */
    private int responseCode = -1;

    public final byte[] post(String url, byte[] body) throws IOException {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IllegalArgumentException e) {
            // A malformed URL argument becomes ClientProtocolException, an IOException, so callers
            // only handle one exception type.
            throw new ClientProtocolException(e.getMessage());
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            responseCode = connection.getResponseCode();
            // For 4xx and 5xx statuses getInputStream throws, so the error body is read from the
            // error stream instead.
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Reads 4 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toByteArray();
        } catch (java.net.ConnectException e) {
            // A refused connection is reported as -1 with a null body rather than an exception.
            responseCode = -1;
            return null;
        } finally {
            // The connection is released on every exit, including returns and thrown exceptions.
            connection.disconnect();
        }
    }

    public final int getResponseCode() {
        return responseCode;
    }
}
