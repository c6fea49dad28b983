/*
 * A static method that does nothing; the private constructor keeps the class from being
 * instantiated.
 */
package com.aldavik.pixelshot.activities;

/**
 * Back with a tool open that has no panel of its own in the photo editor: nothing to close.
 */
public final class UnhandledToolHandler {
    private UnhandledToolHandler() {
    }

    public static void handle() {
    }
}
