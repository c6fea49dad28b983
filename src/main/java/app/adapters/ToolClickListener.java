/*
 * Handles a tap on one tool in the collage editor. It rebinds the tool list, reads the tapped
 * tool's EditMode from the holder's layout position and stores it on the CollageMakerActivity that
 * serves as the adapter's listener. It then branches on the mode's ordinal: most branches reset
 * editMode to PIECE and start an activity task or dialog on the selected piece's bitmap. Other
 * branches open the overlay panel, the gallery or the doodle editor. After the switch, the puzzle
 * view's handling sticker is cleared, including for ordinals with no case.
 */
package app.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.activities.GalleryActivity;
import com.aldavik.pixelshot.features.crop.CropDialogFragment;
import com.aldavik.pixelshot.features.doodle.DoodleActivity;
import com.aldavik.pixelshot.features.doodle.DoodleParams;
import com.pixelshot.photovideoeditor.R;

import app.photo.editor.tools.EditMode;
import app.editor.BeautyDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public final class ToolClickListener implements View.OnClickListener {
    public final ToolAdapter.ToolViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The whole tool list is rebound on every tap, before the tool is handled.
        this.holder.adapter.notifyDataSetChanged();
        ToolAdapter toolAdapter = this.holder.adapter;
        ToolAdapter.ToolListener toolListener = toolAdapter.listener;
        // The layout position indexes tools as they are currently drawn, which can differ from the
        // adapter position while an update is pending.
        EditMode editMode = toolAdapter.tools.get(this.holder.getLayoutPosition()).type;
        // The listener must be the CollageMakerActivity itself, or this cast throws
        // ClassCastException.
        CollageMakerActivity collageMakerActivity = (CollageMakerActivity) toolListener;
        EditMode editMode3 = EditMode.PIECE;
        // The tapped mode is stored first; most branches below overwrite it with PIECE, while case
        // 5 and ordinals without a case keep it.
        collageMakerActivity.editMode = editMode;
        int ordinal = editMode.ordinal();
        // The choice depends on enum ordinals, so reordering the EditMode constants changes which
        // branch each tool runs.
        if (ordinal != 17) {
            switch (ordinal) {
                case 2:
                    collageMakerActivity.editMode = editMode3;
                    collageMakerActivity.new ResetTask().execute(new Void[0]);
                    break;
                case 3:
                    // Clears the flag before the crop dialog; cases 14 to 16 open the same dialog
                    // with it set to true.
                    CollageMakerActivity.isPremiumPending = false;
                    collageMakerActivity.editMode = editMode3;
                    // The selected piece must exist and hold a BitmapDrawable; otherwise this line
                    // throws NullPointerException or ClassCastException.
                    Bitmap bitmap = ((BitmapDrawable) collageMakerActivity.puzzleView.getHandlingPiece().drawable).getBitmap();
                    CropDialogFragment.show(collageMakerActivity, collageMakerActivity, bitmap);
                    break;
                case 5:
                    // This branch leaves editMode as the tapped mode, hides the header, slides the
                    // piece controls down and the overlay up, then runs PieceDrawableTask on a
                    // fresh list holding only the selected piece's drawable.
                    collageMakerActivity.restoreHeaderLayout();
                    ArrayList<Drawable> arrayList = new ArrayList<>();
                    collageMakerActivity.pieceDrawables = arrayList;
                    arrayList.add(collageMakerActivity.puzzleView.getHandlingPiece().drawable);
                    collageMakerActivity.overlayPanel.setVisibility(View.VISIBLE);
                    collageMakerActivity.headerLayout.setVisibility(View.GONE);
                    collageMakerActivity.slideDown(collageMakerActivity.pieceControlList);
                    collageMakerActivity.slideUp(collageMakerActivity.overlayPanel);
                    collageMakerActivity.new PieceDrawableTask().execute(new Void[0]);
                    break;
                case 6:
                    collageMakerActivity.editMode = editMode3;
                    // Cases 6 and 7 run the same task, with true for case 6 and false for case 7.
                    collageMakerActivity.new ToggleTask(true).execute(new Void[0]);
                    break;
                case 7:
                    collageMakerActivity.editMode = editMode3;
                    collageMakerActivity.new ToggleTask(false).execute(new Void[0]);
                    break;
                case 8:
                    collageMakerActivity.editMode = editMode3;
                    collageMakerActivity.new LayoutTask().execute(new Void[0]);
                    break;
                case 9:
                    collageMakerActivity.editMode = editMode3;
                    Bitmap bitmap2 = ((BitmapDrawable) collageMakerActivity.puzzleView.getHandlingPiece().drawable).getBitmap();
                    BeautyDialogFragment beautyDialog = new BeautyDialogFragment();
                    beautyDialog.sourceBitmap = bitmap2;
                    beautyDialog.listener = collageMakerActivity;
                    // The dialog receives the bitmap and the activity as listener before it is
                    // shown, under the tag BeautyDialog.
                    beautyDialog.show(collageMakerActivity.getSupportFragmentManager(), "BeautyDialog");
                    break;
                case 14:
                case 15:
                case 16:
                    CollageMakerActivity.isPremiumPending = true;
                    collageMakerActivity.editMode = editMode3;
                    CropDialogFragment.show(collageMakerActivity  ,collageMakerActivity, ((BitmapDrawable) collageMakerActivity.puzzleView.getHandlingPiece().drawable).getBitmap());
                    break;
                case 19:
                    DoodleParams mDoodleParams = new DoodleParams();
                    mDoodleParams.mIsFullScreen = true;

                    // the selected piece is written to a cache file for the doodle editor
                    final Bitmap bitmap1 = ((BitmapDrawable) (collageMakerActivity.puzzleView.getHandlingPiece().drawable)).getBitmap();
                    // A fixed file name in the cache directory means each doodle launch replaces
                    // the previous temporary image.
                    final String absolutePath = collageMakerActivity.getCacheDir().toString();
                    File file = new File(absolutePath, "temp_doodle.png");
                    if (file.exists()) {
                        file.delete();
                        file = new File(absolutePath, "temp_doodle.png");
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        // Without the piece written, the doodle editor would have no picture to open.
                        Toast.makeText(collageMakerActivity, collageMakerActivity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        // Break leaves the switch without starting DoodleActivity, but the
                        // handling sticker is still cleared below.
                        break;
                    }
                    mDoodleParams.mImagePath = file.getAbsolutePath();
                    mDoodleParams.mPaintUnitSize = 6.0f;
                    mDoodleParams.mPaintColor = Color.RED;
                    mDoodleParams.mSupportScaleItem = true;
                    Intent mIntent = new Intent(collageMakerActivity, DoodleActivity.class);
                    mIntent.putExtra("key_doodle_params", mDoodleParams);
                    // The doodle result comes back to the activity's onActivityResult under
                    // request code 101.
                    collageMakerActivity.startActivityForResult(mIntent, 101);
                    break;
            }
        } else {
            collageMakerActivity.editMode = editMode3;
            // Sets the static gallery mode before GalleryActivity starts, so that screen can read
            // it when it opens.
            PixelShotApp.galleryMode = "gridChange";
            collageMakerActivity.startActivity(new Intent(collageMakerActivity.getApplicationContext(), GalleryActivity.class));
        }
        // Runs after every case, including the failed doodle write, so no sticker stays selected
        // after a tool is used.
        collageMakerActivity.puzzleView.setHandlingSticker(null);
    }

    public ToolClickListener(ToolAdapter.ToolViewHolder toolViewHolder) {
        this.holder = toolViewHolder;
    }
}
