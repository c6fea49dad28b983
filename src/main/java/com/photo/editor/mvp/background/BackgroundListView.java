/*
 * Callbacks the background list screen implements: a connectivity check plus the three request
 * outcomes that BackgroundListCallback reports.
 */
package com.photo.editor.mvp.background;

import com.aldavik.pixelshot.models.GetBackgroundResponse;

/**
 * The background list screen as the presenter sees it.
 */
public interface BackgroundListView {
    boolean isInternetAvailable();

    void onBackgroundsLoaded(GetBackgroundResponse response);

    void onRequestFinished();

    void onRequestFailed(Throwable t);
}
