// Stand-in for the Facebook ads SDK (can't be had here): an ad that never loads.
package com.facebook.ads;

import android.content.Context;

public class Ad {
    public interface Listener {
    }

    public static class LoadConfig {
        public LoadConfig withAdListener(Listener listener) {
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }

    public Ad(Context context, String placementId) {
    }

    /**
     * Always false in this stub; the SDK's ad gives true once loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
    }
}
