package app.callback;

import j.k.a.k_2;

public final class ListenerWrapper implements k_2.k_3 {
    public final ToggleListener listener;

    public ListenerWrapper(ToggleListener listener) {
        this.listener = listener;
    }
}
