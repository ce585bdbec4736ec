package unnamed;

import android.util.Base64;

/** Turns the Base64 texts that the account server and the stores keep back into bytes. */
public final class PasswordEncoder {
    public static byte[] decode(String text) throws DecodeException {
        if (text == null) {
            throw new DecodeException("null");
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new DecodeException(e.getMessage());
        }
    }

    /** A kept password as its bytes. */
    public static byte[] decrypt(String text) throws DecodeException {
        return decode(text);
    }
}
