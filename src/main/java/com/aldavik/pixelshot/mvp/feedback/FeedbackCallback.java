/*
 * Receives the outcome of a Retrofit call for a GetFeedbackResponse and passes it to whatever view
 * the presenter holds when the reply arrives. On both paths the view first hears that loading has
 * finished, and then gets either the parsed body or the throwable. If the presenter's view is null
 * at that moment, nothing is reported.
 */
package com.aldavik.pixelshot.mvp.feedback;

import com.aldavik.pixelshot.models.GetFeedbackResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the GetUserFeedback reply (or its failure) to the presenter's view.
 */
public final class FeedbackCallback implements Callback<GetFeedbackResponse> {
    public final FeedbackPresenter presenter;
    public final String feedback;

    public FeedbackCallback(FeedbackPresenter presenter, String feedback) {
        this.presenter = presenter;
        this.feedback = feedback;
    }

    @Override
    public void onResponse(Call<GetFeedbackResponse> call, Response<GetFeedbackResponse> response) {
        // The view is read at reply time, not at construction, so clearing the presenter's view
        // field silences a reply that is still on its way.
        FeedbackView view = this.presenter.view;
        if (view != null) {
            view.onLoadingFinished();
            GetFeedbackResponse body = response.body();
            // Retrofit gives a null body for a non-success HTTP reply or an empty one. In that
            // case only the loading state ends, and neither a result nor an error reaches the
            // view.
            if (body != null) {
                view.onFeedbackSubmitted(body);
            }
        }
    }

    @Override
    public void onFailure(Call<GetFeedbackResponse> call, Throwable t) {
        FeedbackView view = this.presenter.view;
        if (view != null) {
            view.onLoadingFinished();
            view.onError(t);
        }
    }
}
