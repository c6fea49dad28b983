package app.editor;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener{
    public final BeautyDialogFragment owner;

    public DismissClickListener(BeautyDialogFragment owner){
        this.owner = owner;
    }

    /**
     * Closes the dialog through dismissInternal with both flags false.
     */
    @Override
    public final void onClick(View v) {
        owner.dismissInternal(false, false);
    }
}
