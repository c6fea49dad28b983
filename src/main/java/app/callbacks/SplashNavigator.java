/*
 * Decides where the splash screen goes when run: the intro for users who have not finished it, the
 * welcome dialog when an interstitial ad is loaded, otherwise the main screen. Each branch that
 * starts an activity finishes the splash, so back does not return to it.
 */
package app.callbacks;

import android.content.Intent;

import com.aldavik.pixelshot.activities.FeatureOneActivity;
import com.aldavik.pixelshot.activities.MainActivity;
import com.aldavik.pixelshot.activities.SplashScreenActivity;
import com.facebook.ads.InterstitialAd;

import ads.manager.AppManager;

import kotlin.jvm.internal.Intrinsics;

public final class SplashNavigator implements Runnable {
    public final SplashScreenActivity activity;

    public SplashNavigator(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Intrinsics.areEqual tolerates null, so an unknown intro state counts as done and falls
        // through to the ad checks.
        if (Intrinsics.areEqual(activity.isIntroDone, Boolean.FALSE)) {
            activity.startActivity(new Intent(activity, FeatureOneActivity.class));
            activity.finish();
            return;
        }
        // Show a loaded interstitial if there is one, otherwise go straight to the main screen
        if (AppManager.getInstance(activity).admobInterstitial != null) {
            com.google.android.gms.ads.InterstitialAd admobInterstitial = AppManager.getInstance(activity).admobInterstitial;
            // If this AdMob ad is not loaded, Facebook is tried next; for example, AdMob present
            // but unloaded with Facebook loaded still reaches the welcome dialog.
            if (admobInterstitial.isLoaded()) {
                // The welcome dialog path does not finish the splash here.
                activity.showWelcomeDialog();
            } else if (AppManager.getInstance(activity).fbInterstitial != null) {
                InterstitialAd fbInterstitial = AppManager.getInstance(activity).fbInterstitial;
                if (fbInterstitial.isAdLoaded()) {
                    activity.showWelcomeDialog();
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        } else if (AppManager.getInstance(activity).fbInterstitial != null) {
            InterstitialAd fbInterstitial = AppManager.getInstance(activity).fbInterstitial;
            if (fbInterstitial.isAdLoaded()) {
                activity.showWelcomeDialog();
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
