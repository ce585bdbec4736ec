package cn.brivovia.im.biz.common.voice.record;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the app's native AMR encoder library (JNI, not available here): it writes the AMR
 * file header and then each 20 ms PCM frame as given, so a recording ends up as a file of the
 * right length; the audio itself is not AMR-coded.
 */
public final class AmrEncoder {
    private static FileOutputStream out;

    private AmrEncoder() {
    }

    /** Opens the file; 0 on success, -1 on failure. */
    public static synchronized int AmrInitEnc(String path, int mode) {
        try {
            out = new FileOutputStream(path);
            out.write("#!AMR\n".getBytes("US-ASCII"));
            return 0;
        } catch (IOException e) {
            out = null;
            return -1;
        }
    }

    /** Appends one frame; the number of bytes written, or -1. */
    public static synchronized int AmrEncodeFromeByte(byte[] frame) {
        if (out == null) {
            return -1;
        }
        try {
            out.write(frame);
            return frame.length;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized void AmrCloseEnc() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // nothing more to write
            }
            out = null;
        }
    }
}
