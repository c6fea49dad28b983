/*
 * The current bitmap is held in three places: the field, the plain ImageView and the GL surface.
 * The field lets the surface be given the picture again once it has been created. Filters and
 * intensity act only on the surface, so the ImageView keeps the unfiltered picture. Both children
 * are inserted at index 0, so the ImageView ends up before the surface in child order.
 */
package com.aldavik.pixelshot.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldavik.pixelshot.features.sticker.StickerView;

import org.wysaid.view.ImageGLSurfaceView;

import app.editor.BitmapCallback;

/**
 * The picture being edited, shown by the filter library's image surface, with stickers on top.
 * The surface fits the picture inside itself (aspect fit), so its render viewport is the picture's
 * rectangle on screen. The picture itself lies under the surface, fitted the same way, so it shows
 * while the surface is hidden (compare).
 */
public class PhotoEditorView extends StickerView {
    /**
     * Null until setImageSource is called; read by the surface-created callback and by
     * getCurrentBitmap.
     */
    private Bitmap currentBitmap;
    private final ImageGLSurfaceView glSurfaceView;
    private final ImageView sourceView;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glSurfaceView = new ImageGLSurfaceView(context);
        glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // The surface drops images given before it exists, so the source is set again once it
        // has been created.
        glSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                if (currentBitmap != null) {
                    glSurfaceView.setImageBitmap(currentBitmap);
                }
            }
        });
        // The source view is added next, also at index 0, which moves the surface to index 1; the
        // source is therefore drawn first, beneath the surface.
        addView(glSurfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sourceView = new ImageView(context);
        // FIT_CENTER fits the picture the same way as the surface's aspect-fit mode, so both
        // copies cover the same rectangle.
        sourceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(sourceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the bitmap the picture being edited; the filter config set on the surface stays. */
    public void setImageSource(Bitmap bitmap) {
        // The field is stored before the surface call, so if the surface is not yet created, its
        // created callback finds the bitmap here.
        currentBitmap = bitmap;
        sourceView.setImageBitmap(bitmap);
        glSurfaceView.setImageBitmap(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    /** Sets a filter config (CGE rules, "" for none) on the picture, at full intensity. */
    public void setFilterEffect(String config) {
        // The filter goes only to the surface; the source ImageView keeps showing the bitmap
        // without it.
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        // The intensity applies to the filter set on the surface through setFilterEffect.
        glSurfaceView.setFilterIntensity(intensity);
    }

    /** The picture with the current filter, at its own size, without stickers. */
    public void requestFilteredBitmap(final BitmapCallback callback) {
        // The library's result is handed straight to the caller's callback; no null check or copy
        // is made here.
        glSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap bmp) {
                callback.onBitmapReady(bmp);
            }
        });
    }
}
