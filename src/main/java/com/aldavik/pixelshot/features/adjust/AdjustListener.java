/*
 * Declares AdjustListener, an interface that has no methods.
 */
package com.aldavik.pixelshot.features.adjust;

public interface AdjustListener {
}
