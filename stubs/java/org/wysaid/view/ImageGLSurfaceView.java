// Stand-in for org.wysaid.view.ImageGLSurfaceView of the wysaid CGE library, a GLSurfaceView that
// renders the image through the native GPU filters; that library is not served here. This one is
// a plain View: it draws the image handler's CPU result inside the render viewport. The "GL
// thread" is the calling thread: queued events run at once. The surface counts as created when
// the view is attached (the callback runs after the first layout); until then there is no image
// handler and setImageBitmap drops the image.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.texUtils.TextureRenderer;

public class ImageGLSurfaceView extends View {
    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public CGEImageHandler mImageHandler;
    public float mFilterIntensity = 1.0f;
    protected OnSurfaceCreatedCallback mSurfaceCreatedCallback;
    protected DisplayMode mDisplayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    protected TextureRenderer.Viewport mRenderViewport = new TextureRenderer.Viewport();
    protected int mImageWidth;
    protected int mImageHeight;
    private Bitmap shown;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGEImageHandler getImageHandler() {
        return mImageHandler;
    }

    public TextureRenderer.Viewport getRenderViewport() {
        return mRenderViewport;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        calcViewport();
        requestRender();
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
    }

    public void queueEvent(Runnable runnable) {
        runnable.run();
    }

    public void requestRender() {
        synchronized (this) {
            shown = null;
        }
        postInvalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null || mImageHandler == null) {
            return;
        }
        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();
        mImageHandler.initWithBitmap(bitmap);
        calcViewport();
        requestRender();
    }

    public void setFilterWithConfig(String config) {
        if (mImageHandler == null) {
            return;
        }
        mImageHandler.setFilterWithConfig(config);
        requestRender();
    }

    public void setFilterIntensity(float intensity) {
        mFilterIntensity = intensity;
        if (mImageHandler == null) {
            return;
        }
        mImageHandler.setFilterIntensity(intensity);
        requestRender();
    }

    public void setFilterIntensityForIndex(float intensity, int index, boolean shouldProcess) {
        if (mImageHandler == null) {
            return;
        }
        mImageHandler.setFilterIntensityAtIndex(intensity, index, shouldProcess);
        requestRender();
    }

    /** The filtered image at its own size, handed to the callback on this ("GL") thread. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (callback == null) {
            return;
        }
        callback.get(mImageHandler == null ? null : mImageHandler.getResultBitmap());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImageHandler == null) {
            mImageHandler = new CGEImageHandler();
            // like a GL surface, this one reports itself created after it has been laid out
            post(new Runnable() {
                @Override
                public void run() {
                    if (mSurfaceCreatedCallback != null) {
                        mSurfaceCreatedCallback.surfaceCreated();
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calcViewport();
    }

    protected void calcViewport() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (mDisplayMode == DisplayMode.DISPLAY_SCALE_TO_FILL || mImageWidth == 0 || mImageHeight == 0) {
            mRenderViewport = new TextureRenderer.Viewport(0, 0, viewWidth, viewHeight);
            return;
        }
        float scaleX = viewWidth / (float) mImageWidth;
        float scaleY = viewHeight / (float) mImageHeight;
        float scale = mDisplayMode == DisplayMode.DISPLAY_ASPECT_FIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        int width = Math.round(mImageWidth * scale);
        int height = Math.round(mImageHeight * scale);
        mRenderViewport = new TextureRenderer.Viewport((viewWidth - width) / 2, (viewHeight - height) / 2, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap;
        synchronized (this) {
            // GLSurfaceView renders on its own GL thread. This view runs the filter here instead,
            // inside onDraw on the UI thread, and does so again after each requestRender clears
            // the cached result.
            if (shown == null && mImageHandler != null) {
                shown = mImageHandler.getResultBitmap();
            }
            bitmap = shown;
        }
        if (bitmap != null) {
            TextureRenderer.Viewport viewport = mRenderViewport;
            canvas.drawBitmap(bitmap, null, new Rect(viewport.x, viewport.y, viewport.x + viewport.width, viewport.y + viewport.height), paint);
        }
    }
}
