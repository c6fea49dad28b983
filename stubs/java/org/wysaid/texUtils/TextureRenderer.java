// Stand-in for org.wysaid.texUtils.TextureRenderer of the wysaid CGE library (not served here):
// only its Viewport, the rectangle the image is drawn in.
package org.wysaid.texUtils;

public class TextureRenderer {
    public static class Viewport {
        public int x;
        public int y;
        public int width;
        public int height;

        public Viewport() {
        }

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
