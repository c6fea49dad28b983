package app.callbacks;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.puzzle.PuzzleView;

/**
 * A tap beside every piece puts the collage tools back.
 */
public final class PieceUnselectListener implements PuzzleView.OnPieceUnSelectedListener {
    public final CollageMakerActivity activity;

    public PieceUnselectListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPieceUnSelected() {
        activity.hidePieceTools();
    }
}
