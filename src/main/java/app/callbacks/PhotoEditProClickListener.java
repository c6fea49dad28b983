/*
 * Handles a tap in the photo editor that depends on premium status. Premium users get the image
 * reset task and, 200 ms later, a follow-up runnable. Everyone else sees a bottom sheet with
 * buttons to close, watch a video or subscribe.
 */
package app.callbacks;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.pixelshot.photovideoeditor.R;

import java.util.Objects;

public final class PhotoEditProClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;

    public PhotoEditProClickListener(PhotoEditPixelShotActivity photoEditPixelShotActivity) {
        this.activity = photoEditPixelShotActivity;
    }

    @Override
    public final void onClick(View view) {
        PhotoEditPixelShotActivity photoEditPixelShotActivity1 = this.activity;
        Objects.requireNonNull(photoEditPixelShotActivity1);
        if (PhotoEditPixelShotActivity.isPremium) {
            PhotoEditPixelShotActivity.editorView.setHandlingSticker(null);
            photoEditPixelShotActivity1.new ResetImageTask().execute(new Void[0]);
            // The Handler uses the looper of the thread handling the click, so the runnable runs
            // there after 200 ms. It does not wait for the reset task to finish.
            new Handler().postDelayed(new PhotoEditStartTaskAltRunnable(photoEditPixelShotActivity1), 200L);
        } else {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(photoEditPixelShotActivity1, R.style.BottomSheetDialog);
            // Feature 1 is FEATURE_NO_TITLE; it must be requested before setContentView, or
            // Android throws.
            bottomSheetDialog.requestWindowFeature(1);
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            bottomSheetDialog.getWindow().setLayout(-1, -2);
            // With both flags off, outside taps and the back key leave the sheet open, so it
            // closes only through its buttons' handlers.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setContentView(R.layout.dialog_pixel_shot_pro);
            bottomSheetDialog.findViewById(R.id.tvClose).setOnClickListener(new DismissDialogClickListener3(bottomSheetDialog));
            bottomSheetDialog.findViewById(R.id.btnWatchVideo).setOnClickListener(new DismissAndOpenClickListener(photoEditPixelShotActivity1, bottomSheetDialog));
            bottomSheetDialog.findViewById(R.id.btnSubscription).setOnClickListener(new PremiumDismissClickListener(photoEditPixelShotActivity1, bottomSheetDialog));
            bottomSheetDialog.show();
        }
    }
}
