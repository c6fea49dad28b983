// Stand-in for org.wysaid.nativePort.CGEDeformFilterWrapper of the wysaid CGE library (a native
// mesh-warp filter, not served here). It keeps the calls and their undo state but does not warp
// the picture: an image handler that renders through it shows the picture unchanged.
package org.wysaid.nativePort;

public class CGEDeformFilterWrapper {
    private static long nextAddress = 1;

    private final long nativeAddress;
    public final int width;
    public final int height;
    /** How many deform steps were made since the last restore. */
    public int deformSteps;
    public int undoSteps;

    private CGEDeformFilterWrapper(int width, int height) {
        this.width = width;
        this.height = height;
        synchronized (CGEDeformFilterWrapper.class) {
            this.nativeAddress = nextAddress++;
        }
    }

    public static CGEDeformFilterWrapper create(int width, int height, float stride) {
        return new CGEDeformFilterWrapper(width, height);
    }

    public long getNativeAddress() {
        return nativeAddress;
    }

    public void setUndoSteps(int steps) {
        undoSteps = steps;
    }

    public void restore() {
        deformSteps = 0;
    }

    public void forwardDeform(float startX, float startY, float endX, float endY, float width, float height, float radius, float intensity) {
        deformSteps++;
    }

    public void bloatDeform(float x, float y, float width, float height, float radius, float intensity) {
        deformSteps++;
    }

    public void wrinkleDeform(float x, float y, float width, float height, float radius, float intensity) {
        deformSteps++;
    }
}
