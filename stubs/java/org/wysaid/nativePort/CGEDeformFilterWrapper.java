// Stand-in for org.wysaid.nativePort.CGEDeformFilterWrapper of the wysaid CGE library (a native
// mesh-warp filter, not served here). It takes the calls but does not warp the picture: an image
// handler that renders through it shows the picture unchanged.
package org.wysaid.nativePort;

public class CGEDeformFilterWrapper {
    private static long nextAddress = 1;

    private final long nativeAddress;

    private CGEDeformFilterWrapper() {
        synchronized (CGEDeformFilterWrapper.class) {
            this.nativeAddress = nextAddress++;
        }
    }

    public static CGEDeformFilterWrapper create(int width, int height, float stride) {
        return new CGEDeformFilterWrapper();
    }

    public long getNativeAddress() {
        return nativeAddress;
    }

    public void setUndoSteps(int steps) {
    }

    public void restore() {
    }

    public void forwardDeform(float startX, float startY, float endX, float endY, float width, float height, float radius, float intensity) {
    }

    public void bloatDeform(float x, float y, float width, float height, float radius, float intensity) {
    }

    public void wrinkleDeform(float x, float y, float width, float height, float radius, float intensity) {
    }
}
