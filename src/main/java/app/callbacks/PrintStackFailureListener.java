package app.callbacks;

/**
 * Has no state, so the single shared INSTANCE serves every failure.
 */
public final class PrintStackFailureListener implements j.i.b.a.c {
    public static final PrintStackFailureListener INSTANCE = new PrintStackFailureListener();

    @Override
    public final void a(Exception e) {
        e.printStackTrace();
    }
}
