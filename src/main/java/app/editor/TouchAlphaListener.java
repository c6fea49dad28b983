/*
 * While the attached view is pressed, the overlay's GL surface is made fully transparent. On
 * release or cancel it becomes opaque again.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {
    public final BeautyDialogFragment owner;

    public TouchAlphaListener(BeautyDialogFragment owner){
        this.owner = owner;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on DOWN is needed for Android to deliver the later UP or CANCEL that
            // restores the alpha.
            case MotionEvent.ACTION_DOWN:
                owner.stickerView.getGLSurfaceView().setAlpha(0f);
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so an interrupted gesture does not leave the surface
            // hidden.
            case MotionEvent.ACTION_CANCEL:
                owner.stickerView.getGLSurfaceView().setAlpha(1f);
                // Returning false lets the view's own touch handling process the release.
                return false;
        }
        return true;
    }
}
