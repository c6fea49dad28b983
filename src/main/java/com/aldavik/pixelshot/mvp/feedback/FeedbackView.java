/*
 * The callbacks of the feedback flow: onLoadingFinished always comes before onFeedbackSubmitted or
 * onError for the same request.
 */
package com.aldavik.pixelshot.mvp.feedback;

import com.aldavik.pixelshot.models.GetFeedbackResponse;

/**
 * The settings screen as the feedback presenter sees it.
 */
public interface FeedbackView {
    boolean isNetworkConnected();

    // Called when a request has finished, whatever its outcome.
    void onLoadingFinished();

    void onError(Throwable throwable);

    void onFeedbackSubmitted(GetFeedbackResponse response);
}
