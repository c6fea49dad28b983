/*
 * Blurs a background swatch's bitmap on a worker thread and sets the result as the collage
 * background. AsyncTask runs onPreExecute, doInBackground and onPostExecute in that order, the
 * first and last on the UI thread, so the loading state shows only while the blur runs.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.puzzle.adapter.PuzzleBackgroundAdapter;

import app.util.BitmapBlurUtils;

public class BackgroundBlurTask extends AsyncTask {
    public final CollageMakerActivity activity;
    public final PuzzleBackgroundAdapter.SquareView view;

    public BackgroundBlurTask(CollageMakerActivity activity, PuzzleBackgroundAdapter.SquareView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The swatch drawable must be a BitmapDrawable, or the cast throws.
        return BitmapBlurUtils.blur(((BitmapDrawable) view.drawable).getBitmap(), 5.0f);
    }

    @Override
    public void onPreExecute() {
        activity.setLoading(true);
    }

    @Override
    public void onPostExecute(Object bgObject) {
        Bitmap bg = (Bitmap) bgObject;
        activity.setLoading(false);
        activity.puzzleView.setBackground(new BitmapDrawable(activity.getResources(), bg));
    }
}
