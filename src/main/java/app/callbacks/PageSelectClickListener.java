/*
 * Click listener bound to one tab position: shows the sticker panel, hides the save button, titles
 * the screen with that position's category and moves the pager to it.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class PageSelectClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity.TabAdapter adapter;
    public final int position;

    public PageSelectClickListener(PhotoEditPixelShotActivity.TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.stickerMainLayout.setVisibility(View.VISIBLE);
        adapter.activity.saveButton.setVisibility(View.GONE);
        // position indexes stickerCategories, so it must lie within that array or the click
        // throws.
        adapter.activity.titleText.setText(adapter.activity.stickerCategories[position]);
        adapter.pager.setCurrentItem(position);
        adapter.notifyDataSetChanged();
    }
}
