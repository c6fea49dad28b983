/*
 * Holds a collage layout as cells in the unit square and turns any cell into pixel corners, an
 * outline or a hit test for a given rectangle. Subclasses fill areas (splitBands is one way to do
 * it) and report their type and theme. getAreaCorners maps a cell's four lines into the bounds,
 * pushes them inward by padding and intersects neighbouring lines; getAreaPath and contains both
 * build on it. padding and radian are plain settings read on each call, and generateInfo packs
 * them with the type, theme and cell count.
 */
package com.aldavik.pixelshot.features.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a rectangle into areas. Each area is a four-sided cell bounded by four lines given in
 * the unit square (0..1 on both axes); the lines may be tilted. The padding moves every side of
 * every cell inwards by that many pixels, and the radian rounds the cell corners when drawn.
 */
public abstract class PuzzleLayout {
    public static final int TYPE_STRAIGHT = 0;
    public static final int TYPE_SLANT = 1;

    /** Each area as four lines in drawing order: top, right, bottom, left; a line is {x1, y1, x2, y2}. */
    public final List<float[][]> areas = new ArrayList<>();
    public float padding;
    public float radian;

    public abstract int getType();

    public abstract int getTheme();

    public int getAreaCount() {
        return areas.size();
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getPadding() {
        return padding;
    }

    public void setRadian(float radian) {
        this.radian = radian;
    }

    public float getRadian() {
        return radian;
    }

    /** What it takes to build this layout again: AppUtils.parse(info). */
    public Info generateInfo() {
        Info info = new Info();
        info.type = getType();
        info.pieceCount = getAreaCount();
        info.theme = getTheme();
        info.padding = padding;
        info.radian = radian;
        return info;
    }

    /**
     * Cuts the unit square into bands and each band into cells. counts[i] is the number of cells
     * of band i. Bands run top to bottom (or left to right when columns is true); the lines between
     * bands lean by bandSlant and those between cells by cellSlant, alternating in direction.
     */
    public void splitBands(boolean columns, int[] counts, float bandSlant, float cellSlant) {
        // Replaces any earlier cells. Neighbouring cells get identical line values, so their
        // shared edges coincide.
        areas.clear();
        int bands = counts.length;
        for (int i = 0; i < bands; i++) {
            float[] top = bandLine(i, bands, bandSlant);
            float[] bottom = bandLine(i + 1, bands, bandSlant);
            int cells = counts[i];
            for (int j = 0; j < cells; j++) {
                // Odd bands flip the cell slant, so the dividers in one band lean opposite to
                // those in the band above.
                float[] left = cellLine(j, cells, (i % 2 == 0 ? 1 : -1) * cellSlant);
                float[] right = cellLine(j + 1, cells, (i % 2 == 0 ? 1 : -1) * cellSlant);
                float[][] area = {top, right, bottom, left};
                if (columns) {
                    // mirrored about the diagonal: rows become columns
                    area = new float[][]{swap(left), swap(bottom), swap(right), swap(top)};
                }
                areas.add(area);
            }
        }
    }

    /**
     * Divider index of count bands, at height index/count; the outer edges stay flat. Inner lines
     * rise on one side and fall on the other, alternating by index. Example: index 1 of 3 with
     * slant 0.05 runs from (0, 0.383) to (1, 0.283).
     */
    public static float[] bandLine(int index, int count, float slant) {
        float y = index / (float) count;
        if (index == 0 || index == count) {
            return new float[]{0f, y, 1f, y};
        }
        float s = index % 2 == 0 ? -slant : slant;
        return new float[]{0f, y + s, 1f, y - s};
    }

    /**
     * The same rule as bandLine for vertical dividers: x = index/count, with the top end moved by
     * s and the bottom end by -s.
     */
    public static float[] cellLine(int index, int count, float slant) {
        float x = index / (float) count;
        if (index == 0 || index == count) {
            return new float[]{x, 0f, x, 1f};
        }
        float s = index % 2 == 0 ? -slant : slant;
        return new float[]{x + s, 0f, x - s, 1f};
    }

    /**
     * Swaps x and y at both ends, mirroring the line about the main diagonal.
     */
    public static float[] swap(float[] line) {
        return new float[]{line[1], line[0], line[3], line[2]};
    }

    /** The corners of area index inside bounds, each side moved inwards by the padding: 8 floats. */
    public float[] getAreaCorners(int index, RectF bounds) {
        float[][] area = areas.get(index);
        float[][] lines = new float[4][];
        for (int i = 0; i < 4; i++) {
            float[] l = area[i];
            lines[i] = new float[]{bounds.left + l[0] * bounds.width(), bounds.top + l[1] * bounds.height(),
                    bounds.left + l[2] * bounds.width(), bounds.top + l[3] * bounds.height()};
        }
        float[] corners = corners(lines);
        if (padding > 0) {
            // The mean of the corners lies inside a convex cell, which tells each line which side
            // is inward.
            float cx = (corners[0] + corners[2] + corners[4] + corners[6]) / 4f;
            float cy = (corners[1] + corners[3] + corners[5] + corners[7]) / 4f;
            for (int i = 0; i < 4; i++) {
                float[] l = lines[i];
                float dx = l[2] - l[0];
                float dy = l[3] - l[1];
                float len = (float) Math.hypot(dx, dy);
                // Unit normal to the line; it is flipped below if it points away from the centre.
                float nx = -dy / len;
                float ny = dx / len;
                if (nx * (cx - l[0]) + ny * (cy - l[1]) < 0) {
                    nx = -nx;
                    ny = -ny;
                }
                // Both ends move by padding along the inward normal, and the corners are then
                // intersected again, so a slanted cell keeps its shape but gets smaller.
                lines[i] = new float[]{l[0] + nx * padding, l[1] + ny * padding, l[2] + nx * padding, l[3] + ny * padding};
            }
            corners = corners(lines);
        }
        return corners;
    }

    public Path getAreaPath(int index, RectF bounds) {
        float[] c = getAreaCorners(index, bounds);
        Path path = new Path();
        path.moveTo(c[0], c[1]);
        path.lineTo(c[2], c[3]);
        path.lineTo(c[4], c[5]);
        path.lineTo(c[6], c[7]);
        path.close();
        return path;
    }

    /** Whether the point lies inside area index (its corners go round in one direction). */
    public boolean contains(int index, RectF bounds, float x, float y) {
        float[] c = getAreaCorners(index, bounds);
        // sign stays 0 until the first non-zero cross product fixes the winding; a point lying on
        // an edge gives 0 and does not count against it.
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            float x1 = c[i * 2], y1 = c[i * 2 + 1];
            float x2 = c[(i * 2 + 2) % 8], y2 = c[(i * 2 + 3) % 8];
            // Cross product of the edge with the vector from the edge's start to the point; its
            // sign says which side of the edge the point lies on.
            float cross = (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
            int s = cross > 0 ? 1 : (cross < 0 ? -1 : 0);
            if (s != 0) {
                if (sign != 0 && s != sign) {
                    return false;
                }
                sign = s;
            }
        }
        return true;
    }

    /** Corner i is where line i meets line i+1 (top-right, bottom-right, bottom-left, top-left). */
    public static float[] corners(float[][] lines) {
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            PointF p = intersect(lines[i], lines[(i + 1) % 4]);
            corners[i * 2] = p.x;
            corners[i * 2 + 1] = p.y;
        }
        return corners;
    }

    public static PointF intersect(float[] a, float[] b) {
        float d1x = a[2] - a[0], d1y = a[3] - a[1];
        float d2x = b[2] - b[0], d2y = b[3] - b[1];
        float denominator = d1x * d2y - d1y * d2x;
        // Parallel lines never meet, so the first line's start point is returned instead.
        if (denominator == 0) {
            return new PointF(a[0], a[1]);
        }
        // t is how far along line a the crossing lies, found by Cramer's rule from the two
        // direction vectors.
        float t = ((b[0] - a[0]) * d2y - (b[1] - a[1]) * d2x) / denominator;
        return new PointF(a[0] + t * d1x, a[1] + t * d1y);
    }

    /** The description of a layout that AppUtils.parse turns back into a layout. */
    public static class Info {
        public int type;
        public int pieceCount;
        public int theme;
        public float padding;
        public float radian;
    }
}
