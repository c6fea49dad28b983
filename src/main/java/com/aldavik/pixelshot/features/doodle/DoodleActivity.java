/*
 * onCreate reads DoodleParams and decodes the picture, leaving at once if either is missing.
 * Otherwise it builds a DoodleView over the bitmap with the start colour and a brush size in
 * pixels. It attaches a DoodleTouchGestureListener and adds the view full size to the container.
 * The controls get listener classes holding this activity, and the colour strip reports back to it
 * as BrushColorListener. When the view has saved, it calls onSaved, which writes the file and ends
 * the activity with the result.
 */
package com.aldavik.pixelshot.features.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.features.doodle.core.IDoodle;
import com.aldavik.pixelshot.features.doodle.util.BrushColorListener;
import com.pixelshot.photovideoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.doodle.ClearScreenListener;
import app.ui.doodle.CloseDoodleListener;
import app.ui.doodle.DoodleResetScaleListener;
import app.ui.doodle.SaveDoodleListener;

/**
 * Draws on the picture named by the DoodleParams ("key_doodle_params") with a colour or picture
 * brush. Save writes the result as a PNG and returns its path as "key_image_path".
 */
public class DoodleActivity extends AppCompatActivity implements BrushColorListener, DoodleView.OnSaveListener {
    public static final String KEY_PARAMS = "key_doodle_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    /** While set, the palette refuses colour changes. */
    public static boolean isColorLocked;

    public DoodleParams mDoodleParams;
    public IDoodle mDoodle;
    public DoodleTouchGestureListener mTouchGestureListener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mDoodleParams = getIntent().getParcelableExtra(KEY_PARAMS);
        // Missing params and a file BitmapFactory cannot decode lead to the same early finish,
        // before any layout is set.
        Bitmap bitmap = mDoodleParams == null ? null : BitmapFactory.decodeFile(mDoodleParams.mImagePath);
        if (bitmap == null) {
            finish();
            return;
        }
        if (mDoodleParams.mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_doodle);
        // mPaintUnitSize is in dp; times the density it gives pixels, e.g. 6 at density 3.0 makes
        // an 18-pixel brush.
        float brushSize = mDoodleParams.mPaintUnitSize * getResources().getDisplayMetrics().density;
        DoodleView doodleView = new DoodleView(this, bitmap, new DoodleColor(mDoodleParams.mPaintColor), brushSize, this);
        // mSupportScaleItem goes to the gesture listener, which the view then uses for its
        // touches.
        mTouchGestureListener = new DoodleTouchGestureListener(doodleView, mDoodleParams.mSupportScaleItem);
        doodleView.touchListener = mTouchGestureListener;
        mDoodle = doodleView;
        FrameLayout container = findViewById(R.id.doodleContainer);
        container.addView(doodleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.ivDoodleClose).setOnClickListener(new CloseDoodleListener(this));
        findViewById(R.id.tvDoodleSave).setOnClickListener(new SaveDoodleListener(this));
        // Clearing and resetting the scale answer only long presses, so a single tap does nothing.
        findViewById(R.id.tvDoodleClear).setOnLongClickListener(new ClearScreenListener(this));
        findViewById(R.id.tvDoodleResetScale).setOnLongClickListener(new DoodleResetScaleListener(this));
        RecyclerView colors = findViewById(R.id.rvDoodleColors);
        colors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This activity serves as both context and BrushColorListener for the palette.
        colors.setAdapter(new DoodleColorAdapter(this, this));
    }

    /** Writes the drawn picture to the cache folder and hands its path back. */
    @Override
    public void onSaved(Bitmap bitmap) {
        // A fixed name in the cache folder: each save overwrites the previous result, so the
        // caller has to use the file before the next doodle.
        File file = new File(getCacheDir(), "doodle_result.png");
        try {
            // If writing fails, the activity ends with RESULT_CANCELED and no path.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent();
        // The caller reads the absolute path under KEY_IMAGE_PATH.
        intent.putExtra(KEY_IMAGE_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
