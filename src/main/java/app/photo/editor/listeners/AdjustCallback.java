package app.photo.editor.listeners;

/**
 * Told which filter config the user picked in a filter or overlay list.
 */
public interface AdjustCallback {
    void onFilterSelected(String filterConfig);
}
