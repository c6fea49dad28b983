/*
 * Builds the deform filter for the loaded bitmap on the GL thread and attaches it to the view's
 * image handler. The other tasks only act on owner.deformFilter once this task has set it.
 */
package app.editor;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.nativePort.CGEImageHandler;

public final class CreateDeformFilterTask implements Runnable{
    public final BeautyDialogFragment owner;

    public CreateDeformFilterTask(BeautyDialogFragment owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        float w = owner.sourceBitmap.getWidth();
        float h = owner.sourceBitmap.getHeight();
        // The mesh size fits the bitmap inside the viewport and only ever shrinks. A 2000x1000
        // bitmap in a 1000x800 viewport gives scale min(0.5, 0.8) = 0.5, so 1000x500; a smaller
        // bitmap keeps its size.
        float scale = Math.min(owner.glView.getRenderViewport().width / w, owner.glView.getRenderViewport().height / h);
        if (scale < 1) {
            w *= scale;
            h *= scale;
        }
        owner.deformFilter = CGEDeformFilterWrapper.create((int) w, (int) h, 10);
        // create may return null, which leaves the field null; the other tasks check for that
        // before using it.
        if (owner.deformFilter != null) {
            owner.deformFilter.setUndoSteps(200);
            CGEImageHandler imageHandler = owner.glView.getImageHandler();
            // Installing the native filter's address and then calling processFilters makes the
            // handler apply the new filter.
            imageHandler.setFilterWithAddres(owner.deformFilter.getNativeAddress());
            imageHandler.processFilters();
        }
    }
}
