/*
 * Shared failure callback for HMS tasks that prints the exception's stack trace and does nothing
 * else.
 */
package app.callbacks;

import com.huawei.hmf.tasks.OnFailureListener;

public final class PrintStackFailureListener implements OnFailureListener {
    /**
     * Holds no state, so a single instance serves every caller.
     */
    public static final PrintStackFailureListener INSTANCE = new PrintStackFailureListener();

    @Override
    public final void onFailure(Exception e) {
        e.printStackTrace();
    }
}
