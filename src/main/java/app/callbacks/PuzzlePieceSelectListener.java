package app.callbacks;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.puzzle.PuzzleView;

/**
 * Stores the collage activity. Declares nothing beyond its constructor.
 */
public final class PuzzlePieceSelectListener implements PuzzleView.OnPieceSelectedListener {
    public final CollageMakerActivity activity;

    public PuzzlePieceSelectListener(CollageMakerActivity activity) {
        this.activity = activity;
    }
}
