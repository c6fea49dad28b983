/*
 * Builds straight-cut collage layouts for 1 to 9 pieces. The constructor looks up one theme row
 * and passes its orientation flag and band counts to splitBands with no tilt.
 */
package com.aldavik.pixelshot.features.puzzle.layout.straight;

import com.aldavik.pixelshot.features.puzzle.PuzzleLayout;

/**
 * Straight cuts for 1 to 9 pieces. A theme is a list of bands: the first number says whether the
 * bands are rows (0) or columns (1), the others how many pieces each band holds.
 */
public class NumberStraightLayout extends PuzzleLayout {
    /**
     * In every row, the counts after the flag add up to the piece count of its group, e.g. {0, 2,
     * 1, 2} in the 5-piece group.
     */
    public static final int[][][] THEMES = {
            {{0, 1}},
            {{0, 2}, {0, 1, 1}},
            {{0, 3}, {0, 1, 1, 1}, {0, 1, 2}, {0, 2, 1}, {1, 1, 2}, {1, 2, 1}},
            {{0, 2, 2}, {0, 4}, {0, 1, 1, 1, 1}, {0, 1, 3}, {0, 3, 1}, {1, 1, 3}, {1, 3, 1}},
            {{0, 2, 3}, {0, 3, 2}, {1, 2, 3}, {1, 3, 2}, {0, 2, 1, 2}},
            {{0, 3, 3}, {0, 2, 2, 2}, {1, 3, 3}, {0, 1, 2, 3}},
            {{0, 3, 4}, {0, 4, 3}, {0, 2, 3, 2}, {1, 2, 3, 2}, {0, 1, 3, 3}},
            {{0, 4, 4}, {0, 2, 3, 3}, {0, 3, 2, 3}, {1, 3, 2, 3}, {0, 2, 2, 2, 2}},
            {{0, 3, 3, 3}, {0, 2, 3, 4}, {0, 4, 1, 4}, {1, 2, 3, 4}, {0, 2, 2, 2, 3}}
    };

    public final int pieceCount;
    public int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        this.pieceCount = pieceCount;
        this.theme = theme;
        // Throws unless pieceCount is 1 to 9 and theme is below getThemeCount(pieceCount).
        int[] spec = THEMES[pieceCount - 1][theme];
        int[] counts = new int[spec.length - 1];
        System.arraycopy(spec, 1, counts, 0, counts.length);
        // Zero slants keep every cut straight; NumberSlantLayout makes the same call with its
        // tilts.
        splitBands(spec[0] == 1, counts, 0f, 0f);
    }

    public static int getThemeCount(int pieceCount) {
        // The number of rows for a piece count, e.g. 6 themes for 3 pieces.
        return THEMES[pieceCount - 1].length;
    }

    @Override
    public int getType() {
        return TYPE_STRAIGHT;
    }

    @Override
    public int getTheme() {
        return theme;
    }
}
