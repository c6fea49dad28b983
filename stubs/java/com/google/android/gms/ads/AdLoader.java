// Stand-in for the Google ads SDK (can't be had here): a native ad loader that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {
    public interface NativeAdListener {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAdListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(Object options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }

    /**
     * Requests nothing here; the SDK's loader requests up to count native ads.
     */
    public void loadAds(AdRequest request, int count) {
    }
}
