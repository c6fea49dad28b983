/*
 * Reacts to the GL surface becoming ready. If the owner fragment holds a source bitmap, it loads
 * the bitmap into the GL view and queues deform-filter creation on the GL thread; otherwise it
 * logs an error.
 */
package app.editor;

import android.graphics.Bitmap;
import android.util.Log;

import org.wysaid.view.ImageGLSurfaceView;

public final class BeautySurfaceCreatedCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    public final BeautyDialogFragment owner;

    public BeautySurfaceCreatedCallback(BeautyDialogFragment owner){
        this.owner = owner;
    }

    @Override
    public final void surfaceCreated() {
        Bitmap sourceBitmap = owner.sourceBitmap;
        // Filter creation reads this bitmap's width and height, so it is only queued when the
        // bitmap exists.
        if (sourceBitmap != null) {
            owner.glView.setImageBitmap(sourceBitmap);
            owner.glView.queueEvent(new CreateDeformFilterTask(owner));
        } else {
            Log.e("bitmap", BeautyDialogFragment.class.getSimpleName() + " 505 bitmap null" + "");
        }
    }
}
