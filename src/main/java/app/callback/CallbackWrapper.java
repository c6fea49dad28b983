package app.callback;

import j.k.a.k_2;

public final class CallbackWrapper implements k_2.j_2 {
    public final Notifier notifier;

    @Override
    public final void a() {
        Notifier notifier = this.notifier;
        if (notifier != null) {
            notifier.onNotify();
        }
    }

    public CallbackWrapper(Notifier notifier) {
        this.notifier = notifier;
    }
}
