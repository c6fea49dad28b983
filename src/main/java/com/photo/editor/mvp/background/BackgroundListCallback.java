/*
 * Relays the outcome of an asynchronous Retrofit request for the background catalogue to the view
 * the presenter holds. It reads presenter.view only when the reply arrives, so a view set to null
 * in the meantime receives nothing.
 */
package com.photo.editor.mvp.background;

import com.aldavik.pixelshot.models.GetBackgroundResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the background catalogue reply (or its failure) to the presenter's view.
 */
public final class BackgroundListCallback implements Callback<GetBackgroundResponse> {
    public final BackgroundListPresenter presenter;

    public BackgroundListCallback(BackgroundListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<GetBackgroundResponse> call, Response<GetBackgroundResponse> response) {
        BackgroundListView view = this.presenter.view;
        if (view != null) {
            // onRequestFinished always comes before the result, even when the body is null, such
            // as for an HTTP error reply; in that case no load callback follows.
            view.onRequestFinished();
            GetBackgroundResponse body = response.body();
            if (body != null) {
                view.onBackgroundsLoaded(body);
            }
        }
    }

    @Override
    public void onFailure(Call<GetBackgroundResponse> call, Throwable t) {
        BackgroundListView view = this.presenter.view;
        if (view != null) {
            // Failures also end the request first, so the view can leave its loading state either
            // way.
            view.onRequestFinished();
            view.onRequestFailed(t);
        }
    }
}
