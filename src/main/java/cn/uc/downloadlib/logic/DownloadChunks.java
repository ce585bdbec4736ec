package cn.uc.downloadlib.logic;

/**
 * The pieces a download is read in.
 */
public final class DownloadChunks {
    /** The size of one read buffer. */
    public static final int BUFFER_SIZE = 16 * 1024;

    private DownloadChunks() {
    }

    /** A read buffer and where its bytes go in the file: position, and bytes done so far. */
    public static final class ChunkBuffer {
        public final byte[] data = new byte[BUFFER_SIZE];
        public long position;
        public long downloaded;
    }
}
