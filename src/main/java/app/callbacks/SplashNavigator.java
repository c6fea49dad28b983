package app.callbacks;

import android.content.Intent;

import com.aldavik.pixelshot.activities.FeatureOneActivity;
import com.aldavik.pixelshot.activities.MainActivity;
import com.aldavik.pixelshot.activities.SplashScreenActivity;
import com.facebook.ads.InterstitialAd;

import com.pesonal.adsdk.AppManage;

public final class SplashNavigator implements Runnable {
    public final SplashScreenActivity activity;

    public SplashNavigator(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // In this branch FeatureOneActivity opens and no ad is checked.
        if (m.p.b.e_2.a(activity.isIntroDone, Boolean.FALSE)) {
            activity.startActivity(new Intent(activity, FeatureOneActivity.class));
            activity.finish();
            return;
        }
        SplashScreenActivity activity = this.activity;
        // Show a loaded interstitial if there is one, otherwise go straight to the main screen
        if (AppManage.getInstance(activity).interstitial1 != null) {
            j.h.b.b.a.n_2 appManage = AppManage.getInstance(activity).interstitial1;
            if (appManage.a()) {
                activity.showWelcomeDialog();
            } else if (AppManage.getInstance(activity).fbinterstitialAd1 != null) {
                InterstitialAd intertial = AppManage.getInstance(activity).fbinterstitialAd1;
                if (intertial.isAdLoaded()) {
                    activity.showWelcomeDialog();
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        } else if (AppManage.getInstance(activity).fbinterstitialAd1 != null) {
            InterstitialAd intertial = AppManage.getInstance(activity).fbinterstitialAd1;
            if (intertial.isAdLoaded()) {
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
