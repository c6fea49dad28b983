package app.photo.editor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.aldavik.pixelshot.photoeditor.PhotoEditorView;

import org.wysaid.texUtils.TextureRenderer;
import org.wysaid.view.ImageGLSurfaceView;

import app.editor.BitmapCallback;

/**
 * The editor behind PhotoEditorView: filters go to the view's image surface, and requestBitmap
 * renders the picture with its stickers at the picture's own size.
 */
public class FilterState {
    public final Context context;
    /** The view whose setFilterEffect sets a filter config on the picture. */
    public final PhotoEditorView filterEditor;
    public final ImageGLSurfaceView glSurfaceView;
    public final Object listener;

    public static class Builder {
        public final Context context;
        public final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }
    }

    public FilterState(Builder builder, Object listener) {
        this.context = builder.context;
        this.filterEditor = builder.photoEditorView;
        this.glSurfaceView = builder.photoEditorView.getGLSurfaceView();
        this.listener = listener;
    }

    /**
     * Hands the filtered picture, with the shown stickers drawn where they appear on screen, to
     * the callback. Sticker coordinates are the view's; the picture fills the render viewport, so
     * they are moved by its origin and scaled by picture size over viewport size.
     */
    public void requestBitmap(final BitmapCallback callback) {
        filterEditor.requestFilteredBitmap(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onBitmapReady(null);
                    return;
                }
                Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
                TextureRenderer.Viewport viewport = glSurfaceView.getRenderViewport();
                if (!filterEditor.getStickers().isEmpty() && viewport.width > 0 && viewport.height > 0) {
                    Canvas canvas = new Canvas(result);
                    canvas.scale(result.getWidth() / (float) viewport.width, result.getHeight() / (float) viewport.height);
                    canvas.translate(-viewport.x, -viewport.y);
                    filterEditor.drawStickers(canvas);
                }
                callback.onBitmapReady(result);
            }
        });
    }
}
