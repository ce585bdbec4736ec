/*
 * Stack-based object pool holding at most 30 instances. acquire takes the most recently released
 * instance or returns null when the pool is empty. release adds an instance unless the pool is
 * full. There is no locking.
 */
package unnamed;

public final class ObjectPools {

    public static final class FixedSizePool<T> implements ObjectPool<T> {
        private int mPoolSize = 0;
        private final Object[] mPool = new Object[30];

        @Override
        public final T acquire() {
            if (this.mPoolSize > 0) {
                int lastPooledIndex = this.mPoolSize - 1;
                T instance = (T) this.mPool[lastPooledIndex];
                // The slot is cleared so the pool keeps no reference to an instance it has handed
                // out.
                this.mPool[lastPooledIndex] = null;
                this.mPoolSize--;
                return instance;
            }
            return null;
        }

        @Override
        public final boolean release(T instance) {
            int i = 0;
            boolean z = false;
            // Identity scan over the filled slots. Releasing an instance that is already pooled
            // throws IllegalStateException. When all 30 slots are full, release returns false and
            // the instance is not kept.
            while (true) {
                if (i >= this.mPoolSize) {
                    break;
                } else if (this.mPool[i] == instance) {
                    z = true;
                    break;
                } else {
                    i++;
                }
            }
            if (z) {
                throw new IllegalStateException("Already in the pool!");
            } else if (this.mPoolSize >= this.mPool.length) {
                return false;
            } else {
                this.mPool[this.mPoolSize] = instance;
                this.mPoolSize++;
                return true;
            }
        }
    }

    public interface ObjectPool<T> {
        T acquire();

        boolean release(T t);
    }
}
