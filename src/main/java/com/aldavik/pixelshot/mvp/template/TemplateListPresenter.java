/*
 * Its mutable view field is shared with TemplateCallback, which reads it on every reply.
 */
package com.aldavik.pixelshot.mvp.template;

/**
 * Holds the view that TemplateCallback reports to.
 */
public final class TemplateListPresenter {
    public TemplateListView view;

    public TemplateListPresenter(TemplateListView view) {
        this.view = view;
    }
}
