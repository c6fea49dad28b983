package app.pool;

/**
 * Lets pooled objects check that they are not used after being released.
 */
public abstract class Releasable {
    /**
     * Throws an {@link IllegalStateException} if the object has been released.
     */
    public abstract void throwIfReleased();

    /**
     * Default implementation that keeps the released state in a flag.
     */
    public static class ReleasableImpl extends Releasable {
        /**
         * Volatile so a release marked on one thread is seen by throwIfReleased on another.
         */
        public volatile boolean isReleased;

        public ReleasableImpl() {
        }

        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }

}
