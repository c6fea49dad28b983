/*
 * Produces the edited pictures and previews that the collage screen uses. filterBitmap hands a
 * config string from the two FilterItem tables to the CGE filter library, and the thumb builders
 * render one preview per table entry, so list positions match table positions. The blur runs in
 * plain Java over an int pixel array, alternating horizontal and vertical box passes between two
 * buffers. desaturate and mutableCopy produce new ARGB_8888 bitmaps and leave the source as it
 * was.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Blurs and the filter lists of the editor. Filters are CGE configs that the filter library
 * renders; the blurs are done here on the CPU.
 */
public final class BitmapBlurUtils {

    /** One entry of a filter list: the name shown under the thumbnail and its CGE config. */
    public static class FilterItem {
        public String label;
        public String filter;

        public FilterItem(String label, String filter) {
            this.label = label;
            this.filter = filter;
        }
    }

    /**
     * A position in this array is also the position of the matching preview from
     * createFilterThumbs and of the entry the filter list shows, so the two must be reordered
     * together.
     */
    public static final FilterItem[] filterNames = {
            new FilterItem("Original", ""),
            new FilterItem("Bright", "@adjust brightness 0.15 @adjust contrast 1.1"),
            new FilterItem("Vivid", "@adjust saturation 1.6 @adjust contrast 1.15"),
            new FilterItem("Mono", "@adjust saturation 0"),
            new FilterItem("Noir", "@adjust saturation 0 @adjust contrast 1.5"),
            new FilterItem("Warm", "@pixblend overlay 1 0.6 0.2 1 40"),
            new FilterItem("Cool", "@pixblend overlay 0.2 0.5 1 1 40"),
            new FilterItem("Sepia", "@adjust saturation 0 @pixblend multiply 1 0.85 0.6 1 70"),
            new FilterItem("Fade", "@adjust contrast 0.7 @adjust brightness 0.1"),
            new FilterItem("Vintage", "@adjust saturation 0.6 @pixblend softlight 1 0.8 0.5 1 60 @vignette 0.3 0.9"),
            new FilterItem("Drama", "@adjust contrast 1.4 @vignette 0.2 0.8"),
            new FilterItem("Sunny", "@adjust exposure 0.3 @pixblend screen 1 0.9 0.4 1 20")
    };

    /**
     * Paired with createOverlayThumbs in the same way as filterNames; the first entry has an empty
     * label and config.
     */
    public static final FilterItem[] overlayNames = {
            new FilterItem("", ""),
            new FilterItem("Rose", "@pixblend screen 1 0.4 0.6 1 100"),
            new FilterItem("Gold", "@pixblend overlay 1 0.8 0.2 1 100"),
            new FilterItem("Sky", "@pixblend softlight 0.3 0.6 1 1 100"),
            new FilterItem("Mint", "@pixblend screen 0.4 1 0.7 1 100"),
            new FilterItem("Dusk", "@pixblend multiply 0.7 0.4 0.9 1 100"),
            new FilterItem("Ember", "@pixblend overlay 1 0.3 0.1 1 100"),
            new FilterItem("Shade", "@vignette 0.1 0.7")
    };

    private BitmapBlurUtils() {
    }

    /** The bitmap with the config applied at full intensity. */
    public static Bitmap filterBitmap(Bitmap bitmap, String config) {
        return CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, 1.0f);
    }

    /** One preview of the thumbnail per entry of filterNames, in the same order. */
    public static List<Bitmap> createFilterThumbs(Bitmap thumbnail) {
        return createThumbs(thumbnail, filterNames);
    }

    /** One preview of the thumbnail per entry of overlayNames, in the same order. */
    public static List<Bitmap> createOverlayThumbs(Bitmap thumbnail) {
        return createThumbs(thumbnail, overlayNames);
    }

    private static List<Bitmap> createThumbs(Bitmap thumbnail, FilterItem[] items) {
        List<Bitmap> list = new ArrayList<>();
        for (FilterItem item : items) {
            // One native render per entry, on the caller's thread; the collage screen calls this
            // from doInBackground with a 100×100 thumbnail.
            list.add(filterBitmap(thumbnail, item.filter));
        }
        return list;
    }

    public static Bitmap blur(Bitmap bitmap) {
        return blur(bitmap, 8.0f);
    }

    /** A new bitmap of the same size: three box-blur passes of the radius, close to a gaussian. */
    public static Bitmap blur(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Two full-size int arrays are needed, this one and buffer: a 1000×1000 picture takes 4 MB
        // for each.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is rounded and never falls below 1: 0.4 becomes 1 (a window of 3 pixels), and
        // 3.0 gives 3 (a window of 7).
        int r = Math.max(1, Math.round(radius));
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the loop the result is in pixels again.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** The running mean of 2r+1 pixels along each row (or column), edges clamped. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // Seeds the sums for position 0. Clamping repeats the edge pixel, so with r = 2 the
            // indices -2..2 read 0,0,0,1,2 and pixel 0 counts three times.
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // Alpha uses the unsigned shift because the top bit of an ARGB int is the sign
                // bit; the other channels are masked to 0..255.
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Each sum stays at most 255 × window, so every average fits in 8 bits. Integer
                // division truncates: 1000 / 7 gives 142.
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                // Slides the window one step: the sample at i−r leaves and the one at i+r+1
                // enters, so the sums cover i+1−r..i+1+r for the next output. Past either end,
                // clamping repeats the edge pixel.
                int leaving = in[index(line, clamp(i - r, length), width, horizontal)];
                int entering = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                green += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                blue += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Out-of-range positions map to the nearest edge: −3 gives 0, and length+2 gives length−1.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Width is the row stride in both directions. Horizontally, line is the row and i the
        // column; vertically, i is the row and line the column.
        return horizontal ? line * width + i : i * width + line;
    }

    /** The splash effect: the picture in greys. */
    public static Bitmap desaturate(Bitmap bitmap) {
        // Saturation 0 turns every colour into its grey. The source is drawn through the filter
        // onto a new bitmap, so it stays unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** The picture the mosaic brush paints over: a mutable ARGB copy of the same size. */
    public static Bitmap mutableCopy(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The blurred copy shown under the mosaic strokes. */
    public static Bitmap createBlurredBackground(Bitmap bitmap) {
        // Uses radius 8, the same as blur(bitmap) and the collage screen's mosaic task.
        return blur(bitmap, 8.0f);
    }
}
