/*
 * Uploads one local file, given by a content Uri in the request, with a raw HTTP POST and returns
 * the server's reply in a Bundle. The request's "filetype" picks both the query string and how the
 * reply is unpacked. For 0 the reply text is returned as is. For 1 it is read as JSON holding two
 * picture fields. The file is read fully into memory before the connection opens, and the upload
 * goes out through HttpURLConnection rather than the session helpers the other operations use.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class FileUploadOperation extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws DataException {
        Bundle bundle = new Bundle();
        try {
            String url;
            // Any filetype other than 0 or 1 returns null before the file is opened or anything is
            // sent.
            int fileType = request.getInt("filetype");
            switch (fileType) {
                case 0:
                    // With type 2, width 640 and height 480 this gives the request path plus
                    // "/uploadFile?type=2&dimen=640x480".
                    url = request.getRequestPath() + "/uploadFile?type=" + request.getInt("type") + "&dimen=" + request.getInt("width") + "x" + request.getInt("height");
                    break;
                case 1:
                    // Same as case 0 plus zoom and suffix; the suffix string is appended without
                    // encoding.
                    url = request.getRequestPath() + "/uploadFile?type=" + request.getInt("type") + "&dimen=" + request.getInt("width") + "x" + request.getInt("height") + "&zoom=" + request.getInt("zoom") + "&suffix=" + request.getString("suffix");
                    break;
                default:
                    return null;
            }
            // The Uri entry is a Parcelable, so the request needs a class loader that knows Uri
            // before getParcelable can unpack it.
            request.setClassLoader(Uri.class.getClassLoader());
            Uri uri = (Uri) request.getParcelable("uri");
            InputStream fileStream = context.getContentResolver().openInputStream(uri);
            // The whole file is buffered, 1024 bytes at a time until read returns -1, so its exact
            // length is known for the Content-Length header.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteStream.write(buffer, 0, read);
            }
            byte[] data = byteStream.toByteArray();
            byteStream.close();
            fileStream.close();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data");
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            // Connect timeout of 5 seconds and read timeout of 10 seconds, in milliseconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.connect();
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            outputStream.close();
            StringBuilder builder = new StringBuilder();
            int responseCode = connection.getResponseCode();
            // The builder is reused for the reply, so it is only filled here on failure; this
            // DataException is caught below and replaced.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                builder.append("error code:" + responseCode);
                throw new DataException(builder.toString());
            }
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // Lines are joined with no separator, so line breaks in the reply are dropped.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            String result = builder.toString();
            if (TextUtils.isEmpty(result)) {
                throw new DataException("result is null");
            }
            switch (fileType) {
                case 0:
                    bundle.putString("content", result);
                    break;
                case 1:
                    // optString yields "" for a missing field, so both keys are always present for
                    // filetype 1.
                    JSONObject json = new JSONObject(result);
                    bundle.putString("ori_pic", json.optString("ori_pic"));
                    bundle.putString("zoom_pic", json.optString("zoom_pic"));
                    break;
                default:
                    break;
            }
            return bundle;
        } catch (Exception e) {
            Logger.logError();
            throw new DataException("file upload fail");
        }
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        return null;
    }
}
