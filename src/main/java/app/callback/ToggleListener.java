package app.callback;

public interface ToggleListener {
    void onToggled(boolean firstFlag, boolean secondFlag);
}
