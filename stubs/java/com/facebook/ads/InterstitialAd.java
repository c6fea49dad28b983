// Stand-in for the Facebook ads SDK (can't be had here): see Ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
}
