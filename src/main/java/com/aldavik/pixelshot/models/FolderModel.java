package com.aldavik.pixelshot.models;

/**
 * One picture folder (media store bucket) of the gallery: its id and name, the path and date of
 * its newest picture, and how many pictures it holds.
 */
public final class FolderModel {
    private String folderId;
    private String folderName;
    private String path;
    private String date;
    private String count;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
