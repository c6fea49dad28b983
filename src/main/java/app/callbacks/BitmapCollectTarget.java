package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;

public class BitmapCollectTarget extends CustomTarget<Drawable> {
    public final CollageMakerActivity activity;
    public final ArrayList bitmaps;
    public final int targetCount;

    public BitmapCollectTarget(CollageMakerActivity activity, ArrayList bitmaps, int targetCount) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.targetCount = targetCount;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Images taller than wide are scaled so their height equals the original width
        float ratio = Math.max(width / width, height / width);
        if (ratio > 1) {
            float width2 = width / ratio;
            int i = (int) width2;
            int i2 = (int) (height / ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, i, i2, false);
        }
        bitmaps.add(bitmap);
        // Pieces are added only when the last expected image arrives or fails, so a load that
        // never ends leaves the puzzle empty.
        if (bitmaps.size() == targetCount) {
            // Fewer images than areas: the images take the areas in turn until every area is filled
            if (activity.selectedImagePaths.size() < activity.puzzleLayout.getAreaCount()) {
                for (int i = 0; i < activity.puzzleLayout.getAreaCount(); i++) {
                    // In arrival order, which need not match the order of the selected paths.
                    activity.puzzleView.addPiece((Bitmap) bitmaps.get(i % bitmaps.size()));
                }
            } else {
                activity.puzzleView.addPieces(bitmaps);
            }
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    /** A picture that fails to load still arrives, as an empty piece the user can change, with a message. */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        Toast.makeText(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        onResourceReady(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), null);
    }
}
