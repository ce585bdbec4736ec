package unnamed;

/**
 * Checked exception declared by BarcodeWriter.encode.
 */
public final class WriterException extends Exception {
    /**
     * The constructors match Exception's three forms: no detail, a message, or a wrapped cause.
     */
    public WriterException() {
        super();
    }

    public WriterException(String message) {
        super(message);
    }

    public WriterException(Throwable cause) {
        super(cause);
    }
}
