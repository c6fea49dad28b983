/*
 * Declares an empty interface that ColorAdapter takes and stores as its listener.
 */
package com.aldavik.pixelshot.features.draw;

public interface BrushColorListener {
}
