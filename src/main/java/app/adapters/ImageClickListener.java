/*
 * Handles a tap on a gallery image in one of two ways, chosen by PixelShotApp.galleryMode. In
 * "gridChange" mode the image's path goes straight to the open collage screen and the gallery
 * closes. Otherwise the image is added to the activity's selection, capped at nine, and the
 * gallery row, the selected strip and the count label are all refreshed.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.activities.GalleryActivity;
import com.aldavik.pixelshot.models.ImageModel;
import com.pixelshot.photovideoeditor.R;

import app.callbacks.GalleryPhotoClickListener;

public final class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final int position;

    public ImageClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImageModel image = this.adapter.images.get(this.position);
        GalleryActivity activity = ((GalleryPhotoClickListener) this.adapter.listener).activity;
        String selectionMode = PixelShotApp.galleryMode;
        // equalsIgnoreCase is called on galleryMode itself, so the mode must be non-null whenever
        // an image is tapped.
        if (selectionMode.equalsIgnoreCase("gridChange")) {
            // Hand the picked image to the open collage and close the gallery
            CollageMakerActivity collageMaker = CollageMakerActivity.instance;
            String imagePath = image.getImagePath();
            // LoadImageTask is an inner class of CollageMakerActivity, so it is created on the
            // static instance, which must be set while the gallery is open.
            collageMaker.new LoadImageTask().execute(imagePath);
            activity.finish();
        } else if (activity.selectedImages.size() >= 9) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.max_nine_photo), Toast.LENGTH_SHORT).show();
        } else {
            image.setSelected(Boolean.TRUE);
            activity.imageAdapter.notifyItemChanged(this.position, image);
            activity.selectedImages.add(image);
            activity.selectedAdapter.notifyDataSetChanged();
            // Scrolls to the new count, one past the last index; for example, the fourth image
            // sits at index 3 and the target is 4.
            activity.rvSelected.smoothScrollToPosition(activity.selectedImages.size());
            // After the fourth image is added, for example, the label reads "Selected
            // Images(4/9)".
            activity.txtSelectedCount.setText(String.format("Selected Images(%s/%s)",
                    Integer.valueOf(activity.selectedImages.size()), Integer.valueOf(9)));
        }
    }
}
