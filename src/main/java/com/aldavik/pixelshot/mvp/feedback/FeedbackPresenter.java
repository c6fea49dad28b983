/*
 * Its mutable view field is shared with FeedbackCallback, which reads it anew on every reply.
 */
package com.aldavik.pixelshot.mvp.feedback;

/**
 * Holds the view that FeedbackCallback reports to.
 */
public final class FeedbackPresenter {
    public FeedbackView view;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }
}
