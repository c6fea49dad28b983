/*
 * The text editor reads and writes one text's settings straight through these public fields. Each
 * choice made from a list is kept twice: as the value itself and as its position in that list, so
 * the list can show the selection again. getLstTextShadow builds a new list on every call, so
 * stored indices stay valid only while its order stays the same.
 */
package com.aldavik.pixelshot.features.addtext;

import android.graphics.BitmapShader;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the text editor sets for one text: the text, its font, size, colour or texture,
 * alpha, shadow, alignment and its background. textWidth and textHeight are the preview's size in
 * pixels; sizes of padding and border are in dp, textSize in sp.
 */
public class AddTextProperties {
    public String text;
    public int textSize;
    public int textAlign;
    public String fontName;
    public int fontIndex;
    public int textColor;
    public int textColorIndex;
    public int textAlpha;
    /**
     * A textured fill; textShaderIndex records which entry was picked.
     */
    public BitmapShader textShader;
    public int textShaderIndex;
    /**
     * One of the entries from getLstTextShadow; textShadowIndex is its position there, 0 meaning
     * none.
     */
    public TextShadow textShadow;
    public int textShadowIndex;
    public boolean isShowBackground;
    public boolean isShowBubble;
    public boolean isFullScreen;
    public int backgroundColor;
    public int backgroundColorIndex;
    public int backgroundAlpha;
    public int backgroundBorder;
    public int paddingWidth;
    public int paddingHeight;
    public int textWidth;
    public int textHeight;

    /**
     * A text shadow as TextView.setShadowLayer takes it.
     */
    public static class TextShadow {
        /**
         * radius is the blur, dx and dy the offset in pixels, colorShadow an ARGB colour.
         */
        public int radius;
        public int dx;
        public int dy;
        public int colorShadow;

        public TextShadow(int radius, int dx, int dy, int colorShadow) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.colorShadow = colorShadow;
        }
    }

    /** The shadows the editor offers; the first is none. */
    public static List<TextShadow> getLstTextShadow() {
        // Order matters: ShadowAdapter positions and textShadowIndex both index this list.
        List<TextShadow> list = new ArrayList<>();
        // Radius 0 with a transparent colour draws nothing, which makes index 0 the no-shadow
        // entry.
        list.add(new TextShadow(0, 0, 0, Color.TRANSPARENT));
        list.add(new TextShadow(8, 4, 4, Color.parseColor("#FF000000")));
        list.add(new TextShadow(8, 4, 4, Color.parseColor("#FF808080")));
        list.add(new TextShadow(8, -4, 4, Color.parseColor("#FFFF0000")));
        list.add(new TextShadow(8, 4, -4, Color.parseColor("#FF0000FF")));
        list.add(new TextShadow(12, 0, 0, Color.parseColor("#FFFFFF00")));
        list.add(new TextShadow(12, 0, 0, Color.parseColor("#FF00FF00")));
        list.add(new TextShadow(16, 6, 6, Color.parseColor("#FFFF00FF")));
        return list;
    }
}
