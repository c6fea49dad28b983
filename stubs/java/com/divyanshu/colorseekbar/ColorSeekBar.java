// Stand-in for com.divyanshu.colorseekbar.ColorSeekBar (colorseekbar 1.0, not served by Maven
// Central): a horizontal colour strip; touching or dragging along it picks the colour under the
// finger and reports it to the listener. Written from this project's callers.
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private float fraction;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at the given place along the strip, 0 at the left end and 1 at the right. */
    private static int colorAt(float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction)) * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = getHeight() / 4f;
        barPaint.setShader(new LinearGradient(inset, 0, getWidth() - inset, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), inset, inset, barPaint);
        float x = inset + fraction * (getWidth() - 2 * inset);
        canvas.drawCircle(x, getHeight() / 2f, inset * 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float inset = getHeight() / 4f;
                float width = Math.max(1f, getWidth() - 2 * inset);
                fraction = Math.max(0f, Math.min(1f, (event.getX() - inset) / width));
                invalidate();
                if (listener != null) {
                    listener.onColorChangeListener(colorAt(fraction));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
