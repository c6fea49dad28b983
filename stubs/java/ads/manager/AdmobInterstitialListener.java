// Part of the ad SDK stand-in: no ad loads, so no event arrives here.
package ads.manager;

import com.google.android.gms.ads.AdListener;

public final class AdmobInterstitialListener extends AdListener {
    public AdmobInterstitialListener(AppManager manager) {
    }
}
