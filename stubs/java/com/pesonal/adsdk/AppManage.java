// Stand-in for the ad SDK's manager, which can't be had here: it holds no ads and no more-apps
// list, reports no update, and closes every ad at once, so the app's callbacks run straight away; a
// rewarded ad's screen (AdActivity) still covers the app's screen for a moment.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class AppManage {
    public interface AdClosedCallback {
        void onAdClosed();
    }

    public interface RewardCallback {
        void onReward(boolean adClosed, boolean rewardEarned);
    }

    public static final Object interstitialPlacement = "interstitial";
    /** 1 when the ad server says a newer version exists. */
    public static int updateStatus = 0;
    /** The newest app version the ad server names; none here. */
    public static String latestVersion = "";
    private static AppManage instance;

    public final ArrayList<MoreAppItem> _MoreAppData = new ArrayList<>();

    public static AppManage getInstance(Context context) {
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    /** Whether latestVersion is above appVersion, comparing the dotted numbers one by one. */
    public static boolean hasUpdate(String appVersion) {
        String[] latest = latestVersion.split("\\.");
        String[] current = appVersion.split("\\.");
        for (int i = 0; i < Math.max(latest.length, current.length); i++) {
            int a = i < latest.length && !latest[i].isEmpty() ? Integer.parseInt(latest[i]) : 0;
            int b = i < current.length && !current[i].isEmpty() ? Integer.parseInt(current[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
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
        activity.startActivity(new Intent(activity, AdActivity.class));
    }
}
