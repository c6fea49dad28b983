/*
 * Click handler that closes the owning fragment through its dismiss() method and holds no other
 * state.
 */
package app.editor;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener{
    public final BeautyDialogFragment owner;

    public DismissClickListener(BeautyDialogFragment owner){
        this.owner = owner;
    }

    /**
     * Closes the dialog.
     */
    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
