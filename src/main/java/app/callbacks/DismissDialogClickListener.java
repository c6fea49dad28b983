package app.callbacks;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final j.h.b.c.h.d_2 dialog;

    public DismissDialogClickListener(j.h.b.c.h.d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
