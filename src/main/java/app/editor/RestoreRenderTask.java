/*
 * Runnable held by a ProcessTask that resets its fragment's deform filter and requests a redraw.
 * It does nothing if the filter is null.
 */
package app.editor;

public final class RestoreRenderTask implements Runnable{
    public final BeautyDialogFragment.ProcessTask owner;

    public RestoreRenderTask(BeautyDialogFragment.ProcessTask owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.fragment.deformFilter != null) {
            owner.fragment.deformFilter.restore();
            // A redraw is requested only when a restore actually happened.
            owner.fragment.glView.requestRender();

        }
    }
}
