/*
 * Restores the deform filter, then handles every overlay sticker in turn. It maps the sticker's
 * bound through the sticker's matrix to get a frame, then pushes six points on that frame
 * sideways. Three points sit on the right half and three mirror them on the left, each at a
 * different height. Intensity rises from 0.002 at the top corners to 0.007 at mid height. Both the
 * number of passes and the shift in pixels come from half the sticker's radius.
 */
package app.editor;

import android.graphics.PointF;
import android.graphics.RectF;

import com.aldavik.pixelshot.features.sticker.BeautySticker;

import java.util.List;

public final class StickerDeformTask implements Runnable{
    public final BeautyDialogFragment.StrengthBarListener owner;

    public StickerDeformTask(BeautyDialogFragment.StrengthBarListener owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.fragment.deformFilter != null) {
            owner.fragment.deformFilter.restore();
            // The double cast is unchecked, so a sticker of any other type fails with
            // ClassCastException when the loop variable is assigned.
            for (BeautySticker beautySticker : (List<BeautySticker>) (List) owner.fragment.stickerView.getStickers()) {
                int previewWidth = beautySticker.getWidth();
                int previewHeight = beautySticker.getHeight();
                PointF mappedCenterPoint = beautySticker.mappedCenterPoint;
                RectF currentFrame = new RectF();

                RectF bound = beautySticker.getBound();
                // mapRect writes the bound, transformed by the sticker's matrix, into
                // currentFrame.
                beautySticker.matrix.mapRect(currentFrame, bound);
                // This halving uses integer division: radius 1 gives 0, so no strokes run, while
                // radius 30 gives 15 passes that each shift by 15 pixels.
                int radius = beautySticker.radius / 2;


                // Example with frame left 100, right 300, top 50, bottom 250 and centre x 200:
                // point1x 150, point2x 125, point3y 150, point4y 100, point5x 250, point6x 275.
                float point1x = (currentFrame.left + mappedCenterPoint.x) / 2;
                float point2x = currentFrame.left + (point1x - currentFrame.left) / 2;
                float point3y = (currentFrame.bottom + currentFrame.top) / 2;
                float point4y = currentFrame.top + (point3y - currentFrame.top) / 2;
                float point5x = (mappedCenterPoint.x + currentFrame.right) / 2;
                float point6x = currentFrame.right - (currentFrame.right - point5x) / 2;

                for (int i = 0; i < Math.abs(radius); i++) {
                    if (radius > 0) {
                        // With the example frame and radius 10, this stroke goes from (300, 50) to
                        // (290, 50). The left-corner stroke below goes from (100, 50) to (110,
                        // 50).
                        owner.fragment.deformFilter.forwardDeform(currentFrame.right, currentFrame.top, currentFrame.right - radius, currentFrame.top, previewWidth, previewHeight, beautySticker.radius, 0.002f);
                        owner.fragment.deformFilter.forwardDeform(point6x, point4y, point6x - radius, point4y, previewWidth, previewHeight, beautySticker.radius, 0.005f);
                        // At mid height the strongest intensity is used, so the pull is greatest
                        // beside the centre.
                        owner.fragment.deformFilter.forwardDeform(point5x, point3y, point5x - radius, point3y, previewWidth, previewHeight, beautySticker.radius, 0.007f);

                        owner.fragment.deformFilter.forwardDeform(currentFrame.left, currentFrame.top, currentFrame.left + radius, currentFrame.top, previewWidth, previewHeight, beautySticker.radius, 0.002f);
                        owner.fragment.deformFilter.forwardDeform(point2x, point4y, point2x + radius, point4y, previewWidth, previewHeight, beautySticker.radius, 0.005f);
                        owner.fragment.deformFilter.forwardDeform(point1x, point3y, point1x + radius, point3y, previewWidth, previewHeight, beautySticker.radius, 0.007f);
                    } else {
                        // Here radius is negative, because the loop runs only for a non-zero
                        // radius. With radius -10, the right-corner stroke goes from 300 to 290.
                        owner.fragment.deformFilter.forwardDeform(currentFrame.right, currentFrame.top, currentFrame.right + radius, currentFrame.top, previewWidth, previewHeight, beautySticker.radius, 0.002f);
                        owner.fragment.deformFilter.forwardDeform(point6x, point4y, point6x + radius, point4y, previewWidth, previewHeight, beautySticker.radius, 0.005f);
                        owner.fragment.deformFilter.forwardDeform(point5x, point3y, point5x + radius, point3y, previewWidth, previewHeight, beautySticker.radius, 0.007f);

                        owner.fragment.deformFilter.forwardDeform(currentFrame.left + radius, currentFrame.top, currentFrame.left, currentFrame.top, previewWidth, previewHeight, beautySticker.radius, 0.002f);
                        owner.fragment.deformFilter.forwardDeform(point2x, point4y, point2x - radius, point4y, previewWidth, previewHeight, beautySticker.radius, 0.005f);
                        owner.fragment.deformFilter.forwardDeform(point1x, point3y, point1x - radius, point3y, previewWidth, previewHeight, beautySticker.radius, 0.007f);
                    }
                }
            }
        }
    }
}
