/*
 * Runs the beauty editor as a full-screen dialog fragment over a PhotoEditorView. The view's
 * stickers serve as deform handles and its GL view does the rendering. A part button calls
 * selectMode, which sets mode, replaces the handles and re-arms the strength bar; the bar and
 * drags then queue deform tasks on glView and request a render. All GL work goes through
 * queueEvent, while UI state (mode, handles, bar, loading view) changes on the main thread.
 * ProcessTask either reads the rendered bitmap back for listener or queues a reset, and
 * SharedPreferences record which first-time hints have been shown.
 */
package app.editor;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.aldavik.pixelshot.features.sticker.BeautySticker;
import com.aldavik.pixelshot.features.sticker.Sticker;
import com.aldavik.pixelshot.features.sticker.StickerView;
import com.aldavik.pixelshot.photoeditor.PhotoEditorView;
import com.pixelshot.photovideoeditor.R;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Beauty: the picture runs through the filter library's deform filter. Bust, waist, hip and face
 * each place handles on the picture, whose strength bar deforms around them; with no handles a
 * drag pushes the picture along. Restore undoes it all; Save hands back the picture.
 */
public class BeautyDialogFragment extends DialogFragment {
    /**
     * MODE_NONE means no part has been chosen yet, so the strength bar has no effect.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_BOOB = 1;
    public static final int MODE_WAIST = 2;
    public static final int MODE_HIP = 3;
    public static final int MODE_FACE = 4;
    /** Seek bar progress of no deformation; the bar runs from -STRENGTH_STEPS to +STRENGTH_STEPS around it. */
    public static final int STRENGTH_STEPS = 5;

    /**
     * Receives the deformed bitmap on Save, called on the main thread from onPostExecute.
     */
    public interface BeautyListener {
        void onImageUpdated(Bitmap bitmap);
    }

    public Bitmap sourceBitmap;
    public BeautyListener listener;
    /**
     * Editor view that holds the handles as stickers and supplies the GL view.
     */
    public PhotoEditorView stickerView;
    public ImageGLSurfaceView glView;
    public CGEDeformFilterWrapper deformFilter;
    public RelativeLayout loadingView;
    public SeekBar strengthBar;
    /**
     * Starts at MODE_NONE, so strength changes are ignored until a part button is tapped.
     */
    public int mode = MODE_NONE;

    /** Picks a body part: restores the picture and puts that part's handles on it. */
    public class PartClickListener implements View.OnClickListener {
        /**
         * Gives the outer fragment to whatever receives this listener, such as the restore task.
         */
        public final BeautyDialogFragment fragment = BeautyDialogFragment.this;
        public final int partMode;

        public PartClickListener(int partMode) {
            this.partMode = partMode;
        }

        @Override
        public void onClick(View v) {
            // The restore is queued on the GL view, while selectMode runs right away on the main
            // thread. Queuing it first means the earlier part's deformation is undone before new
            // strokes arrive.
            glView.queueEvent(new DeformRestoreTask(this));
            selectMode(partMode);
        }
    }

    /** With no handles placed, a drag on the picture pushes it from the last point to the new one. */
    public class DragDeformListener implements StickerView.OnStickerOperationListener {
        public final BeautyDialogFragment fragment = BeautyDialogFragment.this;
        /**
         * Last touch point. It stays at 0,0 until the first touch down sets it.
         */
        private float lastX;
        private float lastY;

        @Override
        public void onTouchDownForBeauty(float x, float y) {
            lastX = x;
            lastY = y;
        }

        @Override
        public void onTouchDragForBeauty(float x, float y) {
            // When handles are present the drag belongs to them, so no stroke is queued and the
            // last point is left unchanged.
            if (!stickerView.getStickers().isEmpty()) {
                return;
            }
            // For example, a move from (100,200) to (110,200) queues that 10 px segment along with
            // the view size, and (110,200) becomes the start of the next segment.
            glView.queueEvent(new DeformStrokeTask(this, lastX, lastY, x, y, stickerView.getWidth(), stickerView.getHeight()));
            glView.requestRender();
            lastX = x;
            lastY = y;
        }

        @Override
        public void onTouchUpForBeauty(float x, float y) {
        }

        @Override
        public void onStickerAdded(Sticker sticker) {
        }

        @Override
        public void onStickerClicked(Sticker sticker) {
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {
        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {
        }

        @Override
        public void onStickerFlipped(Sticker sticker) {
        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {
        }

        @Override
        public void onStickerTouchOutside() {
        }
    }

    /** The strength bar: deforms around the handles of the chosen part. */
    public class StrengthBarListener implements SeekBar.OnSeekBarChangeListener {
        public final BeautyDialogFragment fragment = BeautyDialogFragment.this;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0..10 maps to strength -5..+5. For example, progress 8 gives 3, and the
            // neutral 5 gives 0.
            int strength = progress - STRENGTH_STEPS;
            float width = stickerView.getWidth();
            float height = stickerView.getHeight();
            // Bust and face share the bloat task. The waist task takes neither strength nor size.
            // MODE_NONE returns before any render is requested.
            switch (mode) {
                case MODE_BOOB:
                case MODE_FACE:
                    glView.queueEvent(new StickerBloatTask(this, strength, width, height));
                    break;
                case MODE_WAIST:
                    glView.queueEvent(new StickerDeformTask(this));
                    break;
                case MODE_HIP:
                    glView.queueEvent(new StickerWarpTask(this, strength, width, height));
                    break;
                default:
                    return;
            }
            glView.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /** Save (true): hands back the deformed picture and closes. Otherwise: undoes all deformation. */
    public class ProcessTask extends AsyncTask<Void, Void, Bitmap> {
        public final BeautyDialogFragment fragment = BeautyDialogFragment.this;
        /**
         * True for Save, false for Restore.
         */
        public final boolean save;

        public ProcessTask(boolean save) {
            this.save = save;
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work and covers the view while that
            // work runs.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            if (!save) {
                // Restore only queues the reset and returns at once, so the loading view can hide
                // before the GL side has finished.
                glView.queueEvent(new RestoreRenderTask(this));
                return null;
            }
            final Bitmap[] result = {null};
            // The bitmap arrives in a callback. Slot 0 of a one-element array carries it out of
            // the anonymous class.
            glView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                @Override
                public void get(Bitmap bmp) {
                    result[0] = bmp;
                }
            });
            // Polls every 50 ms until the callback fills the slot. An interrupt ends the wait and
            // returns null.
            while (result[0] == null) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return result[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            loadingView.setVisibility(View.GONE);
            if (save) {
                // A null bitmap, which comes from an interrupt, skips the listener but still
                // closes the dialog. A non-null bitmap needs listener to be set.
                if (bitmap != null) {
                    listener.onImageUpdated(bitmap);
                }
                dismiss();
            } else {
                // The bar listener stays attached here, so this reset reaches onProgressChanged
                // with strength 0 for the current mode.
                strengthBar.setProgress(STRENGTH_STEPS);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so fields such as sourceBitmap
        // and listener survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_dialog, container, false);
        stickerView = view.findViewById(R.id.stickerView);
        stickerView.locked = false;
        stickerView.constrained = true;
        // Drags on the editor view reach DragDeformListener, which deforms only while no handles
        // are placed.
        stickerView.onStickerOperationListener = new DragDeformListener();
        glView = stickerView.getGLSurfaceView();
        glView.setSurfaceCreatedCallback(new BeautySurfaceCreatedCallback(this));
        loadingView = view.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        strengthBar = view.findViewById(R.id.strength);
        // A max of 10 with the thumb at 5 gives 5 steps each way. The bar stays hidden until
        // selectMode shows it.
        strengthBar.setMax(2 * STRENGTH_STEPS);
        strengthBar.setProgress(STRENGTH_STEPS);
        strengthBar.setOnSeekBarChangeListener(new StrengthBarListener());
        strengthBar.setVisibility(View.GONE);
        view.findViewById(R.id.boob).setOnClickListener(new PartClickListener(MODE_BOOB));
        view.findViewById(R.id.waist).setOnClickListener(new PartClickListener(MODE_WAIST));
        view.findViewById(R.id.hip).setOnClickListener(new PartClickListener(MODE_HIP));
        view.findViewById(R.id.face).setOnClickListener(new PartClickListener(MODE_FACE));
        view.findViewById(R.id.restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore runs as a non-saving ProcessTask, so mode and handles stay as they are.
                new ProcessTask(false).execute();
            }
        });
        view.findViewById(R.id.compare).setOnTouchListener(new TouchAlphaListener(this));
        view.findViewById(R.id.imgSave).setOnClickListener(new ProcessClickListener(this));
        view.findViewById(R.id.imgClose).setOnClickListener(new DismissClickListener(this));
        // The sticker view is fitted to the picture once the surface has shown it.
        view.postDelayed(new CenterViewTask(this), 300L);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Makes the dialog full screen on a black backing. getDialog returns null when the
            // fragment isn't shown as a dialog, and the check skips that case.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /**
     * Shows the part's handles (two for the bust, one otherwise) in place of the old ones, resets
     * the strength bar, and shows the part's hint the first time.
     */
    public void selectMode(int newMode) {
        // The old handles are cleared and the selection dropped before the new ones are added.
        mode = newMode;
        stickerView.getStickers().clear();
        stickerView.setHandlingSticker(null);
        // The listener is detached while the bar returns to 5, so the reset doesn't queue a deform
        // for the new mode. A fresh listener is attached right after.
        strengthBar.setOnSeekBarChangeListener(null);
        strengthBar.setProgress(STRENGTH_STEPS);
        strengthBar.setOnSeekBarChangeListener(new StrengthBarListener());
        strengthBar.setVisibility(View.VISIBLE);
        // The bust gets two handles; every other mode gets one.
        int handles = newMode == MODE_BOOB ? 2 : 1;
        for (int i = 0; i < handles; i++) {
            Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.beauty_handle);
            BeautySticker sticker = new BeautySticker(drawable);
            stickerView.addSticker(sticker);
            // A 600 px wide view, for example, shifts the two handles by -100 and +100 px along x,
            // with y unchanged.
            if (handles == 2) {
                // side by side: the first left of the middle, the second right of it
                sticker.matrix.postTranslate((i == 0 ? -1 : 1) * stickerView.getWidth() / 6f, 0);
            }
        }
        stickerView.invalidate();
        String key;
        int text;
        // Each part has its own preference key and hint text. Any other mode, including MODE_NONE,
        // falls to the face entry.
        switch (newMode) {
            case MODE_BOOB:
                key = "first_boob";
                text = R.string.beauty_hint_boob;
                break;
            case MODE_WAIST:
                key = "first_waise";
                text = R.string.beauty_hint_waist;
                break;
            case MODE_HIP:
                key = "first_hip";
                text = R.string.beauty_hint_hip;
                break;
            default:
                key = "first_face";
                text = R.string.beauty_hint_face;
                break;
        }
        // Mode 0 is Context.MODE_PRIVATE. A key that was never written reads as true, so the hint
        // shows until something stores false under that key.
        SharedPreferences prefs = requireContext().getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0);
        if (prefs.getBoolean(key, true)) {
            showHint(newMode, text);
        }
    }

    private void showHint(int partMode, int text) {
        // Inflated without a parent, because the AlertDialog takes the view as its content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint, null);
        ((android.widget.TextView) view.findViewById(R.id.txtHint)).setText(text);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(view).create();
        View button = view.findViewById(R.id.btnGotIt);
        // Each part gets its own dismiss listener class, which receives the fragment and the
        // dialog.
        switch (partMode) {
            case MODE_BOOB:
                button.setOnClickListener(new BoobHintDismissListener(this, dialog));
                break;
            case MODE_WAIST:
                button.setOnClickListener(new WaistHintDismissListener(this, dialog));
                break;
            case MODE_HIP:
                button.setOnClickListener(new HipHintDismissListener(this, dialog));
                break;
            default:
                button.setOnClickListener(new FaceHintDismissListener(this, dialog));
                break;
        }
        dialog.show();
    }
}
