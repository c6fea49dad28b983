/*
 * Restarts the premium screen's auto-scrolling banner list in the forward direction and re-enables
 * looping and touch.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.aldavik.pixelshot.common.AutoScrollRecyclerView;

import java.util.Objects;

public final class PremiumScrollResumer implements Runnable {
    public final PixelShotPremiumActivity activity;

    public PremiumScrollResumer(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }

    @Override
    public final void run() {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        AutoScrollRecyclerView autoScrollRecyclerView = pixelShotPremiumActivity.bannerList;
        // Throws NullPointerException here, before any field changes, if bannerList is null.
        Objects.requireNonNull(autoScrollRecyclerView);
        // scrollSpeed is read and written back unchanged, so the speed stays as it was.
        int i = autoScrollRecyclerView.scrollSpeed;
        autoScrollRecyclerView.reverse = false;
        autoScrollRecyclerView.scrollSpeed = i;
        autoScrollRecyclerView.autoScrollEnabled = true;
        autoScrollRecyclerView.refreshLayoutManager();
        autoScrollRecyclerView.startScroll();
        // Looping and touch are re-enabled only after scrolling has started.
        pixelShotPremiumActivity.bannerList.setLoopEnabled(true);
        pixelShotPremiumActivity.bannerList.setCanTouch(true);
    }
}
