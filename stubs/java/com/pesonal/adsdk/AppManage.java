// Stand-in for the ad SDK's manager, which can't be had here: it holds no ads and no more-apps
// list, reports no update, and closes every ad at once, so the app's callbacks run straight away.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

public final class AppManage {
    public interface AdClosedCallback {
        void onAdClosed();
    }

    public interface RewardCallback {
        void onReward(boolean adClosed, boolean rewardEarned);
    }

    public static final Object interstitialPlacement = "interstitial";
    public static final Object adPlacement = interstitialPlacement;
    /** 1 when the ad server says a newer version exists. */
    public static int updateStatus = 0;
    private static AppManage instance;

    public final ArrayList<MoreAppItem> _MoreAppData = new ArrayList<>();
    public com.google.android.gms.ads.InterstitialAd interstitial1;
    public InterstitialAd fbinterstitialAd1;

    public static AppManage getInstance(Context context) {
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    public static boolean hasUpdate(String appVersion) {
        return false;
    }

    public ArrayList<MoreAppItem> get_MoreAppData() {
        return _MoreAppData;
    }

    public void showInterstitialAd(Activity activity, AdClosedCallback callback) {
        callback.onAdClosed();
    }

    public void showRewardedAd(Activity activity, RewardCallback callback) {
        callback.onReward(true, false);
    }
}
