/*
 * Static helper whose private constructor means it is never instantiated.
 */
package app.common;

import android.graphics.Bitmap;

import com.aldavik.pixelshot.features.doodle.DoodleColor;
import com.aldavik.pixelshot.features.doodle.core.IDoodle;

/** Makes the picture the doodle's brush, repeated under the stroke. */
public final class ShaderHelper {
    private ShaderHelper() {
    }

    /**
     * The bitmap is wrapped as a DoodleColor and set as the doodle's color.
     */
    public static void applyShader(Bitmap bitmap, IDoodle doodle) {
        doodle.setColor(new DoodleColor(bitmap));
    }
}
