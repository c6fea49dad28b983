package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Decodes the selected images, rotates them to match their orientation tag, and queues one load
 * request per image.
 */
public final class LoadPuzzleBitmapsRunnable implements Runnable {
    public final CollageMakerActivity activity;

    @Override
    public final void run() {
        int i;
        f.l.a.a loadPuzzleAssets;
        CollageMakerActivity collageMakerActivity = this.activity;
        CollageMakerActivity collageMakerActivity2 = CollageMakerActivity.instance;
        Objects.requireNonNull(collageMakerActivity);
        ArrayList arrayList = new ArrayList();
        // Loads only as many images as the layout has areas. For example, 5 paths and 3 areas load
        // 3.
        int min = Math.min(collageMakerActivity.selectedImagePaths.size(), collageMakerActivity.puzzleLayout.getAreaCount());
        for (i = 0; i < min; i++) {
            Bitmap decodeFile = BitmapFactory.decodeFile(collageMakerActivity.selectedImagePaths.get(i));
            try {
                loadPuzzleAssets = new f.l.a.a(collageMakerActivity.selectedImagePaths.get(i));
            } catch (IOException e) {
                e.printStackTrace();
                // If the metadata can't be read, this null makes requireNonNull throw, which stops
                // the loop.
                loadPuzzleAssets = null;
            }
            Objects.requireNonNull(loadPuzzleAssets);
            int e2 = loadPuzzleAssets.e("Orientation", 0);
            // 3 rotates by 180°, 6 by 90° and 8 by 270°. Any other value, including the default 0,
            // leaves the bitmap unrotated.
            if (e2 == 3) {
                decodeFile = collageMakerActivity.rotateBitmap(decodeFile, 180.0f);
            } else if (e2 == 6) {
                decodeFile = collageMakerActivity.rotateBitmap(decodeFile, 90.0f);
            } else if (e2 == 8) {
                decodeFile = collageMakerActivity.rotateBitmap(decodeFile, 270.0f);
            }
            j.c.a.h_2 request = (j.c.a.h_2) j.c.a.b.g(collageMakerActivity).i().F(decodeFile)
                    .b(j.c.a.q.f_2.v(j.c.a.m.u.k_2.a_4))
                    .b(new j.c.a.q.f_2().s(j.c.a.m.w.c.l_2.c, new j.c.a.m.w.c.i_2()))
                    .k(decodeFile.getWidth(), decodeFile.getHeight());
            // Every callback gets the same shared list and the same total, min.
            request.C(new BitmapLoadCallback(collageMakerActivity, arrayList, min), null, request, j.c.a.s.e_2.a);
        }
    }

    public LoadPuzzleBitmapsRunnable(CollageMakerActivity collageMakerActivity) {
        this.activity = collageMakerActivity;
    }
}
