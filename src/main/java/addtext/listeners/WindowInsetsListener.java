package addtext.listeners;

import android.view.View;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

import f.i.j.j_2;
import f.i.j.m_2;
import f.i.j.v;

/**
 * Listener for the window insets.
 */
public final class WindowInsetsListener implements j_2 {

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
    public final v a(
            View view,
            v windowInsetsCompat
    ) {
        // Insets are applied to the dialog window's decor view, not to the view passed in.
        View decorView = dialog.mDialog.getWindow().getDecorView();
        // Copies the incoming insets with the second value replaced by 0, keeping the other three
        // as they are.
        v insetsCompat = windowInsetsCompat.h(
                windowInsetsCompat.b(), 0, windowInsetsCompat.c(), windowInsetsCompat.a());
        return m_2.n(decorView, insetsCompat);
    }
}
