package unnamed;

import java.io.IOException;

/** Packs data a page hands to the client for sending (encryptDataSync): gzip, as the request bodies. */
public final class ByteZipUtil {
    private ByteZipUtil() {
    }

    /** The gzip of the data; null when it can't be packed. */
    public static byte[] encrypt(byte[] data) {
        try {
            return HttpRequestUtils.gzip(data);
        } catch (IOException e) {
            Logger.logException();
            return null;
        }
    }
}
