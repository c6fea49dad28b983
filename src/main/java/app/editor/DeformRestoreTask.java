/*
 * Resets the deform filter and asks the view to redraw. It runs as a queued Runnable and does
 * nothing while the filter has not been created.
 */
package app.editor;

public final class DeformRestoreTask implements Runnable{
    public final BeautyDialogFragment.PartClickListener owner;

    public DeformRestoreTask(BeautyDialogFragment.PartClickListener owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.fragment.deformFilter != null) {
            owner.fragment.deformFilter.restore();
            // requestRender is what schedules a redraw that shows the restored mesh.
            owner.fragment.glView.requestRender();
        }
    }
}
