/*
 * Stretches each overlay sticker's area horizontally. The sticker's bound is mapped through its
 * matrix to a frame, and the frame's left and right edges are dragged 40 pixels across at the
 * height of the sticker's mapped centre. Restoring the filter first means the result depends only
 * on the current strength, not on earlier runs.
 */
package app.editor;

import android.graphics.PointF;
import android.graphics.RectF;

import com.aldavik.pixelshot.features.sticker.BeautySticker;
import com.aldavik.pixelshot.features.sticker.Sticker;

/**
 * Restores the filter and computes each sticker's frame in view coordinates, then pushes its sides
 * out (positive strength) or in, one pass per strength step. width and height are passed to
 * forwardDeform in one branch.
 */
public final class StickerWarpTask implements Runnable{
    public final BeautyDialogFragment.StrengthBarListener owner;
    public final int strength;
    public final float width;
    public final float height;

    public StickerWarpTask(BeautyDialogFragment.StrengthBarListener owner, int strength, float width, float height){
        this.owner = owner;
        this.strength = strength;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        if (owner.fragment.deformFilter != null) {

            owner.fragment.deformFilter.restore();
            for (Sticker sticker : owner.fragment.stickerView.getStickers()) {
                // A sticker that is not a BeautySticker throws ClassCastException here.
                BeautySticker beautySticker = (BeautySticker) sticker;

                PointF mappedCenterPoint = beautySticker.mappedCenterPoint;
                RectF currentFrame = new RectF();

                RectF bound = beautySticker.getBound();
                beautySticker.matrix.mapRect(currentFrame, bound);
                // Example: frame left 100, right 300, centre y 150 and strength 3 give three
                // passes of the strokes (280, 150) to (320, 150) and (120, 150) to (80, 150).
                // Strength 0 leaves the image restored.
                for (int i = 0; i < Math.abs(strength); i++) {
                    if (strength > 0) {
                        owner.fragment.deformFilter.forwardDeform(currentFrame.right - 20, mappedCenterPoint.y, currentFrame.right + 20, mappedCenterPoint.y, 20, 20, beautySticker.radius, 0.01f);
                        owner.fragment.deformFilter.forwardDeform(currentFrame.left + 20, mappedCenterPoint.y, currentFrame.left - 20, mappedCenterPoint.y, 20, 20, beautySticker.radius, 0.01f);
                    } else {
                        // Here the edges move inward instead, for example from (320, 150) to (280,
                        // 150).
                        owner.fragment.deformFilter.forwardDeform(currentFrame.right + 20, mappedCenterPoint.y, currentFrame.right - 20, mappedCenterPoint.y, width, height, beautySticker.radius, 0.01f);
                        owner.fragment.deformFilter.forwardDeform(currentFrame.left - 20, mappedCenterPoint.y, currentFrame.left + 20, mappedCenterPoint.y, width, height, beautySticker.radius, 0.01f);
                    }
                }
            }
        }
    }
}
