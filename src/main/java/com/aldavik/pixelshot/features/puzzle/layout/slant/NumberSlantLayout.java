/*
 * Builds tilted collage layouts for 1 to 9 pieces from a table of themes. The constructor picks
 * one theme row and passes its flag, its band counts and the two fixed tilts to splitBands.
 */
package com.aldavik.pixelshot.features.puzzle.layout.slant;

import com.aldavik.pixelshot.features.puzzle.PuzzleLayout;

/**
 * Tilted cuts for 1 to 9 pieces: the bands of NumberStraightLayout's kind, with the lines between
 * bands and between pieces leaning to alternate sides.
 */
public class NumberSlantLayout extends PuzzleLayout {
    public static final int[][][] THEMES = {
            {{0, 1}},
            {{1, 1, 1}, {0, 1, 1}},
            {{0, 1, 2}, {0, 2, 1}, {1, 1, 2}},
            {{0, 2, 2}, {1, 1, 3}},
            {{0, 2, 3}, {1, 3, 2}},
            {{0, 3, 3}, {0, 2, 2, 2}},
            {{0, 3, 4}, {0, 2, 3, 2}},
            {{0, 4, 4}, {0, 2, 3, 3}},
            {{0, 3, 3, 3}, {0, 2, 3, 4}}
    };
    public static final float BAND_SLANT = 0.1f;
    public static final float CELL_SLANT = 0.06f;

    public final int pieceCount;
    public int theme;

    public NumberSlantLayout(int pieceCount, int theme) {
        this.pieceCount = pieceCount;
        this.theme = theme;
        // pieceCount runs from 1 to 9, and theme from 0 to getThemeCount(pieceCount) - 1; outside
        // those ranges the array access throws. For example, 3 pieces with theme 1 gives {0, 2,
        // 1}: flag 0, with bands of 2 and 1 pieces.
        int[] spec = THEMES[pieceCount - 1][theme];
        int[] counts = new int[spec.length - 1];
        System.arraycopy(spec, 1, counts, 0, counts.length);
        // The areas are split once, here; the flag becomes true only when the row starts with 1.
        splitBands(spec[0] == 1, counts, BAND_SLANT, CELL_SLANT);
    }

    public static int getThemeCount(int pieceCount) {
        return THEMES[pieceCount - 1].length;
    }

    @Override
    public int getType() {
        return TYPE_SLANT;
    }

    @Override
    public int getTheme() {
        return theme;
    }
}
