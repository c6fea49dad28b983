/*
 * On click, starts a new ProcessTask of the owning fragment with its flag set to true.
 */
package app.editor;

import android.view.View;

public final class ProcessClickListener implements View.OnClickListener {
    public final BeautyDialogFragment owner;

    public ProcessClickListener(BeautyDialogFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // owner.new is required because ProcessTask is an inner class bound to that fragment
        // instance.
        BeautyDialogFragment.ProcessTask processTask = owner.new ProcessTask(true);
        processTask.execute();
    }
}
