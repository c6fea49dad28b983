/*
 * Draws a photo collage and lets the user pick one of its pieces. Pieces are matched to the
 * layout's areas by list index, so the order of addPiece calls decides where each picture lands.
 * onDraw paints every matched piece in its area path and outlines the selected one, handlingPiece.
 * Touches go to StickerView first. Only a touch that began on no sticker reaches selectPieceAt on
 * release, which sets or clears handlingPiece and tells the listeners.
 */
package com.aldavik.pixelshot.features.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aldavik.pixelshot.features.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage: the pieces drawn in the areas of a PuzzleLayout over the view's background, with
 * the stickers and texts of StickerView on top. A tap that hits no sticker selects the piece under
 * it, or clears the selection.
 */
public class PuzzleView extends StickerView {
    public PuzzleLayout puzzleLayout;
    /**
     * Kept in the order they were added. Index i is drawn in area i of the layout; pieces beyond
     * the layout's area count are kept but not drawn.
     */
    public final List<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * The selected piece, or null. replace writes into it and onDraw outlines it.
     */
    public PuzzlePiece handlingPiece;
    public PuzzlePiece previousHandlingPiece;
    public OnPieceSelectedListener onPieceSelectedListener;
    public OnPieceUnSelectedListener onPieceUnSelectedListener;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Decided on ACTION_DOWN and read on ACTION_UP, so the choice to select a piece covers the
     * whole gesture.
     */
    private boolean pieceTouch;

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    public interface OnPieceUnSelectedListener {
        void onPieceUnSelected();
    }

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(Color.parseColor("#FFC107"));
        // The outline is 3 dp wide, e.g. 6 px at density 2.
        selectedPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        invalidate();
    }

    /** Swaps the layout; the pieces stay, each in the area of its index. */
    public void updateLayout(PuzzleLayout layout) {
        // The selection is cleared before the swap, so the new layout starts with no outline.
        handlingPiece = null;
        setPuzzleLayout(layout);
    }

    public void addPiece(Bitmap bitmap) {
        pieces.add(new PuzzlePiece(new BitmapDrawable(getResources(), bitmap)));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    /** Puts a new picture in the selected piece. */
    public void replace(Bitmap bitmap) {
        if (handlingPiece != null) {
            handlingPiece.drawable = new BitmapDrawable(getResources(), bitmap);
            invalidate();
        }
    }

    public float getPieceRadian() {
        return puzzleLayout == null ? 0 : puzzleLayout.getRadian();
    }

    public void setPieceRadian(float radian) {
        // A layout must be set first: puzzleLayout is used here without the null check that
        // getPieceRadian has.
        puzzleLayout.setRadian(radian);
        invalidate();
    }

    public float getPiecePadding() {
        return puzzleLayout == null ? 0 : puzzleLayout.getPadding();
    }

    public void setPiecePadding(float padding) {
        puzzleLayout.setPadding(padding);
        invalidate();
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public void setHandlingPiece(PuzzlePiece piece) {
        handlingPiece = piece;
    }

    public void setPreviousHandlingPiece(PuzzlePiece piece) {
        previousHandlingPiece = piece;
    }

    public RectF getBounds() {
        // The content rectangle inside the view padding, and the area paths are built inside it.
        // For example, a width of 1080 with 16 px padding on each side gives left 16 and right
        // 1064.
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        RectF bounds = getBounds();
        // Only indices present in both lists are drawn. With 5 pieces on a 4-area layout, 4 are
        // drawn; with 3 pieces on a 4-area layout, one area stays empty.
        int count = Math.min(pieces.size(), puzzleLayout.getAreaCount());
        for (int i = 0; i < count; i++) {
            pieces.get(i).draw(canvas, puzzleLayout.getAreaPath(i, bounds), puzzleLayout.getRadian());
        }
        // indexOf gives -1 when nothing is selected, and an index at or past count means the piece
        // has no area. In both cases no outline is drawn.
        int selected = pieces.indexOf(handlingPiece);
        if (selected >= 0 && selected < count) {
            // The outline takes the same corner rounding as the areas. The effect is rebuilt each
            // frame because the radian can change between frames.
            selectedPaint.setPathEffect(puzzleLayout.getRadian() > 0 ? new CornerPathEffect(puzzleLayout.getRadian()) : null);
            canvas.drawPath(puzzleLayout.getAreaPath(selected, bounds), selectedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // StickerView handles the event first, so on a down currentMode already tells whether a
        // sticker or one of its icons was hit.
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // touches that went to no sticker and no sticker icon are for the pieces
            pieceTouch = currentMode == MODE_NONE;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pieceTouch) {
            // Selection uses the release point, so a drag that began on empty space selects the
            // piece under the finger where it ends.
            selectPieceAt(event.getX(), event.getY());
        }
        return handled;
    }

    public void selectPieceAt(float x, float y) {
        if (puzzleLayout == null) {
            return;
        }
        RectF bounds = getBounds();
        int count = Math.min(pieces.size(), puzzleLayout.getAreaCount());
        for (int i = 0; i < count; i++) {
            // Areas are tested in index order and the first match wins, so where areas overlap the
            // lower index is chosen.
            if (puzzleLayout.contains(i, bounds, x, y)) {
                handlingPiece = pieces.get(i);
                invalidate();
                if (onPieceSelectedListener != null) {
                    onPieceSelectedListener.onPieceSelected(handlingPiece, i);
                }
                return;
            }
        }
        // A tap outside every area, or a tap when there are no pieces, clears the selection and
        // fires the unselected listener.
        handlingPiece = null;
        invalidate();
        if (onPieceUnSelectedListener != null) {
            onPieceUnSelectedListener.onPieceUnSelected();
        }
    }
}
