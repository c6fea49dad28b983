// Stand-in for org.wysaid.nativePort.CGEImageHandler of the wysaid CGE library, a native GPU
// filter renderer that is not served here. It holds the image and the filter config and renders
// a few of the config's rules on the CPU: "@adjust brightness|contrast|saturation|exposure v",
// "@pixblend mode r g b a intensity", "@blend mode image intensity" and "@vignette low high".
// Other rules are skipped. A filter set by address (the deform filter) leaves the image as it is.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CGEImageHandler {
    static final class Rule {
        final String name;
        final String mode;
        final String[] args;
        /** Set through setFilterIntensityAtIndex; NaN keeps the value written in the config. */
        float value = Float.NaN;

        Rule(String name, String mode, String[] args) {
            this.name = name;
            this.mode = mode;
            this.args = args;
        }

        float arg(int i, float fallback) {
            try {
                return Float.parseFloat(args[i]);
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private Bitmap source;
    private List<Rule> rules = new ArrayList<>();
    private float intensity = 1.0f;
    private long filterAddress;

    public boolean initWithBitmap(Bitmap bitmap) {
        // Only a reference is kept, unlike the native handler's copy, so later changes to this
        // bitmap show in each result and recycling it makes getResultBitmap return null.
        source = bitmap;
        return bitmap != null;
    }

    public synchronized void setFilterWithConfig(String config) {
        rules = parse(config);
        filterAddress = 0;
        intensity = 1.0f;
    }

    public synchronized void setFilterIntensity(float value) {
        intensity = value;
    }

    public synchronized void setFilterIntensityAtIndex(float value, int index, boolean shouldProcess) {
        // shouldProcess is ignored; nothing is rendered until getResultBitmap is called.
        if (index >= 0 && index < rules.size()) {
            rules.get(index).value = value;
        }
    }

    public synchronized void setFilterWithAddres(long address) {
        rules = new ArrayList<>();
        filterAddress = address;
    }

    /**
     * Empty here, whereas the library renders the filter chain in this call; instead
     * getResultBitmap rebuilds the result from the source on every call.
     */
    public void processFilters() {
    }

    /** The image with the filter applied, at the image's own size; null before an image is set. */
    public synchronized Bitmap getResultBitmap() {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (filterAddress != 0 || rules.isEmpty()) {
            return result;
        }
        for (Rule rule : rules) {
            result = apply(result, rule);
        }
        float mix = Math.max(0.0f, Math.min(1.0f, intensity));
        if (mix < 1.0f) {
            Bitmap mixed = source.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setAlpha(Math.round(mix * 255));
            new Canvas(mixed).drawBitmap(result, 0, 0, paint);
            result = mixed;
        }
        return result;
    }

    static List<Rule> parse(String config) {
        List<Rule> list = new ArrayList<>();
        if (config == null) {
            return list;
        }
        for (String part : config.split("@")) {
            String[] tokens = part.trim().split("\\s+");
            if (tokens.length == 0 || tokens[0].isEmpty()) {
                continue;
            }
            String name = tokens[0].toLowerCase(Locale.ENGLISH);
            String mode = tokens.length > 1 ? tokens[1].toLowerCase(Locale.ENGLISH) : "";
            String[] args = new String[Math.max(0, tokens.length - 2)];
            System.arraycopy(tokens, Math.min(2, tokens.length), args, 0, args.length);
            if (name.equals("vignette")) {
                // vignette has no mode word: its numbers start right after the name
                args = new String[tokens.length - 1];
                System.arraycopy(tokens, 1, args, 0, args.length);
                mode = "";
            }
            list.add(new Rule(name, mode, args));
        }
        return list;
    }

    private static Bitmap apply(Bitmap bitmap, Rule rule) {
        switch (rule.name) {
            case "adjust":
                return adjust(bitmap, rule);
            case "pixblend": {
                float r = rule.arg(0, 0), g = rule.arg(1, 0), b = rule.arg(2, 0), a = rule.arg(3, 1);
                float scale = (r > 1 || g > 1 || b > 1 || a > 1) ? 1.0f : 255.0f;
                int color = Color.argb(Math.round(a * scale), Math.round(r * scale), Math.round(g * scale), Math.round(b * scale));
                float amount = Float.isNaN(rule.value) ? rule.arg(4, 100) / 100.0f : rule.value;
                Bitmap layer = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                new Canvas(layer).drawColor(color, blendMode(rule.mode));
                return mix(bitmap, layer, amount);
            }
            case "blend": {
                CGENativeLibrary.LoadImageCallback callback = CGENativeLibrary.loadImageCallback;
                Bitmap image = (callback == null || rule.args.length == 0) ? null : callback.loadImage(rule.args[0], CGENativeLibrary.loadImageCallbackArg);
                if (image == null) {
                    return bitmap;
                }
                float amount = Float.isNaN(rule.value) ? rule.arg(1, 100) / 100.0f : rule.value;
                Bitmap layer = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setBlendMode(blendMode(rule.mode));
                new Canvas(layer).drawBitmap(image, null, new Rect(0, 0, layer.getWidth(), layer.getHeight()), paint);
                callback.loadImageOK(image, CGENativeLibrary.loadImageCallbackArg);
                return mix(bitmap, layer, amount);
            }
            case "vignette": {
                float low = rule.arg(0, 0.2f), high = rule.arg(1, 0.8f);
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                float radius = (float) Math.hypot(w, h) / 2.0f;
                Paint paint = new Paint();
                paint.setShader(new RadialGradient(w / 2.0f, h / 2.0f, Math.max(1.0f, radius),
                        new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK},
                        new float[]{0.0f, Math.max(0.0f, Math.min(1.0f, low)), Math.max(0.0f, Math.min(1.0f, high))},
                        Shader.TileMode.CLAMP));
                new Canvas(bitmap).drawRect(0, 0, w, h, paint);
                return bitmap;
            }
            default:
                return bitmap;
        }
    }

    private static Bitmap adjust(Bitmap bitmap, Rule rule) {
        float v = Float.isNaN(rule.value) ? rule.arg(0, Float.NaN) : rule.value;
        if (Float.isNaN(v)) {
            return bitmap;
        }
        ColorMatrix matrix = new ColorMatrix();
        switch (rule.mode) {
            case "brightness":
                matrix.set(new float[]{1, 0, 0, 0, v * 255, 0, 1, 0, 0, v * 255, 0, 0, 1, 0, v * 255, 0, 0, 0, 1, 0});
                break;
            case "contrast": {
                float t = 128.0f * (1.0f - v);
                matrix.set(new float[]{v, 0, 0, 0, t, 0, v, 0, 0, t, 0, 0, v, 0, t, 0, 0, 0, 1, 0});
                break;
            }
            case "saturation":
                matrix.setSaturation(v);
                break;
            case "exposure": {
                float s = (float) Math.pow(2.0, v);
                matrix.setScale(s, s, s, 1.0f);
                break;
            }
            default:
                // Other adjust modes that CGE offers, such as sharpen or whitebalance, leave the
                // picture unchanged here.
                return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    private static Bitmap mix(Bitmap base, Bitmap layer, float amount) {
        Paint paint = new Paint();
        paint.setAlpha(Math.round(Math.max(0.0f, Math.min(1.0f, amount)) * 255));
        new Canvas(base).drawBitmap(layer, 0, 0, paint);
        return base;
    }

    private static BlendMode blendMode(String mode) {
        switch (mode) {
            case "multiply":
                return BlendMode.MULTIPLY;
            case "screen":
                return BlendMode.SCREEN;
            case "overlay":
                return BlendMode.OVERLAY;
            case "sl":
            case "softlight":
                return BlendMode.SOFT_LIGHT;
            case "hl":
            case "hardlight":
                return BlendMode.HARD_LIGHT;
            case "lighten":
                return BlendMode.LIGHTEN;
            case "darken":
                return BlendMode.DARKEN;
            case "colorburn":
                return BlendMode.COLOR_BURN;
            case "colordodge":
                return BlendMode.COLOR_DODGE;
            case "dif":
            case "difference":
                return BlendMode.DIFFERENCE;
            case "exclude":
                return BlendMode.EXCLUSION;
            case "add":
                return BlendMode.PLUS;
            case "color":
                return BlendMode.COLOR;
            case "hue":
                return BlendMode.HUE;
            // Other CGE blend modes fall back to SRC_OVER, so such a layer is simply drawn over
            // the picture at the rule's amount.
            default:
                return BlendMode.SRC_OVER;
        }
    }
}
