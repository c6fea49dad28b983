// Stand-in for the Facebook ads SDK (can't be had here): loads no native ads.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Ad.Listener listener) {
    }

    /**
     * Requests nothing here, unlike the SDK's, which loads ads.
     */
    public void loadAds() {
    }
}
