package app.callbacks;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.puzzle.PuzzleView;

/**
 * Keeps the collage activity for the puzzle view's piece-unselect callback.
 */
public final class PieceUnselectListener implements PuzzleView.OnPieceUnSelectedListener {
    public final CollageMakerActivity activity;

    public PieceUnselectListener(CollageMakerActivity activity) {
        this.activity = activity;
    }
}
