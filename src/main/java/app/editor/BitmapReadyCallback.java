package app.editor;

import android.graphics.Bitmap;
import android.util.Log;

public final class BitmapReadyCallback implements p.c.c.a.f_2 {
    public final BeautyDialogFragment owner;

    public BitmapReadyCallback(BeautyDialogFragment owner){
        this.owner = owner;
    }

    /**
     * Shows the bitmap, then queues filter creation on the GL view's thread. A null bitmap is only
     * logged.
     */
    @Override
    public final void a() {
        Bitmap sourceBitmap = owner.sourceBitmap;
        if (sourceBitmap != null) {
            owner.glView.setImageBitmap(sourceBitmap);
            owner.glView.queueEvent(new CreateDeformFilterTask(owner));
        } else {
            Log.e("bitmap", BeautyDialogFragment.class.getSimpleName() + " 505 bitmap null" + "");
        }
    }
}
