/*
 * Starts the fragment's crop-saving task on click; the saving work lives in OnSaveCrop, not in
 * this listener.
 */
package app.ui.crop;

import android.view.View;

import com.aldavik.pixelshot.features.crop.CropDialogFragment;

public final class SaveCropListener implements View.OnClickListener {

    public final CropDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        // OnSaveCrop is an inner class of the fragment, so it is created through the fragment
        // instance and run with no arguments.
        fragment.new OnSaveCrop().execute(new Void[0]);
    }

    public SaveCropListener(CropDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
