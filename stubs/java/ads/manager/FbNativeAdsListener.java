// Part of the ad SDK stand-in: no ad loads, so no event arrives here.
package ads.manager;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdsManager;

public final class FbNativeAdsListener implements Ad.Listener {
    public FbNativeAdsListener(AppManager manager, NativeAdsManager nativeAdsManager) {
    }
}
