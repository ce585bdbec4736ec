package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a stream to the end as UTF-8 text, and gives the MD5 signature of a text. */
public final class StreamReader {
    private StreamReader() {
    }

    public static String readToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.logException();
            return null;
        }
    }

    /** The MD5 of the text in lower-case hex. */
    public static String digest(String text) {
        return ToastUtil3.encodePassword(text);
    }
}
