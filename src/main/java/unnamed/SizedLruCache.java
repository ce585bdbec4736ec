package unnamed;

import android.util.LruCache;

/**
 * An LruCache whose entries weigh what {@link #sizeOf(Object)} says of the value (1 each unless a
 * subclass says otherwise).
 */
public class SizedLruCache<K, V> extends LruCache<K, V> {

	public SizedLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected final int sizeOf(K key, V value) {
		return sizeOf(value);
	}

	protected int sizeOf(V value) {
		return 1;
	}
}
