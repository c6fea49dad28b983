/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.aldavik.pixelshot.features.doodle.util;

public interface BrushColorListener {
}
