package unnamed;

import java.io.InputStream;

/** Reads a response body: the stream and its length in bytes. */
interface StreamCallback {
    void readStream(InputStream inputStream, int length);
}
