/*
 * Full-screen dialog for the splash and blur brush tools. show stores the original, the effect
 * pictures and the listener in fields before the fragment is shown. onCreateView puts the effect
 * picture in a SplashView over the original in imgOriginal and starts in shape mode. It also wires
 * the shape list and the mode, save, close, undo, redo and brush size controls to listener
 * classes. getBitmap and loadBitmapFromView are helpers that capture a view and lay such a capture
 * over the original at the original's own size.
 */
package com.aldavik.pixelshot.features.splash;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.pixelshot.photovideoeditor.R;

import app.ui.splash.CancelSplashListener;
import app.ui.splash.SaveSplashListener;
import app.ui.splash.ShowDrawListener;
import app.ui.splash.ShowShapeListener;
import app.ui.splash.SplashDismissListener;
import app.ui.splash.SplashNumberListener;
import app.ui.splash.SplashRedoListener;
import app.ui.splash.SplashUndoListener;

/**
 * Splash and blur brush: the effect picture covers the original, and a shape or the brush
 * strokes show the original through it. Save hands back the original with the effect outside
 * them, at the size the pictures were given.
 */
public class SplashDialog extends DialogFragment {
    /** Brush width in pixels per step of the number button. */
    public static final int BRUSH_STEP = 10;

    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public Bitmap blurBitmap;
    public Bitmap splashBitmap;
    public SplashDialogListener splashDialogListener;
    /** Splash (greys) when set, blur brush otherwise. */
    public boolean isSplashView;
    public String rotateImage;
    public SplashView splashView;
    public ImageView originalView;
    public View shape;
    public View draw;
    public LinearLayout drawLayout;
    public RecyclerView rvSplashView;

    /**
     * Opens the dialog. The splash effect comes as splashBitmap, the blur as blurBitmap; the
     * other one is null.
     */
    public static SplashDialog show(AppCompatActivity activity, Bitmap bitmap, Bitmap blurBitmap, Bitmap splashBitmap, SplashDialogListener listener, boolean isSplashView, String rotateImage) {
        SplashDialog dialog = new SplashDialog();
        dialog.bitmap = bitmap;
        dialog.blurBitmap = blurBitmap;
        dialog.splashBitmap = splashBitmap;
        dialog.splashDialogListener = listener;
        dialog.isSplashView = isSplashView;
        dialog.rotateImage = rotateImage;
        dialog.show(activity.getSupportFragmentManager(), "SplashDialog");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bitmaps and listener live only in fields set by show, not in arguments; a retained
        // instance keeps them across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_dialog, container, false);
        splashView = view.findViewById(R.id.splashView);
        // Only one of the two effect pictures is used, chosen by isSplashView.
        splashView.setImageBitmap(isSplashView ? splashBitmap : blurBitmap);
        originalView = view.findViewById(R.id.imgOriginal);
        originalView.setImageBitmap(bitmap);
        shape = view.findViewById(R.id.shape);
        draw = view.findViewById(R.id.draw);
        drawLayout = view.findViewById(R.id.drawLayout);
        rvSplashView = view.findViewById(R.id.rvSplashView);
        rvSplashView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSplashView.setAdapter(new ShapeAdapter());
        shape.setOnClickListener(new ShowShapeListener(this));
        draw.setOnClickListener(new ShowDrawListener(this));
        view.findViewById(R.id.imgSave).setOnClickListener(new SaveSplashListener(this));
        view.findViewById(R.id.imgClose).setOnClickListener(new CancelSplashListener(this));
        view.findViewById(R.id.undo).setOnClickListener(new SplashUndoListener(this));
        view.findViewById(R.id.redo).setOnClickListener(new SplashRedoListener(this));
        ElegantNumberButton brushSize = view.findViewById(R.id.brushSize);
        brushSize.setRange(1, 10);
        // The button counts steps of BRUSH_STEP pixels: the default brush of 50 shows as 5, within
        // the range 1 to 10.
        brushSize.setNumber(String.valueOf(splashView.brushSize / BRUSH_STEP));
        brushSize.setOnValueChangeListener(new SplashNumberListener(this));
        // shape mode first
        shape.setBackgroundResource(R.drawable.custom_select_option);
        drawLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window exists by onStart, so the full-screen size and black backdrop are
            // set here. getDialog is null when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.BLACK));
        }
    }

    /** The first-use hint of the draw mode; its button clears the hint's flag. */
    public void showDrawTutorial() {
        // Inflated with no parent, because the AlertDialog supplies the window the view lives in.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint, null);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(view).create();
        view.findViewById(R.id.btnGotIt).setOnClickListener(new SplashDismissListener(this, dialog));
        dialog.show();
    }

    /** The original with the overlay (the view's picture) stretched over it. */
    public Bitmap getBitmap(Bitmap original, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The original is drawn first, so it shows wherever the overlay is transparent.
        canvas.drawBitmap(original, 0, 0, null);
        // The result always has the original's size and the overlay is scaled to fill it. For
        // example, a 540 x 540 overlay on a 1080 x 1080 original is drawn at twice its size, with
        // filtering to smooth the stretch.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, original.getWidth(), original.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** What the view shows, at its size. */
    public static Bitmap loadBitmapFromView(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The shapes of the shape mode; a tap puts the shape on the picture. */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
        public class ShapeHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ShapeHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.splash);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time. While a row is being removed it is
                        // RecyclerView.NO_POSITION, which SplashShapes.path turns into the circle.
                        splashView.setShape(SplashShapes.path(getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mosic_view, parent, false));
        }

        @Override
        public void onBindViewHolder(ShapeHolder holder, int position) {
            // PathShape scales the 100 x 100 shape box to the drawable's bounds. The intrinsic
            // size of 100 lets the ImageView size the icon.
            ShapeDrawable drawable = new ShapeDrawable(new PathShape(SplashShapes.path(position), 100, 100));
            drawable.getPaint().setColor(Color.WHITE);
            drawable.setIntrinsicWidth(100);
            drawable.setIntrinsicHeight(100);
            holder.image.setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            // Must match the cases of SplashShapes.path; any extra row would fall to its circle.
            return SplashShapes.COUNT;
        }
    }
}
