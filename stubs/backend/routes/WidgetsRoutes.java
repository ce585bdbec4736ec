package backend.routes;

import backend.BackendServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the file server that ImageCropper uploads to (UploadImageOperation): "/uploadFile"
 * takes a multipart form of "params" (the client JSON whose data holds type, size "WxH", and for
 * pictures zoom and suffix) and "file" (the content). The file is kept (collection "uploads": id,
 * type, size, zoom, suffix, length) and served back at /uploads/ID.SUFFIX, the url the answer gives
 * (and, for pictures, as thumbnailsUrl).
 */
public final class WidgetsRoutes {
    private WidgetsRoutes() {
    }

    public static void register(final BackendServer server) {
        server.route("/uploadFile", call -> {
            Map<String, byte[]> parts = multipart(call.headers.get("content-type"), call.bytes);
            byte[] file = parts.get("file");
            if (file == null || file.length == 0) {
                return BackendServer.error(5000000, "no file");
            }
            JSONObject params = new JSONObject(new String(parts.getOrDefault("params", "{}".getBytes(StandardCharsets.UTF_8)),
                    StandardCharsets.UTF_8));
            JSONObject data = params.optJSONObject("data") != null ? params.optJSONObject("data") : new JSONObject();
            String suffix = data.optString("suffix", "");
            JSONObject record = new JSONObject();
            record.put("type", data.optInt("type"));
            record.put("size", data.optString("size"));
            record.put("zoom", data.optString("zoom"));
            record.put("suffix", suffix);
            record.put("length", file.length);
            record = server.store().add("uploads", record);
            String path = "/uploads/" + record.opt("id") + (suffix.isEmpty() ? "" : "." + suffix);
            final byte[] content = file;
            final String contentType = "jpg".equals(suffix) ? "image/jpeg" : suffix.isEmpty() ? "application/octet-stream" : "image/" + suffix;
            server.route(path, get -> BackendServer.raw(contentType, content));
            JSONObject answer = new JSONObject();
            answer.put("url", server.baseUrl() + path);
            answer.put("thumbnailsUrl", data.has("zoom") ? server.baseUrl() + path : "");
            return BackendServer.ok(answer);
        });
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delimiter, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                int from = headEnd + 4;
                int to = Math.max(from, next - 2);
                byte[] value = new byte[to - from];
                System.arraycopy(body, from, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
