/*
 * Keeps only the latest search's answer. search clears the stored result, bumps a generation
 * counter and posts the data in the background. The worker stores its answer only if no newer
 * search has started in the meantime. getResult reads the stored answer, which stays empty while a
 * search runs or after a failed post.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A gift page's search (searchGift): the page's query is posted to its search address in the
 * background; the page fetches the answer afterwards (getSearchResult), "" until it has come.
 */
public final class GiftSearchHelper {
    /**
     * This field is volatile so that getResult, which takes no lock, sees the answer written by
     * the worker thread.
     */
    private static volatile String result = "";
    private static int generation = 0;

    private GiftSearchHelper() {
    }

    public static void search(final String url, final String data) {
        final int id;
        synchronized (GiftSearchHelper.class) {
            result = "";
            // Reset and bump share one lock. If searches 1 and 2 start before 1 returns, then when
            // 1 finishes, id 1 is not generation 2, so its answer is dropped.
            id = ++generation;
        }
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                String answer = post(ServiceFactory.resolve(url), data);
                synchronized (GiftSearchHelper.class) {
                    if (id == generation) {
                        result = answer;
                    }
                }
            }
        });
    }

    public static String getResult() {
        return result;
    }

    private static String post(String url, String data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.logException();
            // Any failure, whether a bad address or a connection or read error, gives an empty
            // string, the same as having no answer yet.
            return "";
        } finally {
            if (connection != null) {
                // The connection is released in finally whether the post succeeded or not.
                connection.disconnect();
            }
        }
    }
}
