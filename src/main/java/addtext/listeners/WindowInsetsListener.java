package addtext.listeners;

import android.view.View;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Listener for the window insets.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final TextEditorDialogFragment dialog;

    public WindowInsetsListener(TextEditorDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the application window's insets have changed.
     * Sets insets.
     *
     * @param view             the view
     * @param windowInsetsCompat the compat insets
     * @return insets compat
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(
            View view,
            WindowInsetsCompat windowInsetsCompat
    ) {
        // Insets are applied to the dialog window's decor view, not to the view passed in.
        View decorView = dialog.getDialog().getWindow().getDecorView();
        // Copies the incoming insets with the second value replaced by 0, keeping the other three
        // as they are.
        WindowInsetsCompat insetsCompat = windowInsetsCompat.replaceSystemWindowInsets(
                windowInsetsCompat.getSystemWindowInsetLeft(), 0, windowInsetsCompat.getSystemWindowInsetRight(), windowInsetsCompat.getSystemWindowInsetBottom());
        return ViewCompat.onApplyWindowInsets(decorView, insetsCompat);
    }
}
