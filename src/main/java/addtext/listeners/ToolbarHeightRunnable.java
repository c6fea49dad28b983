package addtext.listeners;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

/**
 * Runnable that applies the given height as the bottom margin of the toolbar
 * and as the height of the font and color submenus.
 */
public final class ToolbarHeightRunnable implements Runnable {

    public final TextEditorDialogFragment dialog;
    public final int height;

    public ToolbarHeightRunnable(
            TextEditorDialogFragment dialog, int height
    ) {
        this.dialog = dialog;
        this.height = height;
    }

    /**
     * Cast requires the toolbar and both submenus to sit in a ConstraintLayout. Any other parent
     * throws ClassCastException.
     */
    @Override
    public final void run() {
        // toolbar height
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialog.addTextBottomToolbar.getLayoutParams();
      // The same height serves as the toolbar's bottom margin and as the submenu heights, so the
      // submenus fill the space below the toolbar.
      layoutParams.bottomMargin = height;
        // Params are reassigned so the layout change takes effect.
        dialog.addTextBottomToolbar.setLayoutParams(layoutParams);
        dialog.addTextBottomToolbar.invalidate();
        // change font layout
        layoutParams = (ConstraintLayout.LayoutParams) dialog.changeFontLayout.getLayoutParams();
      layoutParams.height = height;
        dialog.changeFontLayout.setLayoutParams(layoutParams);
        dialog.changeFontLayout.invalidate();
        // change color layout
        layoutParams = (ConstraintLayout.LayoutParams)
                dialog.changeColorLayout.getLayoutParams();
      layoutParams.height = height;
        dialog.changeColorLayout.setLayoutParams(layoutParams);
        dialog.changeColorLayout.invalidate();
    }
}
