/*
 * Connects the puzzle view's piece-selection callback to the collage activity, which is held for
 * the listener's whole lifetime. The selected piece and its position play no part in the response.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.puzzle.PuzzlePiece;
import com.aldavik.pixelshot.features.puzzle.PuzzleView;

/**
 * A tap on a piece brings up the piece tools.
 */
public final class PuzzlePieceSelectListener implements PuzzleView.OnPieceSelectedListener {
    public final CollageMakerActivity activity;

    public PuzzlePieceSelectListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPieceSelected(PuzzlePiece piece, int position) {
        activity.showPieceTools();
    }
}
