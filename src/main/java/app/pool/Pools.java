package app.pool;

import android.util.Log;

/**
 * Factory methods for creating object pools.
 */
public final class Pools {
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * The double cast is needed because Java will not cast Resetter<Object> straight to
     * Resetter<T>. It works for any T because the shared resetter never reads its argument.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createPool(int max, Factory<T> factory) {
        androidx.core.util.Pools.Pool<T> pool = new androidx.core.util.Pools.SynchronizedPool<T>(max);
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) NO_OP_RESETTER;
        return new FactoryPool<T>(pool, factory, resetter);
    }

    /**
     * Allocates objects to be pooled.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Allows objects to reset their state back to their initial values before they are re-used.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Implemented by pooled objects that track whether they have been released.
     */
    public interface Poolable {
        Releasable getReleasable();
    }

    /**
     * Wraps a backing pool. Empty takes are filled by the factory, and the released flag of
     * Poolable items follows whether the pool holds them.
     */
    public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        private static final String TAG = "FactoryPools";

        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final androidx.core.util.Pools.Pool<T> pool;

        public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating a new one when the pool is empty.
        @Override
        public T acquire() {
            // A null from the backing pool means it is empty.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The guard avoids building the log string unless verbose logging is on for this
                // tag.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }

            // Clearing the flag lets throwIfReleased pass again. getReleasable must return a
            // ReleasableImpl or the cast throws.
            if (result instanceof Poolable) {
                ((Releasable.ReleasableImpl) ((Poolable) result).getReleasable()).isReleased = false;
            }

            return result;
        }

        // Marks the instance as released, resets it and hands it back to the pool.
        @Override
        public boolean release(T instance) {
            // The flag is set before reset, so the item reads as released from here on. The
            // resetter runs for every instance, Poolable or not.
            if (instance instanceof Poolable) {
                ((Releasable.ReleasableImpl) ((Poolable) instance).getReleasable()).isReleased = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

}
