package com.aldavik.pixelshot.features.crop;

/**
 * Adds nothing to the superclass and passes width and height to it unchanged.
 */
public class AspectRatioCustom extends j.m.a.a {

    public AspectRatioCustom(int w, int h) {
        super(w,h);
    }
}
