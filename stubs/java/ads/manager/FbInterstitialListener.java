// Part of the ad SDK stand-in: no ad loads, so no event arrives here.
package ads.manager;

import com.facebook.ads.Ad;

public final class FbInterstitialListener implements Ad.Listener {
    public FbInterstitialListener(AppManager manager) {
    }
}
