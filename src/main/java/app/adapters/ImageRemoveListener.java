/*
 * Removes one image from the gallery's selection strip and updates the count label. When that
 * image is no longer chosen at all, its mark in the gallery grid is cleared. The removed
 * ImageModel is written back into the grid's list at the index whose path matches, and only that
 * grid row is redrawn.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import app.callbacks.GallerySelectedPhotoClickListener;
import com.aldavik.pixelshot.activities.GalleryActivity;
import com.aldavik.pixelshot.models.ImageModel;

public final class ImageRemoveListener implements View.OnClickListener {
    public final SelectedImageAdapter adapter;
    public final int position;

    public ImageRemoveListener(SelectedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImageModel image = this.adapter.selectedImages.get(this.position);
        GalleryActivity activity = ((GallerySelectedPhotoClickListener) this.adapter.listener).activity;
        // Removal is by the position bound to this row; notifyDataSetChanged then rebinds the
        // strip, so the remaining rows get their new positions.
        activity.selectedImages.remove(this.position);
        TextView txtCount = activity.txtSelectedCount;
        txtCount.setText(String.format("Selected Images(%s/%s)", activity.selectedImages.size(), 9));
        activity.selectedAdapter.notifyDataSetChanged();
        // isImageSelected is asked after the removal, so the flag is cleared only when the
        // activity no longer reports the image as chosen.
        if (!activity.isImageSelected(image)) {
            image.setSelected(Boolean.FALSE);
            // Find the same image in the gallery list to refresh its selection state
            int index = -1;
            // Paths are compared ignoring case and the first match wins; if the image is not in
            // the folder now shown, the grid is left unchanged.
            for (int k = 0; k < activity.imageList.size(); k++) {
                if (image.getImagePath().equalsIgnoreCase(activity.imageList.get(k).getImagePath())) {
                    index = k;
                    break;
                }
            }
            if (index != -1) {
                activity.imageList.set(index, image);
                activity.imageAdapter.notifyItemChanged(index);
            }
        }
    }
}
