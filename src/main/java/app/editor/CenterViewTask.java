/*
 * Sizes the sticker overlay to the GL view's render viewport and centres it in its RelativeLayout
 * parent, so overlay coordinates line up with the drawn image.
 */
package app.editor;

import android.widget.RelativeLayout;

public final class CenterViewTask implements Runnable {
    public final BeautyDialogFragment owner;

    public CenterViewTask(BeautyDialogFragment owner){
        this.owner = owner;
    }


    @Override
    public final void run() {
        // Example: a 1080x720 viewport gives the sticker view exactly 1080x720, centred whatever
        // the parent's size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(owner.glView.getRenderViewport().width, owner.glView.getRenderViewport().height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        owner.stickerView.setLayoutParams(params);
    }
}
