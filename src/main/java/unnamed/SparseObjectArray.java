package unnamed;

/**
 * SparseArrays map integers to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices.
 *
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys. Removed entries are only marked and
 * are compacted lazily.</p>
 *
 * <p>It is possible to iterate over the items in this container using
 * {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using
 * <code>keyAt(int)</code> with ascending values of the index will return the
 * keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.</p>
 */
public final class SparseObjectArray<E> implements Cloneable {

	/**
	 * Marker for removed values
	 */
	public static final Object DELETED = new Object();
	/**
	 * Whether removed entries are waiting to be compacted
	 */
	public boolean garbage = false;
	/**
	 * Only the first size slots are used, and they are sorted ascending because the binary search
	 * depends on that order. Slots past size are spare capacity.
	 */
	public int[] keys;
	public Object[] values;
	/**
	 * Counts live and DELETED-marked slots alike until gc runs.
	 */
	public int size;

	@Override
	public final Object clone() {
		return copy();
	}

	/**
	 * Creates a new SparseArray containing no mappings.
	 */
	private SparseObjectArray(final byte flag) {
		int initialCapacity = ContainerArrayUtils.idealIntArraySize(10);
		keys = new int[initialCapacity];
		values = new Object[initialCapacity];
		size = 0;
	}

	/**
	 * Creates a new SparseArray containing no mappings.
	 */
	public SparseObjectArray() {
		this((byte) 0);
	}

	private SparseObjectArray<E> copy() {
		SparseObjectArray<E> clone = null;
		try {
			// The arrays are cloned so the copy and the original do not share them; the stored
			// value objects are still shared.
			clone = (SparseObjectArray<E>) super.clone();
			clone.keys = keys.clone();
			clone.values = values.clone();
		} catch (CloneNotSupportedException ignored) {
		}
		return clone;
	}

	/**
	 * get the mapped value
	 * @param key
	 * @return the mapped value, or null if there is none
	 */
	public final E get(final int key) {
		E v = null;
		int i = ContainerArrayUtils.binarySearchInts(keys, this.size, key);
		// A DELETED slot keeps its key, so a found index alone does not mean a live mapping.
		if (i >= 0 && values[i] != DELETED) {
			v = (E) this.values[i];
		}
		return v;
	}

	/**
	 * Removes the mapping at the specified index, if there was any.
	 */
	public final void remove(final int index) {
		// Takes an array index, not a key. The slot is only marked, and size stays the same until
		// gc.
		if (values[index] != DELETED) {
			values[index] = DELETED;
			garbage = true;
		}
	}

	/**
	 * Garbage collection: drops the entries marked as removed
	 */
	private void gc() {
		int n = size;
		int copy = 0;
		int[] keys = this.keys;
		Object[] values = this.values;

		// Moves each live entry down to the next free slot and keeps key order; keys [1,3,5] with
		// 3 deleted become [1,5] with size 2.
		for (int i = 0; i < n; i++) {
			Object val = values[i];
			if (val != DELETED) {
				if (i != copy) {
					keys[copy] = keys[i];
					values[copy] = val;
					// Nulling the old slot drops the reference so the moved value is held only
					// once.
					values[i] = null;
				}
				copy++;
			}
		}

		garbage = false;
		this.size = copy;
	}

	/**
	 * Adds a mapping from the specified key to the specified value,
	 * replacing the previous mapping from the specified key if there
	 * was one.
	 */
	public final void put(final int key, final E value) {
		int i = ContainerArrayUtils.binarySearchInts(keys, size, key);
		if (i >= 0) {
			values[i] = value;
		} else {
			// The search returns the bitwise complement of the insertion point; a result of -3
			// means insert at 2.
			i = ~i;
			// try to use the currently deleted elements
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
			} else {
				// Compacts only when full, so marked slots are reclaimed before the arrays grow.
				if (garbage && size >= keys.length) {
					// garbage collection
					gc();
					// entries have moved, find the insertion point again
					i = ~ContainerArrayUtils.binarySearchInts(keys, size, key);
				}
				// capacity expansion
				if (size >= keys.length) {
					// Grows only if the arrays are still full after any gc.
					int n = ContainerArrayUtils.idealIntArraySize(size + 1);
					int[] nkeys = new int[n];
					Object[] nvalues = new Object[n];
					System.arraycopy(keys, 0, nkeys, 0, keys.length);
					System.arraycopy(values, 0, nvalues, 0, values.length);
					keys = nkeys;
					values = nvalues;
				}
				// shift the later entries to make room
				if (size - i != 0) {
					System.arraycopy(keys, i, keys, i + 1, size - i);
					System.arraycopy(values, i, values, i + 1, size - i);
				}
				keys[i] = key;
				values[i] = value;
				size++;
			}
		}
	}

	/**
	 * Returns the number of key-value mappings that this SparseArray
	 * currently stores.
	 */
	public final int size() {
		// Runs gc first so the count leaves out removed entries.
		if (garbage) {
			gc();
		}

		return size;
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the key from the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 *
	 * <p>The keys corresponding to indices in ascending order are guaranteed to
	 * be in ascending order, e.g., <code>keyAt(0)</code> will return the
	 * smallest key and <code>keyAt(size()-1)</code> will return the largest
	 * key.</p>
	 */
	public final int keyAt(final int index) {
		// Indexes refer to compacted positions, so gc must run before the read.
		if (garbage) {
			gc();
		}

		return keys[index];
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the value from the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 *
	 * <p>The values corresponding to indices in ascending order are guaranteed
	 * to be associated with keys in ascending order, e.g.,
	 * <code>valueAt(0)</code> will return the value associated with the
	 * smallest key and <code>valueAt(size()-1)</code> will return the value
	 * associated with the largest key.</p>
	 */
	public final E valueAt(final int index) {
		if (garbage) {
			gc();
		}
		return (E) this.values[index];
	}

	/**
	 * Returns an index for which {@link #keyAt} would return the
	 * specified key, or a negative number if the specified
	 * key is not mapped.
	 */
	public final int indexOfKey(final int key) {
		if (garbage) {
			gc();
		}

		return ContainerArrayUtils.binarySearchInts(keys, size, key);
	}

	/**
	 * Removes all key-value mappings from this SparseArray.
	 */
	public final void clear() {
		// Only the values are nulled; the old keys stay but lie beyond size.
		int n = size;
		Object[] values = this.values;

		for (int i = 0; i < n; i++) {
			values[i] = null;
		}

		size = 0;
		garbage = false;
	}

	/**
	 * Returns the string representation of this container.
	 */
	@Override
	public final String toString() {
		String str;
		int size = size();
		if (size <= 0) {
			str = "{}";
		} else {
			// 28 characters per entry is only a presize for the builder.
			StringBuilder buffer = new StringBuilder(size * 28);
			buffer.append('{');
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					buffer.append(", ");
				}
				int key = keyAt(i);
				buffer.append(key);
				buffer.append('=');
				E value = valueAt(i);
				// Appending the map itself would call this toString again without end.
				if (value != this) {
					buffer.append(value);
				} else {
					buffer.append("(this Map)");
				}
			}
			buffer.append('}');
			str = buffer.toString();
		}
		return str;
	}
}
