/*
 * What callers of the doodle surface can do: read or replace the brush, and remove every item.
 */
package com.aldavik.pixelshot.features.doodle.core;

import com.aldavik.pixelshot.features.doodle.DoodleColor;

/** A drawing surface over a picture: the brush colour, and clearing what was drawn. */
public interface IDoodle {
    void setColor(DoodleColor color);

    DoodleColor getColor();

    void clear();
}
