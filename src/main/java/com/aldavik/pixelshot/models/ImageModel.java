/*
 * A plain mutable holder for a picture path, a date string and a selection flag that starts as
 * FALSE. No setter checks its value, so any field, the flag included, may be set to null.
 */
package com.aldavik.pixelshot.models;

/** One picture of a gallery folder, and whether it is among the picked ones. */
public final class ImageModel {
    private Boolean selected = Boolean.FALSE;
    private String imagePath;
    private String date;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
