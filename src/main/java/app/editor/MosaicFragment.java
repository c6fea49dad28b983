/*
 * Lets the user paint mosaic effects onto sourceBitmap in a MosaicView that sits above a blurred
 * copy of the same image. The size seekbar sets the brush size and, when released, starts a fresh
 * path and rebuilds the view's erase and mosaic paints; the effect list, undo, redo, save and
 * close controls are wired to listeners. MosaicSaveTask flattens the painted paths and the blurred
 * background into one bitmap at the source's resolution, passes it to listener and dismisses the
 * dialog. sourceBitmap must be set before the view is created.
 */
package app.editor;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EffectAdapter;
import app.support.ViewTintHelper;
import app.util.BitmapBlurUtils;

import com.aldavik.pixelshot.views.MosaicPath;
import com.aldavik.pixelshot.views.MosaicView;
import com.pixelshot.photovideoeditor.R;

public class MosaicFragment extends DialogFragment implements EffectAdapter.EffectListener {

    /**
     * Receives the saved bitmap; it must be non-null when MosaicSaveTask finishes, because
     * onPostExecute calls it without a check.
     */
    public MosaicCallback listener;
    public MosaicView mosaicView;
    /**
     * The fragment owns this and sourceBitmap: both are recycled and set to null in onDestroy, so
     * neither may be used after that.
     */
    public Bitmap backgroundBitmap;
    public Bitmap sourceBitmap;
    public RelativeLayout loadingView;
    public ImageView backgroundView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.mosaic_layout, container, false);

        mosaicView = inflate.findViewById(R.id.mosaicView);
        mosaicView.setImageBitmap(sourceBitmap);
        // Starts with a blur effect item before the user chooses one from the list.
        mosaicView.setMosaicItem(new EffectAdapter.EffectItem(R.drawable.blue_mosoic, 0, EffectAdapter.EffectType.BLUR));

        loadingView = inflate.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        backgroundView = inflate.findViewById(R.id.backgroundView);
        // Recomputed on the main thread each time the view is created, and kept in the field so
        // the save task can reuse it.
        backgroundBitmap = BitmapBlurUtils.createBlurredBackground(sourceBitmap);
        backgroundView.setImageBitmap(backgroundBitmap);

        SeekBar eraseSeekBar = inflate.findViewById(R.id.eraseSize);
        // Only the mosaic size seekbar is used here.
        eraseSeekBar.setVisibility(View.GONE);
        SeekBar mosaicSeekBar = inflate.findViewById(R.id.mosaicSize);

        // effect list
        RecyclerView mosaicRecyclerView = inflate.findViewById(R.id.rvMosaic);
        mosaicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mosaicRecyclerView.setHasFixedSize(true);

        mosaicRecyclerView.setAdapter(new EffectAdapter(getContext(), this));

        inflate.findViewById(R.id.imgSave).setOnClickListener(new MosaicSaveClickListener(this));
        inflate.findViewById(R.id.imgClose).setOnClickListener(new MosaicCloseListener(this));

        mosaicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offset keeps the brush at 25 or more for any non-negative progress: progress 0
                // gives 25 and progress 50 gives 75.
                mosaicView.setBrushBitmapSize(progress + 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // start a new path and rebuild both brush paints with the current brush size
                mosaicView.currentPath = new Path();
                mosaicView.eraseMode = false;
                mosaicView.erasePaint.setAntiAlias(true);
                mosaicView.erasePaint.setDither(true);
                mosaicView.erasePaint.setStyle(Paint.Style.FILL);
                mosaicView.erasePaint.setStrokeJoin(Paint.Join.ROUND);
                mosaicView.erasePaint.setStrokeCap(Paint.Cap.ROUND);
                mosaicView.erasePaint.setStrokeWidth(mosaicView.brushSize);
                // The blur mask gives the erase stroke soft 15-pixel edges, and DST_OUT removes
                // already drawn pixels under the stroke; the later STROKE style overrides the FILL
                // set above.
                mosaicView.erasePaint.setMaskFilter(new BlurMaskFilter(15.0F, BlurMaskFilter.Blur.NORMAL));
                mosaicView.erasePaint.setStrokeWidth(mosaicView.brushSize);
                mosaicView.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                mosaicView.erasePaint.setStyle(Paint.Style.STROKE);
                mosaicView.mosaicPaint.setAntiAlias(true);
                mosaicView.mosaicPaint.setDither(true);
                mosaicView.mosaicPaint.setStyle(Paint.Style.FILL);
                mosaicView.mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
                mosaicView.mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
                mosaicView.mosaicPaint.setStrokeWidth(mosaicView.brushSize);
                // SRC_OVER draws the mosaic stroke normally over existing pixels.
                mosaicView.mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                mosaicView.mosaicPaint.setStyle(Paint.Style.STROKE);
                mosaicView.mosaicPaint.setStrokeWidth(mosaicView.brushSize);
                // Forces a redraw so the rebuilt paints take effect.
                mosaicView.invalidate();
            }
        });

        inflate.findViewById(R.id.undo).setOnClickListener(new UndoClickListener(this));
        inflate.findViewById(R.id.redo).setOnClickListener(new RedoClickListener(this));

        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees pixel memory right away, and setting the fields to null makes any later
        // use fail with NullPointerException instead of drawing a recycled bitmap.
        sourceBitmap.recycle();
        sourceBitmap = null;
        backgroundBitmap.recycle();
        backgroundBitmap = null;
    }

    @SuppressLint("StaticFieldLeak")
    public class MosaicSaveTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... voids) {
            MosaicView view = mosaicView;
            Bitmap source = sourceBitmap;
            Bitmap background = backgroundBitmap;
            // Paths are drawn unscaled onto a canvas the size of the view, so they are treated as
            // view coordinates.
            int width = view.getWidth();
            int height = view.getHeight();
            // draw the source image and the mosaic paths at view size
            Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            // The source is stretched to fill the view rectangle and later scaled back to its own
            // size; for example, a 3000×4000 source shown in a 1080×1440 view is drawn at
            // 1080×1440, painted, and then enlarged to 3000×4000.
            canvas.drawBitmap(source, null, new RectF(0.0F, 0.0F, width, height), null);
            for (MosaicPath mosaicPath : view.mosaicPaths) {
                canvas.drawPath(mosaicPath.path, mosaicPath.paint);
            }
            // compose background and overlay at the source image size
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(result);
            // The background goes down first, so wherever a path's paint clears pixels (as a
            // DST_OUT paint does) the blurred image shows through the overlay.
            resultCanvas.drawBitmap(background, null, new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight()), null);
            resultCanvas.drawBitmap(overlay, null, new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight()), null);
            return result;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Touches are restored before dismissing; otherwise the host window would keep
            // FLAG_NOT_TOUCHABLE after the dialog is gone.
            showLoading(false);
            listener.onMosaicSaved(result);
            dismiss();
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }
    }

    public interface MosaicCallback {
        void onMosaicSaved(Bitmap result);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to full screen when it exists; it is null when the
            // fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewTintHelper.applyWindowBackground(Color.BLACK, dialog.getWindow());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showLoading(boolean show) {
        // The flag is set on the host activity's window, not the dialog's, and only the else
        // branch clears it again.
        if (show) {
            // Input is blocked while the save runs.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }
}
