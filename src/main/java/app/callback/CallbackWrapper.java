package app.callback;

import com.pesonal.adsdk.AppManage;

public final class CallbackWrapper implements AppManage.AdClosedCallback {
    public final Notifier notifier;

    @Override
    public final void onAdClosed() {
        Notifier notifier = this.notifier;
        if (notifier != null) {
            notifier.onNotify();
        }
    }

    public CallbackWrapper(Notifier notifier) {
        this.notifier = notifier;
    }
}
