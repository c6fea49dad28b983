// Stand-in for com.steelkiwi.cropiwa.AspectRatio of the CropIwa library (not served here): a
// width:height pair, which is all the crop screen reads from it.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
