/*
 * On click, ends collage editing and then saves or offers the pro options. Panels slide back, the
 * selection clears and edit mode becomes NONE before the event is logged; premium users go
 * straight to saveCollage, and others see a bottom sheet that neither outside touches nor back can
 * cancel, so only its buttons close it.
 */
package app.callbacks;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pixelshot.photovideoeditor.R;

import app.photo.editor.tools.EditMode;

public final class ProUpgradeClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;

    public ProUpgradeClickListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.slideDown(activity.pieceControlList);
        activity.slideUp(activity.toolsList);
        activity.resetPanels();
        // The cast assumes the piece control list's parent is a ConstraintLayout; its bottom
        // margin is reset to 0.
        ViewGroup.MarginLayoutParams paddingParams = (ConstraintLayout.LayoutParams) activity.pieceControlList.getLayoutParams();
        paddingParams.bottomMargin = 0;
        activity.pieceControlList.setLayoutParams(paddingParams);
        // Both the current and previous handling piece are cleared, and invalidate redraws the
        // view with no piece selected.
        activity.puzzleView.setHandlingPiece(null);
        activity.puzzleView.setPreviousHandlingPiece(null);
        activity.puzzleView.invalidate();
        activity.editMode = EditMode.NONE;
        PixelShotApp.instance.logEvent("collage_creation");
        if (activity.isPremium) {
            activity.saveCollage();
        } else {
            // Non-premium users are offered the pro options first
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
            // Feature 1 is Window.FEATURE_NO_TITLE; the transparent ColorDrawable and MATCH_PARENT
            // width with WRAP_CONTENT height let the sheet span the screen at its content's
            // height.
            bottomSheetDialog.requestWindowFeature(1);
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            bottomSheetDialog.getWindow().setLayout(-1, -2);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setContentView(R.layout.dialog_pixel_shot_pro);
            bottomSheetDialog.findViewById(R.id.tvClose).setOnClickListener(new DismissDialogClickListener(bottomSheetDialog));
            bottomSheetDialog.findViewById(R.id.btnWatchVideo).setOnClickListener(new CollageDismissClickListener(activity, bottomSheetDialog));
            bottomSheetDialog.findViewById(R.id.btnSubscription).setOnClickListener(new CollagePremiumClickListener(activity, bottomSheetDialog));
            bottomSheetDialog.show();
        }
    }
}
