/*
 * Makes RenderScript's blur produce real pixels under Robolectric. setRadius and setInput only
 * store state on the shadow, and forEach reads both, so setInput must come before forEach. forEach
 * copies the input bitmap's pixels and blurs them with a normalised Gaussian kernel in two passes,
 * rows then columns. It then writes the result into the output bitmap.
 */
package host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of RenderScript's blur intrinsic, which Robolectric runs with no native driver
 * (every RenderScript call does nothing there). A plain Gaussian blur of the input allocation's
 * bitmap into the output allocation's bitmap (Allocation.createFromBitmap keeps the bitmap as the
 * allocation's storage). Registered for every Robolectric run in robolectric.properties.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    /**
     * Used until setRadius is called; 5 gives an 11-weight kernel.
     */
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(output, "mBitmap");
        int w = in.getWidth(), h = in.getHeight();
        int[] pixels = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] kernel = kernel(radius);
        int[] pass = new int[w * h];
        // First pass runs along rows: lines of w pixels, step 1, starting w apart, written into
        // pass.
        blurLine(pixels, pass, w, h, 1, w, kernel);
        // Second pass runs along the columns of pass: lines of h pixels, step w, starting 1 apart,
        // written back into pixels.
        blurLine(pass, pixels, h, w, w, 1, kernel);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static float[] kernel(float radius) {
        // The kernel has r taps on each side; radius 2.5 gives r 3 (7 weights) and sigma 1.6.
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        float[] k = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + r];
        }
        // The weights then sum to 1, so a flat area keeps its colour.
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    /** One pass along lines of length n (step `step`), lines `lineStep` apart, edges clamped. */
    private static void blurLine(int[] src, int[] dst, int n, int lines, int step, int lineStep, float[] k) {
        int r = k.length / 2;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int j = -r; j <= r; j++) {
                    // Indices past either end clamp to the edge pixel rather than reading outside
                    // the line.
                    int p = src[base + Math.min(n - 1, Math.max(0, i + j)) * step];
                    float f = k[j + r];
                    // >>> keeps alpha unsigned, where >> would make alpha above 127 negative.
                    a += f * (p >>> 24);
                    red += f * ((p >> 16) & 255);
                    g += f * ((p >> 8) & 255);
                    b += f * (p & 255);
                }
                dst[base + i * step] = Math.round(a) << 24 | Math.round(red) << 16 | Math.round(g) << 8 | Math.round(b);
            }
        }
    }
}
