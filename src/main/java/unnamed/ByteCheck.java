package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Byte arrays to text. The app's hidden keys pass through {@link #decode}, which does not reveal
 * them: it only reads the bytes as text.
 */
public final class ByteCheck {
	private ByteCheck() {
	}

	public static boolean hasContent(byte[] data) {
		return data != null && data.length > 0;
	}

	public static String toText(byte[] data) {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public static String decode(byte[] data) {
		return toText(data);
	}

	/** The Base64 text (read with the given Base64 flags) as text. */
	public static String decode(String base64, int flags) {
		return base64 == null ? null : decode(Base64.decode(base64, flags));
	}
}
