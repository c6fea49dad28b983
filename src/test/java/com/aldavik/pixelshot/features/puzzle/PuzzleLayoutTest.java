/*
 * Checks the numbered straight and slant puzzle layouts against a 900 px square. Every theme for 2
 * to 9 pieces must give each sample point to exactly one area and must use every area. Padding and
 * corner radius must move the areas inward and survive a round trip through generateInfo and
 * AppUtils.parse.
 */
package com.aldavik.pixelshot.features.puzzle;

import android.graphics.RectF;

import com.aldavik.pixelshot.features.puzzle.layout.slant.NumberSlantLayout;
import com.aldavik.pixelshot.features.puzzle.layout.straight.NumberStraightLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutTest {
    private static final RectF BOUNDS = new RectF(0, 0, 900, 900);

    /**
     * Builds one layout for each theme that each kind reports for each piece count, straight ones
     * first. A theme count of zero adds none of that kind.
     */
    private static List<PuzzleLayout> allLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int pieces = 2; pieces <= 9; pieces++) {
            for (int theme = 0; theme < NumberStraightLayout.getThemeCount(pieces); theme++) {
                layouts.add(new NumberStraightLayout(pieces, theme));
            }
            for (int theme = 0; theme < NumberSlantLayout.getThemeCount(pieces); theme++) {
                layouts.add(new NumberSlantLayout(pieces, theme));
            }
        }
        return layouts;
    }

    /**
     * Area 0's outline, laid out in BOUNDS and reduced to its bounding rectangle. It is used to
     * compare a layout with its parsed copy.
     */
    private static RectF firstAreaBounds(PuzzleLayout layout) {
        RectF rectF = new RectF();
        layout.getAreaPath(0, BOUNDS).computeBounds(rectF, true);
        return rectF;
    }

    @Test
    public void everyLayoutForTwoToNinePiecesCoversTheSquareOnceWithThatManyAreas() {
        for (PuzzleLayout layout : allLayouts()) {
            int pieces = layout.generateInfo().pieceCount;
            assertEquals(pieces, layout.getAreaCount());
            int[] hits = new int[pieces];
            // The grid starts at 4 and steps by 15, giving 60 samples per axis (4, 19, …, 889).
            // This keeps samples off the 0 and 900 edges and off round-numbered lines, where a
            // point could fall in two areas or in none.
            for (int x = 4; x < 900; x += 15) {
                for (int y = 4; y < 900; y += 15) {
                    int inside = 0;
                    for (int i = 0; i < pieces; i++) {
                        if (layout.contains(i, BOUNDS, x, y)) {
                            inside++;
                            hits[i]++;
                        }
                    }
                    // Exactly one owner per point: zero would mean a gap, two an overlap.
                    assertEquals(1, inside);
                }
            }
            // Every area must own at least one sample, so an empty or fully covered area fails.
            for (int hit : hits) {
                assertTrue(hit > 0);
            }
        }
    }

    @Test
    public void paddingMovesEverySideInAndParseCopiesTheLayout() {
        NumberSlantLayout layout = new NumberSlantLayout(3, 0);
        // Without padding, point (3, 3) near the top-left corner lies in area 0. With 20 px of
        // padding the area starts at 20, so the same point falls outside it.
        assertTrue(layout.contains(0, BOUNDS, 3, 3));
        layout.setPadding(20);
        layout.setRadian(12);
        assertFalse(layout.contains(0, BOUNDS, 3, 3));
        RectF area = firstAreaBounds(layout);
        assertEquals(20f, area.left, 0.01f);
        assertEquals(20f, area.top, 0.01f);

        // generateInfo records the layout's settings, and parse must rebuild the same class with
        // theme, padding and radian kept. Equal first-area bounds confirm the geometry matches
        // too.
        PuzzleLayout copy = AppUtils.parse(layout.generateInfo());
        assertTrue(copy instanceof NumberSlantLayout);
        assertEquals(0, ((NumberSlantLayout) copy).theme);
        assertEquals(20f, copy.getPadding(), 0f);
        assertEquals(12f, copy.getRadian(), 0f);
        assertEquals(area, firstAreaBounds(copy));
    }
}
