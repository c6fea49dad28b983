package app.erase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.aldavik.pixelshot.activities.ManualBGRemoveActivity;

import java.util.ArrayList;

/**
 * Shows sourceBitmap through maskBitmap (the mask's alpha keeps a pixel) fitted to the view, and
 * lets a finger erase (mode 0) or restore (mode 1) the mask along its stroke; mode 4 locks the
 * picture. The brush is drawn cursorOffset pixels above the finger so the finger does not hide it.
 * Each finished stroke is a mask snapshot in erasedPixelsHistory, which undo and redo step through.
 */
@SuppressLint("ViewConstructor")
public class EraseHoverView extends View {
    public static final int MODE_ERASE = 0;
    public static final int MODE_RESTORE = 1;
    public static final int MODE_LOCK = 4;

    public static Bitmap sourceBitmap;
    public static Bitmap maskBitmap;

    public String logTag = "EraseHoverView";
    public ArrayList<int[]> erasedPixelsHistory = new ArrayList<>();
    public ArrayList<Boolean> flipHistory = new ArrayList<>();
    public int currentHistoryIndex;
    public int[] sourcePixels;
    public int bitmapWidth, bitmapHeight;

    public int mode = MODE_ERASE;
    /** Brush radius and cursor offset, in view pixels. */
    public int brushSize = 60;
    public int cursorOffset = 40;
    /** True when the mask has been painted since the last snapshot. */
    public boolean maskChanged;

    public final Matrix bitmapToView = new Matrix();
    public final Matrix viewToBitmap = new Matrix();
    public final Path strokePath = new Path();
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dstInPaint = new Paint();
    public final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean touching;
    public float cursorX, cursorY;

    public EraseHoverView(Context context, Bitmap source, int bmpWidth, int bmpHeight, int viewWidth, int viewHeight) {
        super(context);
        sourceBitmap = source;
        bitmapWidth = bmpWidth;
        bitmapHeight = bmpHeight;
        sourcePixels = new int[bmpWidth * bmpHeight];
        source.getPixels(sourcePixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        maskBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        maskBitmap.eraseColor(Color.WHITE);
        recordHistory();
        float scale = Math.min((float) viewWidth / bmpWidth, (float) viewHeight / bmpHeight);
        bitmapToView.setScale(scale, scale);
        bitmapToView.postTranslate((viewWidth - bmpWidth * scale) / 2f, (viewHeight - bmpHeight * scale) / 2f);
        bitmapToView.invert(viewToBitmap);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Sets the brush radius (the size bar). */
    public void setBrushSize(int size) {
        brushSize = Math.max(1, size);
        invalidate();
    }

    /** Sets how far above the finger the brush works (the offset bar). */
    public void setCursorOffset(int offset) {
        cursorOffset = offset;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean canUndo() {
        return currentHistoryIndex > 0;
    }

    /** Records the mask as a new history step if it changed since the last step. */
    public void syncHistory() {
        if (maskChanged) {
            recordHistory();
        }
    }

    /** Drops the steps after the current one (they can't be redone any more) and adds the mask. */
    public void recordHistory() {
        while (erasedPixelsHistory.size() > currentHistoryIndex + 1) {
            erasedPixelsHistory.remove(erasedPixelsHistory.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        maskBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        erasedPixelsHistory.add(pixels);
        flipHistory.add(false);
        currentHistoryIndex = erasedPixelsHistory.size() - 1;
        maskChanged = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(sourceBitmap, bitmapToView, null);
        canvas.drawBitmap(maskBitmap, bitmapToView, dstInPaint);
        canvas.restoreToCount(layer);
        if (touching && mode != MODE_LOCK) {
            canvas.drawCircle(cursorX, cursorY, brushSize, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_LOCK) {
            return false;
        }
        cursorX = event.getX();
        cursorY = event.getY() - cursorOffset;
        float[] point = {cursorX, cursorY};
        viewToBitmap.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                strokePath.reset();
                strokePath.moveTo(point[0], point[1]);
                strokePath.lineTo(point[0] + 0.01f, point[1]);
                paintStroke();
                break;
            case MotionEvent.ACTION_MOVE:
                strokePath.lineTo(point[0], point[1]);
                paintStroke();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                syncHistory();
                if (getContext() instanceof ManualBGRemoveActivity) {
                    ((ManualBGRemoveActivity) getContext()).updateUndoEnabled();
                    ((ManualBGRemoveActivity) getContext()).updateRedoEnabled();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Paints the stroke so far into the mask: clear to erase, opaque to restore. */
    public void paintStroke() {
        maskPaint.setStrokeWidth(2 * brushSize * viewToBitmap.mapRadius(1));
        if (mode == MODE_RESTORE) {
            maskPaint.setXfermode(null);
            maskPaint.setColor(Color.WHITE);
        } else {
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        new Canvas(maskBitmap).drawPath(strokePath, maskPaint);
        maskChanged = true;
    }
}
