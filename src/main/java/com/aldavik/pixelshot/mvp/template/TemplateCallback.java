/*
 * Receives the outcome of a Retrofit call for a GetBackgroundResponse and forwards it to the
 * presenter's current view. The view is told the request is over, and then gets either the body or
 * the throwable. Nothing is reported when the presenter's view is null.
 */
package com.aldavik.pixelshot.mvp.template;

import com.aldavik.pixelshot.models.GetBackgroundResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the getTemplate reply (or its failure) to the presenter's view.
 */
public final class TemplateCallback implements Callback<GetBackgroundResponse> {
    public final TemplateListPresenter presenter;

    public TemplateCallback(TemplateListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<GetBackgroundResponse> call, Response<GetBackgroundResponse> response) {
        TemplateListView view = this.presenter.view;
        if (view != null) {
            view.onRequestFinished();
            GetBackgroundResponse body = response.body();
            // A non-success HTTP reply or an empty one has a null body, so the view then only
            // hears that the request finished and gets neither templates nor an error.
            if (body != null) {
                view.onTemplatesLoaded(body);
            }
        }
    }

    @Override
    public void onFailure(Call<GetBackgroundResponse> call, Throwable t) {
        TemplateListView view = this.presenter.view;
        if (view != null) {
            view.onRequestFinished();
            view.onError(t);
        }
    }
}
