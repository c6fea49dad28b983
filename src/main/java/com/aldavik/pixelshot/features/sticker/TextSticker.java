/*
 * Builds, in the constructor, a text paint, a background paint and a StaticLayout from the
 * AddTextProperties, and fixes the sticker's width and height once from them. The draw method then
 * paints, within that fixed box, the optional rounded background and the layout offset by the
 * padding. Text, font, colours, layout and size do not change after construction. Draw rereads
 * isShowBackground, backgroundBorder and paddingWidth from the properties on every call. Alpha is
 * the only mutable drawing state, set through setAlpha.
 */
package com.aldavik.pixelshot.features.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.aldavik.pixelshot.features.addtext.AddTextProperties;

import app.support.AppUtils;

/**
 * A text drawn as the text editor's preview showed it: font, size, colour or texture with its
 * alpha, shadow, alignment, and the background with its alpha, rounded border and padding.
 */
public class TextSticker extends Sticker {
    public final Context context;
    public final AddTextProperties addTextProperties;
    public int textColor;
    public int alpha = 255;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;
    private final int width;
    private final int height;

    public TextSticker(Context context, AddTextProperties addTextProperties) {
        this.context = context;
        this.addTextProperties = addTextProperties;
        this.textColor = addTextProperties.textColor;
        // A null text becomes empty, so measuring and building the layout still work; empty text
        // measures 0 wide.
        String text = addTextProperties.text == null ? "" : addTextProperties.text;
        // textSize is in sp, so it is scaled by the display metrics, which follow both density and
        // the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, addTextProperties.textSize, context.getResources().getDisplayMetrics()));
        if (addTextProperties.fontName != null) {
            // A font asset that cannot be loaded throws a RuntimeException, caught so the sticker
            // uses the default typeface instead of failing; with no fontName the paint keeps its
            // default typeface.
            try {
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + addTextProperties.fontName));
            } catch (RuntimeException e) {
                textPaint.setTypeface(Typeface.DEFAULT);
            }
        }
        // The colour's own alpha is replaced by textAlpha; e.g. opaque red with textAlpha 128
        // gives half-transparent red.
        textPaint.setColor(Color.argb(addTextProperties.textAlpha, Color.red(addTextProperties.textColor),
                Color.green(addTextProperties.textColor), Color.blue(addTextProperties.textColor)));
        // A shader paints the glyphs in place of the plain colour, and the paint's alpha still
        // fades it.
        if (addTextProperties.textShader != null) {
            textPaint.setShader(addTextProperties.textShader);
        }
        if (addTextProperties.textShadow != null) {
            textPaint.setShadowLayer(addTextProperties.textShadow.radius, addTextProperties.textShadow.dx,
                    addTextProperties.textShadow.dy, addTextProperties.textShadow.colorShadow);
        }
        int paddingX = AppUtils.dpToPx(context, addTextProperties.paddingWidth);
        int paddingY = AppUtils.dpToPx(context, addTextProperties.paddingHeight);
        int textWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
        // An explicit textWidth wins; otherwise e.g. text 100 px wide with paddingX 8 gives w =
        // 116 and a 100 px layout.
        int w = addTextProperties.textWidth > 0 ? addTextProperties.textWidth : textWidth + 2 * paddingX;
        // Kept at least 1 because StaticLayout needs a positive width: textWidth 10 with paddingX
        // 8 would give -6.
        int layoutWidth = Math.max(1, w - 2 * paddingX);
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth)
                .setAlignment(alignment(addTextProperties.textAlign))
                .setIncludePad(true)
                .build();
        // Height likewise comes from textHeight, or else the laid-out lines plus top and bottom
        // padding.
        int h = addTextProperties.textHeight > 0 ? addTextProperties.textHeight : layout.getHeight() + 2 * paddingY;
        width = Math.max(1, w);
        height = Math.max(1, h);
        backgroundPaint.setColor(Color.argb(addTextProperties.backgroundAlpha, Color.red(addTextProperties.backgroundColor),
                Color.green(addTextProperties.backgroundColor), Color.blue(addTextProperties.backgroundColor)));
    }

    /** textAlign holds View.TEXT_ALIGNMENT_*: 2 start, 3 end, 4 centre. */
    private static Layout.Alignment alignment(int textAlign) {
        // Any value other than start or end, including 4, centres the text.
        if (textAlign == View.TEXT_ALIGNMENT_TEXT_START) {
            return Layout.Alignment.ALIGN_NORMAL;
        } else if (textAlign == View.TEXT_ALIGNMENT_TEXT_END) {
            return Layout.Alignment.ALIGN_OPPOSITE;
        }
        return Layout.Alignment.ALIGN_CENTER;
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving the count lets one restoreToCount undo the transform, the alpha layer and the
        // padding translate together.
        int count = canvas.save();
        applyTransform(canvas);
        // Only a translucent sticker draws into an offscreen layer of its own box, so overlapping
        // text and background fade as one image; alpha 255 skips the extra layer.
        if (alpha < 255) {
            canvas.saveLayerAlpha(0, 0, width, height, alpha);
        }
        if (addTextProperties.isShowBackground) {
            // The corner radius is in dp and is converted on each draw.
            float radius = AppUtils.dpToPx(context, addTextProperties.backgroundBorder);
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, backgroundPaint);
        }
        int paddingX = AppUtils.dpToPx(context, addTextProperties.paddingWidth);
        // Text is centred vertically in the box: height 120 with an 80 px layout gives a 20 px top
        // offset; if textHeight is smaller than the layout, the offset is negative.
        canvas.translate(paddingX, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        // The value is stored as given, and the host is invalidated so the new alpha shows at
        // once; draw treats 255 and above as opaque.
        this.alpha = alpha;
        invalidateHost();
    }
}
