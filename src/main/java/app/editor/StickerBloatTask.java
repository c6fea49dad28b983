/*
 * For every sticker on the overlay, applies a round bloat (positive strength) or wrinkle (negative
 * strength) at the sticker's mapped centre, once per strength unit, after first restoring the
 * filter.
 */
package app.editor;

import android.graphics.PointF;
import android.util.Log;

import com.aldavik.pixelshot.features.sticker.BeautySticker;
import com.aldavik.pixelshot.features.sticker.Sticker;

public final class StickerBloatTask implements Runnable {
    public final BeautyDialogFragment.StrengthBarListener owner;
    public final int strength;
    public final float width;
    public final float height;

    public StickerBloatTask(BeautyDialogFragment.StrengthBarListener owner, int strength, float width, float height){
        this.owner = owner;
        this.strength = strength;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        if (owner.fragment.deformFilter != null) {
            // Restoring first means each run rebuilds the effect from scratch instead of adding to
            // the previous run's result.
            owner.fragment.deformFilter.restore();
            for (Sticker sticker : owner.fragment.stickerView.getStickers()) {
                // Any sticker that is not a BeautySticker throws ClassCastException here.
                BeautySticker beautySticker = (BeautySticker) sticker;
                PointF mappedCenterPoint = beautySticker.mappedCenterPoint;
                Log.i("CURRENT",strength+"");
                // Example: strength -3 gives three wrinkleDeform calls per sticker. Strength 0
                // gives none, so the image is left restored.
                for (int i = 0; i < Math.abs(strength); i++) {
                    if (strength > 0) {
                        // The radius is half the sticker's width using integer division, so a
                        // 101-wide sticker uses 50.
                        owner.fragment.deformFilter.bloatDeform(mappedCenterPoint.x, mappedCenterPoint.y, width, height, beautySticker.getWidth() / 2, 0.03f);

                    } else if (strength < 0) {
                        owner.fragment.deformFilter.wrinkleDeform(mappedCenterPoint.x, mappedCenterPoint.y, width, height, beautySticker.getWidth() / 2, 0.03f);
                    }

                }
            }
        }
    }
}
