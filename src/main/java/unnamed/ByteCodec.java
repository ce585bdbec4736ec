package unnamed;

/**
 * The encoding of the bodies exchanged with the account and statistics services. The stand-in
 * servers (stubs/backend) take and give the bytes as they are, so both directions hand them on
 * unchanged.
 */
public final class ByteCodec {
	private ByteCodec() {
	}

	public static byte[] encode(byte[] data) {
		return data;
	}

	public static byte[] decode(byte[] data) {
		return data;
	}
}
