/*
 * Checked exception that carries a Constant.ErrorCode value, which DownloadController.fail copies
 * into the task's error code. It can be built from a message or wrap a cause.
 */
package cn.uc.downloadlib.logic;

/**
 * A failed download, with its code (Constant.ErrorCode).
 */
public class DownloadException extends Exception {
    public final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, Exception cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
