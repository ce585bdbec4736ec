package unnamed;

import android.util.Log;

import java.io.Writer;

/**
 * Sends text to logcat one line at a time under the tag. A partial line waits in the buffer until
 * a newline, flush or close.
 */
public final class LogWriter extends Writer {
    private final String tag;
    private StringBuilder buffer;

    public LogWriter(String tag) {
        this.buffer = new StringBuilder(128);
        this.tag = tag;
    }

    @Override
    public final void close() {
        flushBuffer();
    }

    @Override
    public final void flush() {
        flushBuffer();
    }

    @Override
    public final void write(char[] chars, int offset, int length) {
        for (int i = 0; i < length; i++) {
            char c = chars[(offset + i)];
            // The newline itself is not logged, and an empty line logs nothing because empty
            // buffers are skipped.
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }

    private void flushBuffer() {
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            // Cleared after logging so no text is logged twice.
            this.buffer.delete(0, this.buffer.length());
        }
    }
}
