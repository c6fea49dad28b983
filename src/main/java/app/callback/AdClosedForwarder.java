/*
 * Adapts the ad library's closed callback to the app's AdClosedListener. The event is passed on
 * when a listener was given.
 */
package app.callback;

import com.pesonal.adsdk.AppManage;

public final class AdClosedForwarder implements AppManage.AdClosedCallback {
    public final AdClosedListener listener;

    @Override
    public final void onAdClosed() {
        AdClosedListener listener = this.listener;
        // With a null listener the close is a no-op.
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public AdClosedForwarder(AdClosedListener listener) {
        this.listener = listener;
    }
}
