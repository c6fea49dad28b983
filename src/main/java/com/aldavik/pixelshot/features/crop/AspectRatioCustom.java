/*
 * Crop aspect ratio type built from an integer width and height.
 */
package com.aldavik.pixelshot.features.crop;

import com.steelkiwi.cropiwa.AspectRatio;

public class AspectRatioCustom extends AspectRatio {

    public AspectRatioCustom(int w, int h) {
        super(w,h);
    }
}
