package app.photo.editor.tools;

/**
 * The tool a screen has open. The editors switch on ordinal(), so the order of these constants
 * is fixed: PhotoEditPixelShotActivity reads 0 to 9, 20 and 21, the collage ToolClickListener 2 to
 * 9 and 14 to 19.
 */
public enum EditMode {
    NONE,
    TEXT,
    FILTER,
    CROP,
    STICKER,
    OVERLAY,
    SPLASH,
    BLUR,
    MOSAIC,
    BEAUTY,
    LAYOUT,
    BORDER,
    RATIO,
    BACKGROUND,
    ROTATE,
    H_FLIP,
    V_FLIP,
    REPLACE,
    PIECE,
    DOODLE,
    ADJUST,
    FIT
}
