/*
 * Handles a finished HMS image segmentation for the manual background eraser. The result's
 * foreground replaces the activity's crop bitmap, and an EraseHoverView built on it is added to
 * the image layout. A null result or a null foreground shows a try-again toast.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.erase.EraseHoverView;

import com.aldavik.pixelshot.activities.ManualBGRemoveActivity;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.pixelshot.photovideoeditor.R;

public final class SegmentationSuccessListener<TResult> implements OnSuccessListener<Object> {
    public final ManualBGRemoveActivity activity;

    @Override
    public void onSuccess(Object result) {
        // The result is cast here, so a result of another type throws ClassCastException.
        MLImageSegmentation mLImageSegmentation = (MLImageSegmentation) result;
        if (mLImageSegmentation != null) {
            Bitmap foreground = activity.cropBitmap;
            // Work goes on only if the activity already has a crop bitmap; that old bitmap is then
            // replaced by the foreground.
            if (foreground != null) {
                foreground = mLImageSegmentation.getForeground();
                if (foreground != null) {
                    // Scaling to the foreground's own width and height keeps its size, and false
                    // turns off filtering.
                    activity.cropBitmap = Bitmap.createScaledBitmap(foreground, foreground.getWidth(), foreground.getHeight(), false);
                    // The view gets the bitmap's size plus the screen width and edit area height
                    // as its bounds, and the layout params below use the same bounds.
                    activity.mHoverView = new EraseHoverView(activity, activity.cropBitmap, foreground.getWidth(), foreground.getHeight(), activity.screenWidth, activity.editAreaHeight);
                    activity.mHoverView.setLayoutParams(new ViewGroup.LayoutParams(activity.screenWidth, activity.editAreaHeight));
                    RelativeLayout imageSetLayout = activity.imageSetLayout;
                    EraseHoverView hoverView = activity.mHoverView;
                    imageSetLayout.addView(hoverView);
                    hoverView = activity.mHoverView;
                    // The starting brush size of 60 and cursor offset of 40 are set once the view
                    // is in the layout.
                    hoverView.setBrushSize(60);
                    activity.mHoverView.setCursorOffset(40);
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no earlier crop bitmap, the method returns silently with no toast.
            return;
        }
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
    }

    public SegmentationSuccessListener(ManualBGRemoveActivity activity) {
        this.activity = activity;
    }
}
