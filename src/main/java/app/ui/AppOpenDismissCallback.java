package app.ui;

import com.aldavik.pixelshot.AppOpenManager;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Resets the app open ad state once its full screen content has been dismissed.
 */
public class AppOpenDismissCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenDismissCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Drop the dismissed ad and clear the showing flag.
        manager.appOpenAd = null;
        // Static flag shared by every AppOpenManager. It is cleared before fetchAd runs.
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

}
