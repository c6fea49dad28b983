/*
 * Builds the gallery's folder list from the device media store and then sets up the gallery
 * screen. run walks every image row newest first and turns the first row of each bucket into a
 * FolderModel. A second query per bucket counts its images. The new folders are sorted with
 * FolderDateComparator and appended to the activity's folders list. It then creates the photo and
 * selected-image adapters with their click listeners, swaps the progress view for the content, and
 * shows either the folder list or the empty view. Both the blocking queries and the view updates
 * happen on whatever thread calls run.
 */
package app.callbacks;

import android.database.Cursor;
import android.view.View;

import androidx.loader.content.CursorLoader;

import com.aldavik.pixelshot.activities.GalleryActivity;
import com.aldavik.pixelshot.models.FolderModel;

import app.adapters.ImageAdapter;
import app.adapters.SelectedImageAdapter;
import app.support.AppUtils;
import app.util.FolderDateComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class FolderLoader implements Runnable {
    public final GalleryActivity activity;

    @Override
    public final void run() {
        List<FolderModel> newFolders = new ArrayList();
        ArrayList seenBucketIds = new ArrayList();
        List<FolderModel> folders = this.activity.folders;
        // media_type=1 limits rows to images. Sorting by date_added descending makes the first row
        // met for each bucket its newest image.
        Cursor cursor = new CursorLoader(this.activity, AppUtils.getExternalFilesUri(), AppUtils.getMediaColumns(), "media_type=1", null, "date_added DESC").loadInBackground();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                // When the store gives no bucket name, the name of the file's parent directory is
                // used; for example, /sdcard/DCIM/Camera/x.jpg yields Camera. A path with no
                // parent throws.
                if (bucketName == null) {
                    String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File parentFile = new File(dataPath).getParentFile();
                    Objects.requireNonNull(parentFile);
                    bucketName = parentFile.getName();
                }
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
                // seenBucketIds holds the bucket ids already seen. Only the first row of a bucket
                // creates an entry, and that row supplies the entry's path and date.
                if (!seenBucketIds.contains(bucketId)) {
                    FolderModel folderModel = new FolderModel();
                    folderModel.setFolderId(bucketId);
                    folderModel.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    folderModel.setFolderName(bucketName);
                    folderModel.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date_added")));
                    // The LIKE pattern has no wildcards, so it matches bucket_id exactly. The
                    // number of rows returned becomes the folder's count.
                    Cursor countCursor = new CursorLoader(this.activity, AppUtils.getExternalFilesUri(), AppUtils.getMediaColumns(), "media_type=1 AND bucket_id like?", new String[]{bucketId}, null).loadInBackground();
                    int count;
                    // The count stays 0 when this query returns null or no rows.
                    if (countCursor != null && countCursor.getCount() > 0) {
                        count = 0;
                        while (countCursor.moveToNext()) {
                            count++;
                        }
                    }
                    else {
                        count = 0;
                    }
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    folderModel.setCount(String.valueOf(count));
                    newFolders.add(folderModel);
                    seenBucketIds.add(bucketId);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Only the new folders are sorted. Any entries already in folders stay ahead of them in
        // their existing order.
        Collections.sort(newFolders, FolderDateComparator.INSTANCE);
        folders.addAll(newFolders);

        // Both adapters are built over the activity's own imageList and selectedImages. Their
        // click listeners are attached right after each adapter is created.
        this.activity.imageAdapter = new ImageAdapter(this.activity, this.activity.imageList);
        this.activity.photoRecycler.setAdapter(this.activity.imageAdapter);
        this.activity.imageAdapter.listener = new GalleryPhotoClickListener(this.activity);

        this.activity.selectedAdapter = new SelectedImageAdapter(this.activity, this.activity.selectedImages);
        this.activity.rvSelected.setAdapter(this.activity.selectedAdapter);
        this.activity.selectedAdapter.listener = new GallerySelectedPhotoClickListener(this.activity);

        this.activity.progressView.setVisibility(View.GONE);
        this.activity.contentView.setVisibility(View.VISIBLE);

        // The test runs after appending, so entries already in folders keep the folder list
        // visible even when this scan found none.
        if (this.activity.folders.isEmpty()) {
            this.activity.folderContainer.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.folderContainer.setVisibility(View.VISIBLE);
        this.activity.emptyView.setVisibility(View.GONE);
        // folderAdapter is not recreated here; it is only told that its data changed.
        this.activity.folderAdapter.notifyDataSetChanged();
    }

    public FolderLoader(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
