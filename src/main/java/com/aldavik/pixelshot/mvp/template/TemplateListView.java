/*
 * The template callbacks: onRequestFinished always comes before onTemplatesLoaded or onError for
 * the same request.
 */
package com.aldavik.pixelshot.mvp.template;

import com.aldavik.pixelshot.models.GetBackgroundResponse;

/**
 * The template list screen as the presenter sees it.
 */
public interface TemplateListView {
    boolean hasInternet();

    void onTemplatesLoaded(GetBackgroundResponse response);

    // Called when a request has finished, whatever its outcome.
    void onRequestFinished();

    void onError(Throwable t);
}
