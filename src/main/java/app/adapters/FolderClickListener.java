/*
 * Switches the gallery screen from its folder list to the images of the tapped folder. The tap
 * sets the folder title and swaps which container is visible. It then queries the media store for
 * that folder's images and replaces the activity's image list with them. Each query builds new
 * ImageModel objects with selection cleared, so the flags are rebuilt by asking
 * activity.isImageSelected for each image before the image adapter is told to redraw.
 */
package app.adapters;

import android.database.Cursor;
import android.view.View;

import androidx.loader.content.CursorLoader;

import app.callbacks.GalleryFolderListener;
import app.support.AppUtils;
import com.aldavik.pixelshot.activities.GalleryActivity;
import com.aldavik.pixelshot.models.FolderModel;
import com.aldavik.pixelshot.models.ImageModel;

import java.util.ArrayList;
import java.util.List;

public final class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The activity is reached through the adapter's listener, which must be a
        // GalleryFolderListener or the cast throws.
        FolderModel folder = this.adapter.folders.get(this.position);
        GalleryActivity activity = ((GalleryFolderListener) this.adapter.listener).activity;
        activity.txtFolderName.setText(folder.getFolderName());
        activity.imageContainer.setVisibility(View.VISIBLE);
        activity.folderContainer.setVisibility(View.GONE);
        activity.imageList.clear();
        List<ImageModel> imageList = activity.imageList;
        String folderId = folder.getFolderId();
        // Rows are gathered in a separate list and appended to the activity's list only after the
        // cursor is closed.
        ArrayList<ImageModel> images = new ArrayList<>();
        // Images of the chosen bucket, newest first
        Cursor cursor = new CursorLoader(activity, AppUtils.getExternalFilesUri(), AppUtils.getMediaColumns(), "media_type=1 AND bucket_id like?",
                new String[]{folderId}, "date_added".concat(" ").concat("DESC")).loadInBackground();
        // The query runs inside this call, so the list is complete before the adapter is notified;
        // a null or empty cursor leaves the gallery list empty.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ImageModel image = new ImageModel();
                image.setSelected(Boolean.FALSE);
                // getColumnIndexOrThrow throws if the projection from AppUtils.getMediaColumns
                // lacks the _data or date_added column.
                image.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                image.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date_added")));
                images.add(image);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        imageList.addAll(images);
        // For example, an image chosen earlier and now loaded again as a new object gets its flag
        // set back to TRUE here, so its mark shows in the grid.
        for (ImageModel image : activity.imageList) {
            if (activity.isImageSelected(image)) {
                image.setSelected(Boolean.TRUE);
            }
        }
        activity.imageAdapter.notifyDataSetChanged();
    }
}
