/*
 * Loads the pictures chosen for a collage layout. For each of the first min(picture count, layout
 * area count) paths, it decodes the file, rotates the bitmap by its EXIF orientation, and passes
 * it through Glide with no disk cache and a center crop at the bitmap's own size. Each picture,
 * whether it decodes or not, ends up at a BitmapCollectTarget that shares one result list and the
 * expected count.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.exifinterface.media.ExifInterface;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class LoadPuzzleBitmapsRunnable implements Runnable {
    public final CollageMakerActivity activity;

    @Override
    public final void run() {
        int i;
        ExifInterface exif;
        Objects.requireNonNull(activity);
        // One raw list, shared by every target created below.
        ArrayList arrayList = new ArrayList();
        // With 5 chosen pictures and a 3-area layout, only the first 3 are loaded. With no
        // pictures the loop never runs and no target is created.
        int min = Math.min(activity.selectedImagePaths.size(), activity.puzzleLayout.getAreaCount());
        for (i = 0; i < min; i++) {
            Bitmap decodeFile = BitmapFactory.decodeFile(activity.selectedImagePaths.get(i));
            try {
                exif = new ExifInterface(activity.selectedImagePaths.get(i));
            } catch (IOException e) {
                e.printStackTrace();
                // If the metadata can't be read, the picture is taken as it is, unrotated.
                exif = null;
            }
            // A missing tag or unreadable metadata gives 0, which matches none of the rotation
            // cases below.
            int orientation = exif != null ? exif.getAttributeInt("Orientation", 0) : 0;
            if (decodeFile == null) {
                // A picture that can't be decoded counts as a failed load, so the others still arrive.
                new BitmapCollectTarget(activity, arrayList, min).onLoadFailed(null);
                continue;
            }
            // EXIF orientations 3, 6 and 8 are plain rotations of 180, 90 and 270 degrees. Any
            // other value, mirrored ones included, leaves the bitmap as decoded.
            if (orientation == 3) {
                decodeFile = activity.rotateBitmap(decodeFile, 180.0f);
            } else if (orientation == 6) {
                decodeFile = activity.rotateBitmap(decodeFile, 90.0f);
            } else if (orientation == 8) {
                decodeFile = activity.rotateBitmap(decodeFile, 270.0f);
            }
            // Overriding to the bitmap's own width and height makes Glide work at that size
            // instead of one taken from the target. Disk caching is off because the source is an
            // in-memory bitmap.
            RequestBuilder<Drawable> request = Glide.with(activity).asDrawable().load(decodeFile)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(new RequestOptions().centerCrop())
                    .override(decodeFile.getWidth(), decodeFile.getHeight());
            request.into(new BitmapCollectTarget(activity, arrayList, min));
        }
    }

    public LoadPuzzleBitmapsRunnable(CollageMakerActivity activity) {
        this.activity = activity;
    }
}
