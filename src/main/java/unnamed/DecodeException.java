package unnamed;

/** A text could not be decoded. */
public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
