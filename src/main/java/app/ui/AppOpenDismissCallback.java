package app.ui;

import com.aldavik.pixelshot.AppOpenManager;

import j.h.b.b.a.m_2;

/**
 * Resets the app open ad state once its full screen content has been dismissed.
 */
public class AppOpenDismissCallback extends m_2 {
    public final AppOpenManager manager;

    public AppOpenDismissCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
        // Drop the dismissed ad and clear the showing flag.
        manager.appOpenAd = null;
        // Static flag shared by every AppOpenManager. It is cleared before fetchAd runs.
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

}
