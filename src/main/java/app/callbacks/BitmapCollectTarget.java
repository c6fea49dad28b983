package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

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
        float oWidth = width;
        float oHeight = height;
        // Images taller than wide are scaled so their height equals the original width
        float ratio = Math.max(oWidth / oWidth, oHeight / oWidth);
        if (ratio > 1) {
            float width2 = oWidth / ratio;
            int i = (int) width2;
            int i2 = (int) (oHeight / ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, i, i2, false);
        }
        bitmaps.add(bitmap);
        // Pieces are added only when the last expected image arrives, so a load that never
        // completes leaves the puzzle empty.
        if (bitmaps.size() == targetCount) {
            // Fewer images than areas: the first image fills every area
            if (activity.selectedImagePaths.size() < activity.puzzleLayout.getAreaCount()) {
                for (int i = 0; i < activity.puzzleLayout.getAreaCount(); i++) {
                    // Uses the first image to arrive, which need not match the first selected
                    // path.
                    activity.puzzleView.addPiece((Bitmap) bitmaps.get(0));
                }
            } else {
                activity.puzzleView.addPieces(bitmaps);
            }
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
