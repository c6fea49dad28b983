/*
 * Callback run once an ad has been closed, for example to start the next screen.
 */
package app.callback;

public interface AdClosedListener {
    void onAdClosed();
}
