/*
 * Shares one mutable view reference with BackgroundListCallback; setting it to null silences any
 * later replies.
 */
package com.photo.editor.mvp.background;

/**
 * Holds the view that BackgroundListCallback reports to.
 */
public final class BackgroundListPresenter {
    public BackgroundListView view;

    public BackgroundListPresenter(BackgroundListView view) {
        this.view = view;
    }
}
