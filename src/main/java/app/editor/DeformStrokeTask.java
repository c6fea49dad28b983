/*
 * Carries one drag segment from (fromX, fromY) to (toX, toY) and applies it as a forward deform
 * with fixed radius 200 and intensity 0.02, passing width and height through unchanged.
 */
package app.editor;

public final class DeformStrokeTask implements Runnable {
    public final BeautyDialogFragment.DragDeformListener owner;
    public final float fromX;
    public final float fromY;
    public final float toX;
    public final float toY;
    public final float width;
    public final float height;

    public DeformStrokeTask(BeautyDialogFragment.DragDeformListener owner, float fromX, float fromY, float toX, float toY, float width, float height){
        this.owner = owner;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // Skipped when the filter is null. This task requests no redraw, so showing the stroke is
        // left to the caller.
        if (owner.fragment.deformFilter != null)
            owner.fragment.deformFilter.forwardDeform(fromX, fromY, toX, toY, width, height, 200, 0.02f);
    }
}
