package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small HTTP server on the loopback address that web pages in a browser call to reach the app:
 * each request's query (and form body) parameters go to serve(), whose answer is sent back.
 * open() starts it on {@code port} (0: any free port, see getListeningPort()); close() stops it.
 */
public class SocketServer {

    /** A request: its method, path and parameters. */
    public static class HttpRequest {
        public String method;
        public String uri;
        /**
         * Query and body parameters share this map; a name in both keeps the body's value, since
         * the body is parsed last.
         */
        public final Map<String, String> params = new HashMap<String, String>();
    }

    /** An answer: status, text content and headers. */
    public static class Response {
        public int status = 200;
        public String mimeType = "text/plain";
        public String content;
        /**
         * Insertion-ordered, so headers are written in the order they were added; adding a name
         * twice keeps only the last value.
         */
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Response(String content) {
            this.content = content;
        }

        public Response(int status, String content) {
            this.status = status;
            this.content = content;
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }
    }

    /**
     * Read by open(); with 0 the system picks a port, which only getListeningPort() then tells.
     */
    public int port;
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public SocketServer() {
    }

    public SocketServer(int port) {
        this.port = port;
    }

    public void open() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Copied to a local so close() setting the field to null does not break the loop;
                // the closed socket makes accept() throw and the loop end.
                ServerSocket socket = serverSocket;
                while (socket != null && !socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        }, "SocketServer request");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // An accept error after close() is expected and not logged.
                        if (!socket.isClosed()) {
                            Logger.error("SocketServer accept failed: %s", e);
                        }
                    }
                }
            }
        }, "SocketServer");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getListeningPort() {
        // -1 before open() and after close().
        return serverSocket != null ? serverSocket.getLocalPort() : -1;
    }

    public void close() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Logger.error("SocketServer close failed: %s", e);
            }
            // Cleared so a second close() does nothing and getListeningPort() gives -1.
            serverSocket = null;
        }
    }

    /** Answers a request; this one knows none. */
    public Response serve(HttpRequest request) {
        return new Response(404, "Not Found");
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            if (line == null) {
                return;
            }
            // Request line example: "GET /api?x=1 HTTP/1.1" gives method GET, uri /api and params
            // {x=1}.
            String[] parts = line.split(" ");
            HttpRequest request = new HttpRequest();
            request.method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            request.uri = q >= 0 ? target.substring(0, q) : target;
            if (q >= 0) {
                parseParams(target.substring(q + 1), request.params);
            }
            int length = 0;
            // Headers end at the first empty line; only Content-Length is used, and a non-numeric
            // value throws NumberFormatException, caught below as a RuntimeException.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            if (length > 0) {
                StringBuilder body = new StringBuilder();
                int read = 0;
                while (read < length) {
                    int c = reader.read();
                    if (c < 0) break;
                    body.append((char) c);
                    // The reader yields chars but Content-Length counts bytes, so each char is
                    // weighted by its UTF-8 length: 1 below 0x80, 2 below 0x800, 3 above, and 2
                    // for each half of a surrogate pair, 4 in all.
                    read += c < 0x80 ? 1 : (c < 0x800 || Character.isSurrogate((char) c)) ? 2 : 3;
                }
                parseParams(body.toString(), request.params);
            }
            Response response = serve(request);
            byte[] content = (response.content == null ? "" : response.content).getBytes("UTF-8");
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(response.status).append(response.status == 200 ? " OK" : " Error").append("\r\n");
            head.append("Content-Type: ").append(response.mimeType).append("; charset=utf-8\r\n");
            head.append("Content-Length: ").append(content.length).append("\r\n");
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            // Tells the client the connection will not be reused, matching the close in finally.
            head.append("Connection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes("UTF-8"));
            out.write(content);
            out.flush();
        } catch (IOException | RuntimeException e) {
            Logger.error("SocketServer request failed: %s", e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Splits on & and decodes name and value as UTF-8, so + becomes a space; a pair without = maps
     * to an empty value, e.g. "a=1&b" gives {a=1, b=}. A later duplicate overwrites an earlier
     * one.
     */
    private static void parseParams(String query, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            params.put(name, value);
        }
    }
}
